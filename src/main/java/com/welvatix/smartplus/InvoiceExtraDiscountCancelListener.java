/*
 * Dialog button handler for the invoice extra-discount prompt that only cancels the dialog,
 * leaving the invoice untouched.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceExtraDiscountCancelListener implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceExtraDiscountCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
