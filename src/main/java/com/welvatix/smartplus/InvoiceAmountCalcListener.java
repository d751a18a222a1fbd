/*
 * When the invoice amount field gains focus, opens DialogCalc seeded with the field's current text
 * and waits for its result under request code 17.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class InvoiceAmountCalcListener implements View.OnFocusChangeListener {
    final Invoice invoice;

    InvoiceAmountCalcListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the calculator opens only on entry to the field.
        if (hasFocus) {
            Intent locator1 = new Intent(this.invoice, DialogCalc.class);
            locator1.putExtra("val", this.invoice.amountField.getText().toString());
            locator1.setType("vnd.android.cursor.dir/phone_v2");
            this.invoice.startActivityForResult(locator1, 17);
        }
    }
}
