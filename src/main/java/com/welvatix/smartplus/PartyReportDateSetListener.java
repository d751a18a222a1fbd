/*
 * Forwards a date chosen in a DatePickerDialog to ListPartyReport.applyDate, turning the
 * zero-based month into 1 to 12 (January 0 becomes 1), and shows any exception's message as a
 * short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class PartyReportDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final ListPartyReport report;

    PartyReportDateSetListener(ListPartyReport report) {
        this.report = report;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            report.applyDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception ex) {
            Toast.makeText(report, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
