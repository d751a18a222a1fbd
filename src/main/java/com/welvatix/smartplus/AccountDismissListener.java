/*
 * Closes the dialog on click without touching the account list, whose reference is kept but never
 * read.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AccountDismissListener implements DialogInterface.OnClickListener {
    final acclist accountList;

    AccountDismissListener(acclist accountList) {
        this.accountList = accountList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
