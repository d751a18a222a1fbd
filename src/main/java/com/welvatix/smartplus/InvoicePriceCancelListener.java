/*
 * Dialog button handler holding an Invoice; pressing it cancels the dialog, which runs any cancel
 * listener and then dismisses it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoicePriceCancelListener implements DialogInterface.OnClickListener {

    final Invoice invoice;

    InvoicePriceCancelListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
