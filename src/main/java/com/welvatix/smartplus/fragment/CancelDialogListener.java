/*
 * Button handler that only cancels the dialog it belongs to and leaves the invoice fragment and
 * its bill untouched.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListener(InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * cancel() dismisses the dialog and first fires any cancel listener set on it.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
