/*
 * Dialog button handler for the addbankdet screen whose only action is to cancel the dialog it
 * belongs to.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AddBankDetCancelListener implements DialogInterface.OnClickListener {
    final addbankdet activity;

    AddBankDetCancelListener(addbankdet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
