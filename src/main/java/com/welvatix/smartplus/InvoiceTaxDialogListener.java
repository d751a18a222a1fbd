/*
 * OK handler for the IGST dialog with an empty body; the AlertDialog closes itself after the
 * click, and nothing typed is saved.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// Invoice
class InvoiceTaxDialogListener implements DialogInterface.OnClickListener {
    final InvoiceIgstClickListener owner;

    InvoiceTaxDialogListener(InvoiceIgstClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
