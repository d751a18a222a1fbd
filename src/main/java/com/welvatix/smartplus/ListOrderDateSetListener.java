/*
 * Date picker callback that passes the chosen date to the order list and shows any failure as a
 * short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class ListOrderDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ListOrder order;

    ListOrderDateSetListener(ListOrder order) {
        this.order = order;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // DatePicker months run 0 to 11, so adding 1 gives a calendar month; picking March
            // passes 3.
            this.order.applyDate(year, monthOfYear + 1, dayOfMonth);
        } catch (Exception err) {
            Toast.makeText(this.order, err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
