/*
 * Passes the date chosen in the picker to the cash/bank book screen, and shows any exception from
 * applying it as a toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class DateSetHandler implements DatePickerDialog.OnDateSetListener {
        final ListSubCashBankBook book;

        DateSetHandler(ListSubCashBankBook book) {
            this.book = book;
        }

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            try {
                // The picker's month is zero-based, so March arrives as 2 and is passed on as 3.
                this.book.applyPickedDate(year, month + 1, dayOfMonth);
            } catch (Exception e) {
                Toast.makeText(this.book, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }
