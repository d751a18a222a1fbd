package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * "Yes" of the delete question: deletes the payment method picked from the list.
 */
class PaymentMethodDialogListener implements DialogInterface.OnClickListener {
    final list_paymentmethod methodList;

    PaymentMethodDialogListener(list_paymentmethod methodList) {
        this.methodList = methodList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        methodList.deleteMethod(methodList.selectedMethod);
    }
}
