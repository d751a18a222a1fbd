/*
 * Opens the DialogCalc activity from GST_Summary_Report with the text of mobileInput, and requests
 * its result with request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class GstSummaryCalcFocusListener implements View.OnFocusChangeListener {
    final GST_Summary_Report report;

    GstSummaryCalcFocusListener(GST_Summary_Report report) {
        this.report = report;
    }

    /**
     * The calculator opens only when focus is gained, not when it
     * is lost.
     */
    @Override
    public void onFocusChange(View v, boolean focus)
    {
        if (!focus) return;
        Intent intent = new Intent(report, DialogCalc.class);
        // Only the field's current text is passed. Whatever DialogCalc returns arrives through the
        // report's activity-result callback under code 11.
        intent.putExtra("val", report.mobileInput.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");

        report.startActivityForResult(intent, 11);
    }
}
