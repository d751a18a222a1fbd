/*
 * Passes the date picked in a date dialog to the product ledger screen as year, one-based month
 * and day, and shows any failure as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class ProductLedgerDateSetListener implements DatePickerDialog.OnDateSetListener {

    final list_prod_ledger activity;

    ProductLedgerDateSetListener(list_prod_ledger activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            // DatePicker months are zero-based
            activity.applyPickedDate(year, month + 1, day);
        } catch (Exception e) {
            // The exception message is shown as the toast text, using the screen as context, so
            // the listener reports the error without rethrowing it.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
