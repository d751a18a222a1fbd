/*
 * Closes the dialog it is attached to by cancelling it, so no state in the held invoice fragment
 * changes.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerFour implements DialogInterface.OnClickListener {
    /**
     * Fragment instance.
     */
    final InvoiceFragment owner;

    CancelDialogListenerFour(
            InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * cancel() runs any cancel listener registered on the dialog and then dismisses it.
     */
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
