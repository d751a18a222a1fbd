/*
 * Dialog button handler for vat_summary that cancels the dialog, so any cancel listener set on
 * that dialog also runs.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// vat_summary
class VatSummaryCancelListener implements DialogInterface.OnClickListener {
    final vat_summary owner;

    VatSummaryCancelListener(vat_summary owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}
