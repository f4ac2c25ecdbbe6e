/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * high-importance notification that opens MainActivity; messages without one are only logged. For
 * each such message it registers the channel, builds a PendingIntent to MainActivity and posts the
 * notification under a fixed id.
 */
package com.dradanor.osportplus.server

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dradanor.osportplus.R
import com.dradanor.osportplus.main.MainActivity
import com.dradanor.osportplus.utils.UIUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {

        Log.d("TAG", "收到远程消息："+message.data)

        // 检查消息中是否包含通知负载，如果是，则显示通知
        message.notification?.let {
            Log.d("", "Message Notification Body: ${it.body}")
            //setup manager
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name = UIUtils.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel id must match the one given to NotificationCompat.Builder below;
            // re-creating an existing channel on later messages does not reset the user's settings
            // for it.
            val channel =
                NotificationChannel("com.dradanor.osportplus", name, importance)
            //config channel
            channel.enableLights(true)
            channel.enableVibration(true)
            //add channel to manager
            manager.createNotificationChannel(channel)
            val intent = Intent(UIUtils.getContext(), MainActivity::class.java)
            val pendingIntent: PendingIntent // 跳转意图
            // API 31 and later require a mutability flag, so FLAG_IMMUTABLE is used there; older
            // versions get FLAG_ONE_SHOT, letting the intent fire once.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
            }
            //create notification
            val notification = NotificationCompat.Builder(
            this,
                "com.dradanor.osportplus"
            )
                .setContentTitle(it.title)
                .setContentText(it.body) //设置通知的内容
                .setWhen(System.currentTimeMillis()) //通知产生的时间
                .setSmallIcon(R.mipmap.ic_launcher) //设置通知的图标
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            //notification show
            manager.notify(
                10102,
                notification
            )

        }
    }

}
