/*
 * Dialog button handler for the journal entry screen that does nothing itself, so pressing the
 * button only closes the dialog as AlertDialog buttons do by default.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class NoopJournalDialogListener implements DialogInterface.OnClickListener {

    final addjournalentry journal;

    NoopJournalDialogListener(addjournalentry addjournalentry) {
        this.journal = addjournalentry;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
