/*
 * DialogInterface click handler that keeps the Invoice it was built with; pressing its button
 * calls cancel() on the clicked dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceCustomItemCancelListener implements DialogInterface.OnClickListener {
    private final Invoice invoice;

    InvoiceCustomItemCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Cancels the dialog and leaves the invoice unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
