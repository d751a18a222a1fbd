/*
 * Cancels the journal's amount dialog when its cancel button is pressed, leaving entries and
 * totals unchanged.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AmountDialogCancelListener implements DialogInterface.OnClickListener {
    final addjournalentry journal;

    AmountDialogCancelListener(addjournalentry journal) {
        this.journal = journal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
