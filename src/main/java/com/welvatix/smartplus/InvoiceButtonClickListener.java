/*
 * Click handler that stores the clicked view's id, as a string, on the invoice screen and then
 * passes the same id to its button handler.
 */
package com.welvatix.smartplus;

import android.view.View;

class InvoiceButtonClickListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceButtonClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    public void onClick(View v) {
        invoice.selectedButtonId = String.valueOf(v.getId());
        invoice.handleButtonClick(v.getId());
    }
}
