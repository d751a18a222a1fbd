/*
 * Closes the clicked dialog by cancelling it, which also fires any cancel listener set on that
 * dialog; nothing else changes.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnClickListener {
    final list_paymentmethod paymentList;

    PaymentCancelListener(list_paymentmethod paymentList) {
        this.paymentList = paymentList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
