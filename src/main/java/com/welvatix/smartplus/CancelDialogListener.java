/*
 * Dialog button handler for the cash/bank book screen that cancels the dialog it is attached to,
 * whichever button index is passed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ListSubCashBankBook book;

    CancelDialogListener(ListSubCashBankBook listSubCashBankBook) {
        this.book = listSubCashBankBook;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
