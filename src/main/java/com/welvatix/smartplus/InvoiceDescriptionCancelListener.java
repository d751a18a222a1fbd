/*
 * Dialog button handler that only cancels its own dialog; the invoice reference it stores is not
 * used here.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceDescriptionCancelListener  implements  DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceDescriptionCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
