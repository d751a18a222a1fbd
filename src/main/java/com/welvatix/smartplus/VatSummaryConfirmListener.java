/*
 * On dialog confirmation, passes vat_summary's mobileInput text to the shared helper's
 * sendVoucherMessage with the VSUM code and an empty third argument.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import com.welvatix.smartplus.util.AppConfig;

class VatSummaryConfirmListener implements DialogInterface.OnClickListener {
    final vat_summary vatSummary;

    VatSummaryConfirmListener(vat_summary vat_summary) {
        this.vatSummary = vat_summary;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppConfig.databaseHelper.sendVoucherMessage(this.vatSummary.mobileInput.getText().toString(), "VSUM", "");
    }
}
