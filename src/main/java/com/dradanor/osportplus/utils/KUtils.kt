/*
 * Groups stateless helpers in a companion object: opening the store listing, formatting dates,
 * checking URL prefixes and network state, ending a phone call and computing a CRC32 hex string.
 * Several helpers take their context from UIUtils.getContext() rather than a parameter, so that
 * context must be available before they are called.
 */
package com.dradanor.osportplus.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.ActivityCompat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.CRC32

class KUtils {
    companion object {
        const val FORMAT = "yyyy-MM-dd HH:mm:ss"
        /**
         * Tries the Play Store app first, then the store web page; if neither resolves to an
         * activity nothing opens, and an ActivityNotFoundException is caught and printed.
         */
        fun rateNow(context: Context) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=" + UIUtils.getContext().packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setPackage("com.android.vending")
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    val intent2 = Intent(Intent.ACTION_VIEW)
                    intent2.data = Uri.parse(
                        "https://play.google.com/store/apps/details?id="
                                + UIUtils.getContext().packageName
                    )
                    if (intent2.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent2)
                    }
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        @JvmOverloads
        fun date2Str(d: Date?, format: String? = null): String {
            if (d == null) return ""
            val f = if (format.isNullOrEmpty()) FORMAT else format
            @SuppressLint("SimpleDateFormat")
            val sdf = SimpleDateFormat(f)

            return sdf.format(d)
        }

        /**
         * 判断字符串是否以http开头
         */
        fun isHttpUrl(str: String): Boolean {
            val isHttps = str.startsWith("https")
            return str.startsWith("http") || isHttps
        }

        fun getLanguageStr(): String {
            return "cn"
        }

        fun isConnected(context: Context): Boolean {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var state: Boolean
            // On API 23 and later only the active network's transports are checked: Wi-Fi,
            // cellular or Ethernet count as connected, while other transports or no active network
            // count as not connected. Whether the network actually reaches the internet is not
            // tested.
            if (Build.VERSION.SDK_INT >= 23) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (null != capabilities) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        state = true
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        state = true
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        state = true
                    } else {
                        state = false
                    }
                } else {
                    state = false
                }
            } else {
                // Older versions use NetworkInfo; a missing active network gives false.
                val info = connectivityManager.activeNetworkInfo
                state = null != info && info.isConnected
            }
            return state
        }

        fun endCall(): Boolean {
            val context = UIUtils.getContext()
            // From API 28 the public TelecomManager call is used; without ANSWER_PHONE_CALLS it
            // returns false without ending the call.
            if (Build.VERSION.SDK_INT >= 28) {
                val telelphonyService = context.getSystemService(Context.TELECOM_SERVICE)
                        as TelecomManager
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ANSWER_PHONE_CALLS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    return false
                }
                if (telelphonyService.endCall()) return true
            }
            // Reached below API 28 or when TelecomManager.endCall returns false; it calls the
            // hidden getITelephony and its endCall by reflection, and any exception is logged and
            // ends in false.
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
                        as TelephonyManager
                val c = Class.forName(tm.javaClass.name)
                val m = c.getDeclaredMethod("getITelephony")
                m.isAccessible = true
                val telephonyService = m.invoke(tm)
                val telephonyServiceClass = Class.forName(telephonyService.javaClass.name)
                val endCall = telephonyServiceClass.getDeclaredMethod("endCall")
                endCall.invoke(telephonyService)
                return true
            } catch (e: Exception) {
                Log.e("EndCall", "EndCall Error", e)
            }

            return false
        }

        /**
         * Hashes the string's UTF-8 bytes and prints the 32-bit value as eight lowercase hex
         * digits, zero-padded, e.g. a CRC of 0x1a2b gives "00001a2b".
         */
        fun Crc32(str: String): String {
            val crc32 = CRC32()
            crc32.update(str.toByteArray())
            return String.format("%08x", crc32.getValue())
        }
    }
}
