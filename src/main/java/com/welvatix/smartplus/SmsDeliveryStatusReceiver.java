/*
 * Shows a toast on the SMS screen for each delivery-report broadcast, choosing delivered or not
 * delivered from the broadcast result code.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsDeliveryStatusReceiver extends BroadcastReceiver {
    final ListSMS   sms;

    SmsDeliveryStatusReceiver(ListSMS sms2) {
        super();
        this.sms = sms2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity;
        int deliveryStatus = getResultCode();
        // Result code -1 is Activity.RESULT_OK, meaning delivered, and 0 (RESULT_CANCELED) means
        // not delivered. Any other code shows nothing. The variable is then reused to hold the
        // string resource id.
        if (deliveryStatus == -1) {
            activity = this.sms;
            deliveryStatus = R.string.msg_smsdelivered;
        } else if (deliveryStatus != 0) {
            return;
        } else {
            activity =  this.sms;
            deliveryStatus = R.string.msg_smsnotdelivered;
        }
        Toast.makeText(activity, activity.getString(deliveryStatus), Toast.LENGTH_SHORT).show();
    }
}
