/*
 * Dismisses its dialog through cancel() when the button is pressed, so the invoice fragment held
 * here and its items stay unchanged.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerThree implements
        DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListenerThree(
            InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * cancel() first notifies any cancel listener on the dialog, then dismisses it.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
