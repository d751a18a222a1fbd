/*
 * Opens the DialogCalc activity for a result, passing the invoice's current amount text as the
 * "val" extra; the reply reaches the invoice's onActivityResult under request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PhoneContactClickListener implements View.OnClickListener {

    final Invoice invoice;

    PhoneContactClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(invoice, DialogCalc.class);
        intent.putExtra("val", invoice.amountField.getText().toString());
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        invoice.startActivityForResult(intent, 11);
    }
}
