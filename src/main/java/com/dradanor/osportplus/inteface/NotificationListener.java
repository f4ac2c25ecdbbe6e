/*
 * Receives app notifications, SMS messages, incoming calls and call-state changes relayed to it.
 */
package com.dradanor.osportplus.inteface;

public interface NotificationListener {

    void notificationReceive(String packageName, String title, String content);

    void smsReceive(String title, String content);

    void callReceive(String title);

    void callState(int state, String number);
}
