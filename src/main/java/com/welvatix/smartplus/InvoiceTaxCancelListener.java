/*
 * Dialog button handler that cancels its dialog and changes nothing in the invoice.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceTaxCancelListener implements DialogInterface.OnClickListener {
    final Invoice invoice;

    InvoiceTaxCancelListener(Invoice invoice) { this.invoice = invoice; }

    @Override public void onClick(DialogInterface dialog , int which ){
        dialog.cancel();
    }
}
