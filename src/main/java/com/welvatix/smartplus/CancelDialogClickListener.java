/*
 * Cancels the dialog on any button press, whatever index is passed, and reads nothing from the
 * GST_Summary_SubList screen it holds.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final GST_Summary_SubList activity;

    CancelDialogClickListener(GST_Summary_SubList gST_Summary_SubList) {
        this.activity = gST_Summary_SubList;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
