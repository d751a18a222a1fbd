/*
 * Dialog button handler whose only effect is to cancel that dialog, leaving the kept fragment
 * reference and bill state as they were.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerSeven implements DialogInterface.OnClickListener {
    /**
     * Fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListenerSeven(
            InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * Cancelling triggers the dialog's cancel listener, if any, and then dismisses it.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
