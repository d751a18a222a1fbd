/*
 * Negative-button handler for a GST_Summary_Report dialog. Its one action cancels that dialog,
 * which also runs any cancel listener the dialog has.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class GstSummaryCancelListener implements DialogInterface.OnClickListener {
    final GST_Summary_Report report;

    GstSummaryCancelListener(GST_Summary_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
