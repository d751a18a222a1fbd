package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class InvoiceTaxCalcListener implements View.OnFocusChangeListener {
    final Invoice invoice;

    InvoiceTaxCalcListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the custom line's price field gets focus, DialogCalc opens seeded with its text.
        // Request code 16 keeps this result apart from the amount's 17.
        if (hasFocus) {
            Intent locator1 = new Intent(this.invoice, DialogCalc.class);
            locator1.putExtra("val", this.invoice.priceEdit.getText().toString());
            locator1.setType("vnd.android.cursor.dir/phone_v2");
            this.invoice.startActivityForResult(locator1, 16);
        }
    }
}
