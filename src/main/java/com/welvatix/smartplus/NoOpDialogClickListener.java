/*
 * Dialog click handler whose onClick body is empty, so a click on it takes no action of its own.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final InvoiceIgstClickListener target;

    NoOpDialogClickListener(InvoiceIgstClickListener target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
