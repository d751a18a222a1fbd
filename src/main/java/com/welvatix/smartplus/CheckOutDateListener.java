/*
 * Passes a date chosen in a picker dialog to the CheckOut screen and shows any failure's message
 * as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class CheckOutDateListener implements DatePickerDialog.OnDateSetListener {
    final CheckOut checkOut;

    CheckOutDateListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        try {
            // Picker months are 0-based, so March arrives as 2 and is passed on as 3.
            this.checkOut.applyPickedDate(year, month + 1, day);
        } catch (Exception e) {
            Toast.makeText(this.checkOut, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
