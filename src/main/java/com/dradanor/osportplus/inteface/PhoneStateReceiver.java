/*
 * Reacts to two broadcasts. On an incoming SMS it joins the message parts and reports the sender
 * with the full text. On a phone state change it maps the state text to a TelephonyManager
 * constant and reports it with the number; when the phone is ringing, it also reports the incoming
 * call. Each branch is skipped while its preference is off.
 */
package com.dradanor.osportplus.inteface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.dradanor.osportplus.data.PreferencesHelper;

/**
 * Hands received SMS, incoming calls and call state changes (TelephonyManager.CALL_STATE_*) to
 * CallbackNotificationManager, whose listeners pass them on to the watch, each while its switch
 * (Calls, SMS) is on.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CallbackNotificationManager manager = CallbackNotificationManager.getInstance();
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) && preferences.isNitificationSMSState()) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            // An intent carrying no messages is dropped, so an empty text is never reported.
            if (messages == null || messages.length == 0) {
                return;
            }
            // A long SMS arrives as several parts in one intent; joining them reports the whole
            // text once.
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                body.append(message.getMessageBody());
            }
            // The first part's address is used as the sender of the whole joined message.
            manager.callbackSMS(messages[0].getOriginatingAddress(), body.toString());
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()) && preferences.isNitificationCallState()) {
            // Delivered once without the number and once with it (READ_CALL_LOG); only the latter is used.
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (number == null) {
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Ringing produces two reports, first the incoming call and then the state change; any
            // state other than ringing, off-hook or idle is ignored.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                manager.callbackCall(number);
                manager.callstateCall(TelephonyManager.CALL_STATE_RINGING, number);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                manager.callstateCall(TelephonyManager.CALL_STATE_OFFHOOK, number);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                manager.callstateCall(TelephonyManager.CALL_STATE_IDLE, number);
            }
        }
    }
}
