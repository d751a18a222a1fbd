/*
 * Dialog button handler for InvoiceGstClickListener that does nothing itself, so pressing the
 * button only closes the dialog as AlertDialog buttons do by default.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final InvoiceGstClickListener owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    NoopDialogListener(InvoiceGstClickListener invoiceGstClickListener) {
        this.owner = invoiceGstClickListener;
    }
}
