/*
 * Reports the outcome of sending an SMS as a toast on the SMS screen, picking the message from the
 * broadcast result code.
 */
package com.welvatix.smartplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsSentStatusReceiver extends BroadcastReceiver {
    final ListSMS sms;

    SmsSentStatusReceiver(ListSMS sms) {
        super();
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        Context context2;
        // -1 is Activity.RESULT_OK. Codes 1 to 4 match SmsManager's generic failure, radio off,
        // null PDU and no service codes, and any other code shows nothing.
        switch (getResultCode()) {
            case -1:
                context2 = this.sms;
                str = context2.getString(R.string.msg_smssent);
                break;
            case 1:
                context2 = this.sms;
                str = context2.getString(R.string.msg_failure);
                break;
            case 2:
                // The radio-off case uses the base context for the toast, while its text still
                // comes from the SMS screen itself.
                context2 =  this.sms.getBaseContext();
                str = this.sms.getString(R.string.msg_radiooff);
                break;
            case 3:
                context2 = this.sms;
                str = context2.getString(R.string.msg_nullpdu);
                break;
            case 4:
                context2 = this.sms;
                str = context2.getString(R.string.msg_noservice);
                break;
            default:
                return;
        }
        Toast.makeText(context2, str, Toast.LENGTH_SHORT).show();
    }
}
