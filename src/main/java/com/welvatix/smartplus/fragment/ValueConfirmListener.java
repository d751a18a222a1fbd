package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener that stores the entered mobile number and saves the bill.
 */
class ValueConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Mobile number input.
     */
    final InvoiceFragment owner;
    /**
     * Mobile number input.
     */
    final EditText valueInput;

    ValueConfirmListener(
            InvoiceFragment invoiceFragment, EditText editText) {
        owner = invoiceFragment;
        valueInput = editText;
    }

    /**
     * The entered text is stored even when empty, and the bill is saved either way.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.mobileNumber = valueInput.getText().toString();
        owner.saveBill();
    }
}
