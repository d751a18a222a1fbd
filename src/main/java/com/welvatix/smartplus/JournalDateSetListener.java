/*
 * Passes the date picked in a DatePickerDialog to addjournalentry.applyDate and shows any
 * exception it throws as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class JournalDateSetListener implements DatePickerDialog.OnDateSetListener {
    final addjournalentry journal;

    JournalDateSetListener(addjournalentry journal) {
        this.journal = journal;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try {
            // DatePicker months count from 0, so March arrives as 2 and is passed on as 3.
            journal.applyDate(year, month + 1, day);
        } catch (Exception e) {
            Toast.makeText(journal, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
