/*
 * Passes a date chosen in a DatePickerDialog on to banklist.setSelectedDate and shows any
 * exception's message as a short toast instead of letting it propagate.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final banklist bankList;

    DateSetListener(banklist bankList) {
        this.bankList = bankList;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // DatePicker months are zero-based, so March arrives as 2 and is passed on as 3.
            bankList.setSelectedDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception ex) {
            Toast.makeText(bankList, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
