package com.welvatix.smartplus;

import android.content.DialogInterface;

class InvoiceCancelListener2 implements DialogInterface.OnClickListener {

    final Invoice invoice;

    InvoiceCancelListener2(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
