/*
 * Forwards a picked date to ListInvoice.applyPickedDate, adding one to the picker's zero-based
 * month so picker month 0 arrives as 1; any exception it throws is shown as a toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class ListInvoiceDateListener implements DatePickerDialog.OnDateSetListener {
    final ListInvoice listInvoice;

    ListInvoiceDateListener(ListInvoice listInvoice) {
        this.listInvoice = listInvoice;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            listInvoice.applyPickedDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception e) {
            Toast.makeText(listInvoice, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
