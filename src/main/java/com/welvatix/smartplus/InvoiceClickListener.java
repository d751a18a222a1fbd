/*
 * Forwards a click to the invoice by passing the clicked view's id to addByProductCode.
 */
package com.welvatix.smartplus;

import android.view.View;

class InvoiceClickListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
        this.invoice.addByProductCode(view.getId());
    }
}
