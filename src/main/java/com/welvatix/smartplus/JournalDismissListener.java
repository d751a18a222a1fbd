/*
 * Dialog button handler that dismisses its dialog whichever button index is pressed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class JournalDismissListener implements DialogInterface.OnClickListener {
    final jourlist journalList;

    JournalDismissListener(jourlist journalList) {
        this.journalList = journalList;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
    }
}
