/*
 * Dialog button handler that only cancels the dialog it belongs to and changes nothing else.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AccountCancelListener implements DialogInterface.OnClickListener {
    final acclist accountList;

    AccountCancelListener(acclist accountList) { this.accountList = accountList; }

    @Override public void onClick(DialogInterface dialog , int which ){
        dialog.cancel();
    }
}
