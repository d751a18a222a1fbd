/*
 * Opens DialogCalc for the invoice amount: the amount field's current text is passed as the val
 * extra and kept in Invoice.savedAmount, and the result comes back to Invoice under request code
 * 18.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class InvoiceCalcClickListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceCalcClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override public void onClick(View target) {
        Intent intent = new Intent(invoice, DialogCalc.class);
        String amount = invoice.amountField.getText().toString();
        invoice.savedAmount = invoice.amountField.getText().toString();
        intent.putExtra("val", amount);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        invoice.startActivityForResult(intent, 18);
    }
}
