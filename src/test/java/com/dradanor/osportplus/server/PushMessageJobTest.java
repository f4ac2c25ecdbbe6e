/*
 * Checks that the Firebase messaging service posts a system notification only for messages with a
 * notification part. The posted notification must carry the expected channel, title and text, and
 * a content intent that opens MainActivity.
 */
package com.dradanor.osportplus.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dradanor.osportplus.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    /**
     * Builds a RemoteMessage from a raw bundle in Firebase's keys. gcm.n.e set to 1 marks it as a
     * notification message, and gcm.n.title and gcm.n.body give its title and body. promo is only
     * a data field.
     */
    private static RemoteMessage message(boolean notification) {
        Bundle bundle = new Bundle();
        bundle.putString("promo", "spring");
        if (notification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New watch faces");
            bundle.putString("gcm.n.body", "Twelve new faces are ready");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void job42_pushNotificationIsShownAndOpensTheMainScreen() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowNotificationManager manager = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        // A data-only message must post nothing.
        service.onMessageReceived(message(false));
        assertTrue(manager.getAllNotifications().isEmpty());

        service.onMessageReceived(message(true));

        // The notification is looked up by the id the service posts it under. If nothing was
        // posted there, the lookup yields null and the next assertion fails.
        Notification shown = manager.getNotification(10102);
        assertEquals("com.dradanor.osportplus", shown.getChannelId());
        assertEquals("New watch faces", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Twelve new faces are ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
