package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * OK of the GST summary dialog: opens the summary for the chosen month or quarter.
 */
class GstDurationOkListener implements DialogInterface.OnClickListener {
    final GstDurationDialogListener parent;

    GstDurationOkListener(GstDurationDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.report.new SummaryOpenTask().execute("");
    }
}
