/*
 * Cancels the dialog it is attached to on the invoice list screen, leaving the selected voucher
 * and the list unchanged.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListInvoiceCancelListener implements DialogInterface.OnClickListener {
    final ListInvoice listInvoice;

    ListInvoiceCancelListener(ListInvoice listInvoice) {
        this.listInvoice = listInvoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
