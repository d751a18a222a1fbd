/*
 * Opens the calculator dialog from the invoice screen, passing the current value field text as the
 * "val" extra, and waits for its answer under request code 13.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class InvoiceAddItemListener implements View.OnClickListener {
    final Invoice invoice;
    InvoiceAddItemListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View arg0) {
        Intent invoiceAdd = new Intent(invoice, DialogCalc.class);
        invoiceAdd.putExtra("val", invoice.valueField.getText().toString());
        invoiceAdd.setType("vnd.android.cursor.dir/phone_v2");
        invoice.startActivityForResult(invoiceAdd, 13);
    }
}
