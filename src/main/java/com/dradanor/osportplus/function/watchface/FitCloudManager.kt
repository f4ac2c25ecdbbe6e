/*
 * Wraps the wristband library's WristbandManager to send commands to a connected watch and to push
 * firmware and dial files through a DfuManager. Firmware updates close the BLE link and unzip the
 * archive on a GlobalScope coroutine. They pick a UI package and a firmware package by file name
 * and push the UI package first; dfuCallback.onSuccess then queues the firmware package 24 seconds
 * later. Dial pushes go straight to upgradeDial. The flags isDFU, isDial and isLastPck and the two
 * package paths are shared by the coroutine, the callback and the public entry points.
 */
package com.dradanor.osportplus.function.watchface

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper

import com.garmetor.wristband2.WristbandApplication
import com.garmetor.wristband2.WristbandManager
import com.garmetor.wristband2.bean.DialBinInfo
import com.garmetor.wristband2.bean.WristbandAlarm
import com.garmetor.wristband2.dfu.DfuCallback
import com.garmetor.wristband2.dfu.DfuManager
import com.dradanor.osportplus.Exception.Slog
import com.dradanor.osportplus.utils.Constants
import com.dradanor.osportplus.utils.FileUtils
import com.dradanor.osportplus.utils.UIUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Calendar
import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Built only through the companion's lazily created instance, since the constructor is private.
 */
@SuppressLint("CheckResult")
class FitCloudManager private constructor() {
    /**
     * Only disConnectBle writes this field, setting it to STATE_DISCONNECTED, so
     * isDisconnectDevice is true for it and for the starting value 0.
     */
    private var mConnectionState = 0
    var isLocalDial = false
    var lcd = 0

    fun onDestroy() {
        Slog.d("服务被销毁")
        // Later dial or firmware calls build a new DfuManager in updateFirmwareOrDial, and a
        // pending delayed firmware step is skipped.
        dfuManager = null
    }

    fun deviceConnectedSuccess() {

    }

    /**
     * Returns without a call when the link is down; the reset result is only logged on the main
     * thread.
     */
    fun resetWatch() {
        if (!isConnected()) {
            Slog.d("设备未连接")
            return
        }
        wristbandManager.resetWristband().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Slog.d("重置手环  ")
            }, {
                Slog.d(" 重置手环错误  $it")
            })
    }

    /**
     * Every DfuManager created here gets this callback, and the isDial flag set in
     * updateFirmwareOrDial picks the dial or firmware branch.
     */
    var dfuCallback: DfuCallback = object : DfuCallback {
        override fun onError(errorType: Int, errorCode: Int) {
            // Clearing isDFU lets snedDial start a new push; isLastPck and the package paths keep
            // their values.
            Slog.d("固件推送失败  errorType $errorType  errorCode  $errorCode  isDial $isDial")
            isDFU = false
            if (isDial) {
                Slog.d("--- Fitc  DIAL_SEND_END  false")
            }
        }

        // States 1 to 3 are only logged; state 4 logs the start of a dial push; other values are
        // ignored.
        override fun onStateChanged(state: Int, cancelable: Boolean) {
            when (state) {
                1 -> Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_FILE")
                2 -> Slog.d("onStateChanged   DfuManager.STATE_CHECK_DFU_MODE")
                3 -> Slog.d("onStateChanged   DfuManager.STATE_FIND_DFU_DEVICE")
                4 -> {

                    if (isDial) {
                        Slog.d("onStateChanged  开始推送表盘")
                    }
                }
            }
        }

        override fun onProgressChanged(progress: Int) {
            if (!isDial) {
                if (fitCloudUIPck.isNotEmpty()) {
                    if (isLastPck) {
                    }
                }
            }

        }

        // Trace for an archive with both packages: the UI push succeeds with isLastPck false, so
        // isDFU stays true and the firmware step is queued. When that push succeeds, isLastPck is
        // true, so isDFU is cleared and nothing more is queued.
        override fun onSuccess() {
            Slog.d("升级完成   onSuccess isDial $isDial")
            if (isDial) {
                isDFU = false
            } else {
                // Reached when the last package finished, when there was no UI package at all, or
                // when no firmware package follows the UI package.
                if (isLastPck || fitCloudUIPck.isEmpty() || fitCloudDfuPck.isEmpty()) {
                    Slog.d("升级完成")
                    isDFU = false
                }
                if (fitCloudDfuPck.isNotEmpty()) {
                    if (!isLastPck) {
                        // after the UI part, upgrade the firmware part
                        val handler = Handler(Looper.getMainLooper())
                        // Runs 24000 ms later on the main looper. isLastPck is set only after the
                        // call, so the next onSuccess ends the sequence.
                        handler.postDelayed({
                            // Silent mode falls back to true when the config or its version info
                            // is missing.
                            val silent =
                                wristbandManager.wristbandConfig?.wristbandVersion?.isUpgradeFirmwareSilent ?: true
                            dfuManager?.upgradeFirmware(fitCloudDfuPck, silent)
                            isLastPck = true
                        }, 24000)
                    }
                }
            }

        }
    }

    fun findDevice() {
        wristbandManager.findWristband().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Slog.d("仿苹果 查找设备  ")
            }, {
                Slog.d("查找设备错误 $it")
            })
    }

    /**
     * Does nothing when the config is null. Otherwise it turns on flags 2–13, 17 and 31, adds 14
     * and 15–16 only when the version reports those extensions, and writes the whole config back.
     */
    private fun synchNotifiConfig() {
        val notificationConfig = wristbandManager.wristbandConfig?.notificationConfig
        if (notificationConfig != null) {
            notificationConfig.setFlagEnable(2, true)
            notificationConfig.setFlagEnable(3, true)
            notificationConfig.setFlagEnable(4, true)
            notificationConfig.setFlagEnable(5, true)
            notificationConfig.setFlagEnable(6, true)
            notificationConfig.setFlagEnable(7, true)
            notificationConfig.setFlagEnable(8, true)
            notificationConfig.setFlagEnable(9, true)
            notificationConfig.setFlagEnable(10, true)
            notificationConfig.setFlagEnable(11, true)
            notificationConfig.setFlagEnable(12, true)
            notificationConfig.setFlagEnable(13, true)
            if (wristbandManager.wristbandConfig?.wristbandVersion?.isExtAncsEmail == true) notificationConfig.setFlagEnable(
                14,
                true
            )
            if (wristbandManager.wristbandConfig?.wristbandVersion?.isExtAncsViberTelegram == true) {
                notificationConfig.setFlagEnable(15, true)
                notificationConfig.setFlagEnable(16, true)
            }
            notificationConfig.setFlagEnable(17, true)
            notificationConfig.setFlagEnable(31, true)
            wristbandManager.setNotificationConfig(notificationConfig)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Slog.d("初始化通知设置")
                }, {
                    Slog.d("初始化通知设置失败")
                })
        }
    }

    fun isConnected(): Boolean {
        return wristbandManager.isConnected
    }

    /**
     * Cleared by disConnectBle, which disposes it first.
     */
    var connDisposable: Disposable? = null
    /**
     * Close errors are caught and logged, so the disposable is still released after a failed
     * close.
     */
    fun disConnectBle() {
        mConnectionState = STATE_DISCONNECTED
        try {
            wristbandManager.close()
        } catch (e: Exception) {
            Slog.e("fitcloud disConnectBle ", e)
        }
        connDisposable?.dispose()
        connDisposable = null
    }

    val isDisconnectDevice: Boolean
        get() = mConnectionState != STATE_CONNECTING && mConnectionState != STATE_CONNECTED
    private var mDeviceLcd: Int? = null
    private var isDFU = false
    private var isLastPck = false
    var dfuManager: DfuManager? = null
    private var mSyncDisposable: Disposable? = null


    fun registerListener() {
    }

    /**
     * Each alarm's repeat mask becomes a seven-character string, index 0 first. For example, with
     * indexes 0 and 1 enabled it becomes "1100000". Type is fixed at 0.
     */
    private fun object2HashMap(alarms: List<WristbandAlarm>): List<HashMap<String, Any>> {
        val list = mutableListOf<HashMap<String, Any>>()
        alarms.forEach {
            val sun = WristbandAlarm.isRepeatEnableIndex(it.repeat, 0)
            val mon = WristbandAlarm.isRepeatEnableIndex(it.repeat, 1)
            val tue = WristbandAlarm.isRepeatEnableIndex(it.repeat, 2)
            val wed = WristbandAlarm.isRepeatEnableIndex(it.repeat, 3)
            val thu = WristbandAlarm.isRepeatEnableIndex(it.repeat, 4)
            val fri = WristbandAlarm.isRepeatEnableIndex(it.repeat, 5)
            val sat = WristbandAlarm.isRepeatEnableIndex(it.repeat, 6)
            val repeatList: String =
                (if (sun) "1" else "0") + (if (mon) "1" else "0") + (if (tue) "1" else "0") +
                        (if (wed) "1" else "0") + (if (thu) "1" else "0") + (if (fri) "1" else "0") +
                        (if (sat) "1" else "0")
            val tmp = hashMapOf<String, Any>()
            tmp["repeat"] = repeatList
            tmp["enable"] = it.isEnable
            tmp["hour"] = it.hour
            tmp["minute"] = it.minute
            tmp["type"] = 0
            Slog.d("荷塘同步手錶鬧鐘   $tmp")
            list.add(tmp)
        }
        return list

    }


    /**
     * Unlike snedDial, this sets isDFU without checking whether a transfer is already running.
     */
    fun updateFirmware(filePath: String) {
        Slog.d("-- updateFirmware")
        isDFU = true
        updateFirmwareOrDial(false, filePath)
    }

    /**
     * Rebuilds dfuManager when onDestroy has cleared it. The isDial value stored here decides
     * which branch the callback takes.
     */
    private fun updateFirmwareOrDial(isDial: Boolean, sdpathFirmware: String) {
        this.isDial = isDial
        if (dfuManager == null) {
            dfuManager = DfuManager(UIUtils.getContext())
            dfuManager?.setDfuCallback(dfuCallback)
            dfuManager?.init()
        }

        Slog.d("updateFirmwareOrDial isDial  $isDial+$sdpathFirmware")

        if (isDial) {
            // Dial files go to the watch as they are, with no unzip and without closing the BLE
            // link.
            dfuManager?.upgradeDial(sdpathFirmware, 0)
        } else {
            // The extension check compares the last four characters and only logs the result;
            // extraction runs either way.
            val substring = sdpathFirmware.substring(sdpathFirmware.length - 4)
            if (substring != ".zip") {
                Slog.d("文件格式错误")
            }
            // The BLE link is closed and connDisposable is dropped before extraction starts.
            disConnectBle()
            unZipFile(
                sdpathFirmware,
                Constants.SDPATH + "/" + System.currentTimeMillis()
            )

        }

    }

    /**
     * dfuFilePath is the archive and sdpathFirmware the target folder. The folder is created on
     * the calling thread, and the unzip and push run on GlobalScope's default dispatcher.
     */
    private fun unZipFile(dfuFilePath: String, sdpathFirmware: String) {

        val file = File(sdpathFirmware)
        if (!file.exists()) {//文件夹是否存在
            file.mkdirs()//递归创建文件
            Slog.d("文件夹不存在 创建   $sdpathFirmware")
        }

        GlobalScope.launch {
            try {
                FileUtils.unZipFile(
                    dfuFilePath,
                    sdpathFirmware, true
                )

                // Reset before scanning so that paths from an earlier archive cannot leak into
                // this one.
                fitCloudDfuPck = ""
                fitCloudUIPck = ""
                isLastPck = false
                // Names containing "._" are skipped. For several matches the last in listing order
                // wins, and a null listing leaves both paths empty.
                FileUtils.getFilesAllName(sdpathFirmware)?.forEach {
                    if (!it.contains("._")) {
                        if (it.contains("app_MP")) {
                            fitCloudDfuPck = it
                        }
                        if (it.contains("JY")) {
                            fitCloudUIPck = it
                        }
                    }

                }

                val silent = wristbandManager.wristbandConfig?.wristbandVersion?.isUpgradeFirmwareSilent ?: true
                Slog.d("解析DFU地址    fitCloudDfuPck  $fitCloudDfuPck")
                // With no UI package, the firmware package is marked last, so its first onSuccess
                // finishes the update.
                if (fitCloudUIPck.isEmpty()) {
                    Slog.d("UI部分为空 --直接升级固件部分   $fitCloudDfuPck")
                    isLastPck = true
                    dfuManager?.upgradeFirmware(fitCloudDfuPck, silent)
                } else {
                    Slog.d("FitCloud 解压文件  先升级固件 UI部分   $fitCloudUIPck")
                    dfuManager?.upgradeFirmware(fitCloudUIPck, silent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                isDFU = false
                Slog.d("文件解压出错  $e")
            }
        }
    }

    /**
     * isDFU works as a busy flag here. A second call while any transfer is running returns at
     * once, and otherwise the flag is set before the push starts.
     */
    fun snedDial(filePath: String) {
        Slog.d("-- snedDial")
        if (isDFU) {
            Slog.d("snedDial 正在升级中")
            return
        } else {
            isDFU = true
        }
        isLocalDial = false
        updateFirmwareOrDial(true, filePath)
    }


    fun isOpenCamera(open: Boolean) {
        wristbandManager.setCameraStatus(open).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Slog.d("相机开启成功")
        }, {
            Slog.d("相机开启失败")
        })
    }

    private var deviceDialBinInfo: DialBinInfo? = null
    /**
     * Only the enable flag depends on input; the window is always 0 to 1357. Nothing is sent when
     * the config is null.
     */
    fun editDialActivity(isRaise: Boolean, isWrist: Boolean) {
        val turnWristLightingConfig = wristbandManager.wristbandConfig?.turnWristLightingConfig
        if (turnWristLightingConfig != null) {
            turnWristLightingConfig.setStart(0)
            turnWristLightingConfig.setEnd(1357)
            turnWristLightingConfig.setEnable(isWrist)
            wristbandManager.setTurnWristLightingConfig(turnWristLightingConfig).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                Slog.d { "翻腕亮屏发送成功 $isWrist" }
            }, {
                Slog.d(" 翻腕亮屏发送失败  $it")
            })
        }
    }

    /**
     * Returns whole minutes between the two times, with integer division cutting off the rest. For
     * example, 0 and 150000 give 2, and a later start gives a negative value.
     */
    private fun getSubsectionDuration(startTime: Long, l: Long): Long {
        val timeRange = l - startTime
        val subsection = 1000 * 60
        val mData = timeRange / subsection
        return mData
    }


    /**
     * Every user of this class shares the one WristbandManager held lazily by the companion.
     */
    private val wristbandManager = getWristbandManager
    fun isInExitSleepMonitorTime(): Boolean {
        // true between 04:00 and 12:00
        val now = Calendar.getInstance()
        // Both ends count: 04:00 gives 240 and returns true, 12:00 gives 720 and returns true, and
        // 12:01 returns false.
        val minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        return minuteOfDay in 240..720
    }

    private val STATE_CONNECTING = 1
    private val STATE_CONNECTED = 2
    private val STATE_DISCONNECTED = 3

    /**
     * The decimal text of lcd, for example 3 becomes "3".
     */
    fun getDialadapterID(): String {
        return lcd.toString()
    }

    /**
     * Closes the link only when connected, and leaves mConnectionState and connDisposable as they
     * were, unlike disConnectBle.
     */
    fun onBTOff() {
        if (wristbandManager.isConnected) {
            wristbandManager.close()
        }
    }

    /**
     * Follows the same unzip-and-push path as updateFirmware.
     */
    fun reConnDfuDevice(filePath: String) {
        isDFU = true
        updateFirmwareOrDial(false, filePath)

    }

    private fun getWeatherCode(code: Int): Int {
        return 1
    }

    fun getContactsCount(): Int {
        return 10
    }

    /**
     * Set by the unZipFile coroutine and read by dfuCallback.onSuccess; empty means the package
     * was not found.
     */
    private var fitCloudDfuPck: String = ""
    private var fitCloudUIPck: String = ""
    private var isDial = false

    companion object {

        /**
         * The SYNCHRONIZED lazy gives a single instance even on first access from several threads.
         */
        val instance: FitCloudManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FitCloudManager() }

        val getWristbandManager: WristbandManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WristbandApplication.getWristbandManager()
        }


    }

    fun unregisterListener() {
    }

    /**
     * Runs after the property initializers above it, so dfuCallback already exists when it is
     * attached.
     */
    init {
        dfuManager = DfuManager(UIUtils.getContext())
        dfuManager?.setDfuCallback(dfuCallback)
        dfuManager?.init()
    }

}
