/*
 * Click handler for a GstrMonthClickListener dialog that keeps its holder but takes no action on
 * any button.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final GstrMonthClickListener holder;

    EmptyDialogClickListener(GstrMonthClickListener gstReportHolder) {
        this.holder = gstReportHolder;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
