package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog and leaves the invoice unchanged.
 */
class InvoiceCancelListener3 implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceCancelListener3(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
