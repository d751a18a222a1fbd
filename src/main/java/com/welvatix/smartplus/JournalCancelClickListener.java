/*
 * Dialog button handler that closes its dialog by cancelling it and keeps a reference to the
 * addjournalentry screen that created it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class JournalCancelClickListener implements DialogInterface.OnClickListener {
    final addjournalentry journal;

    JournalCancelClickListener(addjournalentry addjournalentry) {
        journal = addjournalentry;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
