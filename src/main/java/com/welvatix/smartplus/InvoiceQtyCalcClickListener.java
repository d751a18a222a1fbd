/*
 * Opens the DialogCalc calculator with the invoice's current quantity text as the "val" extra and
 * waits for its result.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class InvoiceQtyCalcClickListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceQtyCalcClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.invoice, DialogCalc.class);
        // The text is passed exactly as typed, so an empty field sends an empty string.
        intent.putExtra("val", this.invoice.qtyField.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        // Request code 12 marks the result as the quantity field's.
        this.invoice.startActivityForResult(intent, 12);
    }
}
