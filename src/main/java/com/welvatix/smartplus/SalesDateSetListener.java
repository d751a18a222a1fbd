/*
 * Passes the date chosen in the picker to the sales summary screen.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class SalesDateSetListener implements DatePickerDialog.OnDateSetListener {
    final sales_summary screen;

    SalesDateSetListener(sales_summary screen) {
        this.screen = screen;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run 0 to 11, so adding 1 gives a 1-based month; March arrives as 2 and
        // is passed on as 3.
        this.screen.applyPickedDate(year, monthOfYear + 1, dayOfMonth);
    }
}
