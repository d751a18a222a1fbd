/*
 * Passes the date chosen in a date picker to addbankdet's applyChqDate.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddBankDetDateListener implements DatePickerDialog.OnDateSetListener {
    final addbankdet activity;

    AddBankDetDateListener(addbankdet activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // DatePicker months are zero-based, so +1 makes them calendar months: March arrives as 2
        // and is passed as 3.
        activity.applyChqDate(year, month + 1, day);
    }
}
