/*
 * Cancels the comment dialog on click, which also runs any cancel listener set on it; the invoice
 * reference is stored but not used.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceCommentCancelListener implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceCommentCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
