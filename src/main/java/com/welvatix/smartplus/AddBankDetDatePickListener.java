/*
 * Passes the date chosen in a date picker to addbankdet's applyVoucherDate.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddBankDetDatePickListener implements DatePickerDialog.OnDateSetListener {
    final addbankdet activity;

    AddBankDetDatePickListener(addbankdet activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The picker reports months from 0, so +1 is added: January arrives as 0 and is passed as
        // 1.
        activity.applyVoucherDate(year, month + 1, day);
    }
}
