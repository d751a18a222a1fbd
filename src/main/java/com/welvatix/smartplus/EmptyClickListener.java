package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * OK of the GST breakdown dialog. It adds nothing of its own; the dialog closes on the button
 * press.
 */
class EmptyClickListener implements DialogInterface.OnClickListener {
    final InvoiceGstDialogListener owner;

    EmptyClickListener(InvoiceGstDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
