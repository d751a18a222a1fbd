/*
 * Dialog button handler that cancels the dialog whose button was pressed, so nothing typed into it
 * is applied.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

class RateDialogCancelListener implements DialogInterface.OnClickListener {
    final InvoiceFragment fragment;

    RateDialogCancelListener(InvoiceFragment paramInvoiceFragment) {
        this.fragment = paramInvoiceFragment;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
