/*
 * On the dialog's button press, reads the text typed in mobileInput and passes it to the shared
 * AppConfig.databaseHelper. The helper sends a voucher message of type "GSUM" to that text.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import com.welvatix.smartplus.util.AppConfig;

class GstSummaryReportSmsListener implements DialogInterface.OnClickListener {
    final GST_Summary_Report report;

    GstSummaryReportSmsListener(GST_Summary_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String newName = report.mobileInput.getText().toString();
        AppConfig.databaseHelper.sendVoucherMessage(newName, "GSUM", "");
    }
}
