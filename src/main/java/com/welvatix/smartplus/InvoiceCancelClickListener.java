/*
 * Dialog button handler that closes its dialog by cancelling it and keeps a reference to the
 * Invoice screen that created it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceCancelClickListener implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceCancelClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
