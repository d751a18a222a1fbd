/*
 * Handles a dialog button by cancelling that dialog, so no cart item or fragment field is
 * modified.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerTwo implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListenerTwo(
            InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * Cancelling calls the dialog's cancel listener, if one is set, and then dismisses it.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
