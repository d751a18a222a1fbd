package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class InvoiceCalcFocusListener implements View.OnFocusChangeListener {
    final Invoice invoice;

    InvoiceCalcFocusListener(Invoice invoice) { this.invoice = invoice; }

    @Override public void onFocusChange(View v, boolean focused) {
        // Gaining focus opens the calculator with the current price; its result returns under
        // request code 14.
        if(focused){
            Intent i = new Intent(invoice , DialogCalc.class);
            i.putExtra("val",invoice.rateEdit.getText().toString());
            i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            invoice.startActivityForResult(i , 14);
        }
    }
}
