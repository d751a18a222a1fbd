/*
 * Click handler that switches the invoice to entry mode 1, then has it apply the mode and redraw
 * its view, in that order.
 */
package com.welvatix.smartplus;

import android.view.View;

class InvoiceModeClickListener implements View.OnClickListener {

    final Invoice invoice;

    @Override
    public void onClick(View view) {
        this.invoice.entryMode = 1;
        this.invoice.applyMode();
        this.invoice.refreshView();
    }

    InvoiceModeClickListener(Invoice invoice2) {
        this.invoice = invoice2;
    }
}
