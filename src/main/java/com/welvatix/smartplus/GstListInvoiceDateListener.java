/*
 * Date-picker callback that hands the chosen date to the invoice list and reports any failure as a
 * short toast instead of letting it propagate.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

/**
 * Passes the picked date, with a 1-based month, to the invoice list.
 */
class GstListInvoiceDateListener implements DatePickerDialog.OnDateSetListener {
    final GST_ListInvoice listInvoice;

    GstListInvoiceDateListener(GST_ListInvoice listInvoice) {
        this.listInvoice = listInvoice;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // DatePicker months run 0 to 11, so January arrives as 0 and is passed on as 1.
            listInvoice.applyPickedDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception e) {
            // The invoice list activity serves as the toast's context.
            Toast.makeText(listInvoice, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
