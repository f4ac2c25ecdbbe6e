// Stand-in for the MediaTek SmartDevice SDK's notification listener (not served by any registry): hands each new notification of an app not in the IgnoreList to the app's CallbackNotificationManager, which sends it on to the connected watch.
package com.mtk.app.notification;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dradanor.osportplus.inteface.CallbackNotificationManager;

/** Ongoing notifications and the app's own are not forwarded. */
public class NotificationReceiver18 extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        if (sbn.isOngoing() || pkg.equals(getPackageName())
                || IgnoreList.getInstance().getIgnoreList().contains(pkg)) {
            return;
        }
        CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        CallbackNotificationManager.getInstance().callbackNotification(pkg,
                title == null ? "" : title.toString(), text == null ? "" : text.toString());
    }
}
