/*
 * Passes the date chosen in the VAT summary's date picker to the summary screen as year, one-based
 * month and day.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class VatSummaryDateSetListener implements DatePickerDialog.OnDateSetListener {

    final vat_summary summary;

    VatSummaryDateSetListener(vat_summary outer) {
        this.summary = outer;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based
        summary.applyPickedDate(year, monthOfYear + 1, dayOfMonth);
    }
}
