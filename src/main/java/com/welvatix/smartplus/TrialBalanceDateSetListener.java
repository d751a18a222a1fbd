/*
 * Date picker callback that hands the picked date to the trial balance sheet and shows any thrown
 * error's message as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class TrialBalanceDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TrialBalanceSheet sheet;

    TrialBalanceDateSetListener(TrialBalanceSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            // The month arrives zero-based, so adding 1 makes January 1.
            this.sheet.applyPickedDate(year, month + 1, day);
        } catch (Exception e) {
            Toast.makeText(this.sheet, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
