/*
 * Closes the dialog it is attached to by cancelling it; onClick never reads the held Invoice.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceCancelListener implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
