/*
 * Receives a date picked in a DatePickerDialog and hands it to the owning BalanceSheet; any
 * exception that call throws is shown to the user as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class BalanceSheetDateListener implements DatePickerDialog.OnDateSetListener {
    final BalanceSheet balanceSheet;

    BalanceSheetDateListener(BalanceSheet sheet) {
        balanceSheet = sheet;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // DatePicker months are zero-based, so the +1 passes 1 to 12; March arrives as 2 and
            // is sent as 3.
            balanceSheet.setPickedDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception ex) {
            Toast.makeText(balanceSheet, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
