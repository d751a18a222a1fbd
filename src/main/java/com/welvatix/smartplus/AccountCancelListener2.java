/*
 * Dialog button handler for the acclist screen whose click only cancels the dialog it is attached
 * to.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AccountCancelListener2 implements DialogInterface.OnClickListener {
    final acclist owner;

    AccountCancelListener2(acclist accountList) {
        this.owner = accountList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
