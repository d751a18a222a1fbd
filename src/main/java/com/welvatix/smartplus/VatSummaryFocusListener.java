/*
 * When vat_summary's mobileInput gains focus, opens DialogCalc with that field's text and waits
 * for a result under request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class VatSummaryFocusListener implements View.OnFocusChangeListener {
    final vat_summary vatSummary;

    VatSummaryFocusListener(vat_summary vat_summary) {
        this.vatSummary = vat_summary;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // Losing focus returns at once, so the calculator opens only when the field is entered.
        if (!z) {
            return;
        }
        Intent intent = new Intent(this.vatSummary, DialogCalc.class);
        intent.putExtra("val", this.vatSummary.mobileInput.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        this.vatSummary.startActivityForResult(intent, 11);
    }
}
