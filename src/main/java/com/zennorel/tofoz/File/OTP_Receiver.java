/*
 * Fills a PIN entry field with a one-time code taken from incoming SMS messages. setEditText must
 * run before a message arrives, because onReceive writes to the field it stores.
 */
package com.zennorel.tofoz.File;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public class OTP_Receiver extends BroadcastReceiver {

    /**
     * Static, so a receiver instance created by the system writes to the field set through another
     * instance.
     */
    private static PinEntryEditText app_pin;

    public void setEditText(PinEntryEditText app_pin) {
        OTP_Receiver.app_pin = app_pin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] smsMessage = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        for (SmsMessage sms : smsMessage) {
            String message = sms.getMessageBody();
            // The OTP follows the first ": " in the message body
            String[] parts = message.split(": ");
            // Messages without ": " are skipped; with more than one separator only the text
            // between the first two is used, so "Code: 1234: x" gives "1234".
            if (parts.length > 1) {
                String otp = parts[1];
                app_pin.setText(otp);
            }
        }
    }
}
