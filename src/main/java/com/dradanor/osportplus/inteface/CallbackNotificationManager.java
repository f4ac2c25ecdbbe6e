/*
 * Passes phone notification, SMS, incoming-call and call-state events from one shared instance to
 * every registered NotificationListener. Delivery is synchronous and in registration order. Events
 * that arrive while nobody is registered are dropped, not queued.
 */
package com.dradanor.osportplus.inteface;

import java.util.ArrayList;

public class CallbackNotificationManager {

    private static CallbackNotificationManager callbackNotification = null;

    private CallbackNotificationManager() {
        // The field's null initializer runs before this body, so the list is always created here
        // and stays non-null afterwards.
        if (arrNotificationObserver == null) {
            arrNotificationObserver = new ArrayList<>();
        }
    }

    public static CallbackNotificationManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check runs under the
        // class lock and keeps a thread that waited for the lock from building a second instance.
        if (callbackNotification == null) {
            synchronized (CallbackNotificationManager.class) {
                if (callbackNotification == null) {
                    callbackNotification = new CallbackNotificationManager();
                }
            }
        }
        return callbackNotification;
    }

    private ArrayList<NotificationListener> arrNotificationObserver = null;

    public void registerListener(NotificationListener observer) {
        // Null listeners and listeners already registered (by equals) are ignored, so each
        // listener receives each event once.
        if (observer != null && !arrNotificationObserver.contains(observer)) {
            arrNotificationObserver.add(observer);
        }
    }

    public void unregisterListener(NotificationListener observer) {
        // Removing a listener that was never registered leaves the list unchanged.
        if (arrNotificationObserver != null) {
            arrNotificationObserver.remove(observer);
        }
    }

    public void callbackNotification(String packageName, String title, String content) {
        if (arrNotificationObserver != null && !arrNotificationObserver.isEmpty()) {
            for (NotificationListener notificationListener : arrNotificationObserver) {
                notificationListener.notificationReceive(packageName, title, content);
            }
        }
    }

    public void callbackSMS(String title, String content) {
        if (arrNotificationObserver != null && !arrNotificationObserver.isEmpty()) {
            for (NotificationListener notificationListener : arrNotificationObserver) {
                notificationListener.smsReceive(title, content);
            }
        }
    }

    public void callbackCall(String title) {
        if (arrNotificationObserver != null && !arrNotificationObserver.isEmpty()) {
            for (NotificationListener notificationListener : arrNotificationObserver) {
                notificationListener.callReceive(title);
            }
        }
    }

    /**
     * State and number are forwarded unchanged; their meaning is left to the listener.
     */
    public void callstateCall(int state, String number) {
        if (arrNotificationObserver != null && !arrNotificationObserver.isEmpty()) {
            for (NotificationListener notificationListener : arrNotificationObserver) {
                notificationListener.callState(state, number);
            }
        }
    }
}
