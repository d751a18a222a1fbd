/*
 * Negative-button handler that closes its dialog by cancelling it, without changing the stored
 * invoice fragment or any item.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerFive implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListenerFive(
            InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * Cancelling also runs the dialog's cancel listener, if one was set, before it is dismissed.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
