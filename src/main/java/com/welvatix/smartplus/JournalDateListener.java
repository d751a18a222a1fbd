/*
 * Forwards the date chosen in a picker to jourlist.applyPickedDate, converting the month from
 * zero-based to calendar numbering.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class JournalDateListener implements DatePickerDialog.OnDateSetListener {
    final jourlist journal;

    JournalDateListener(jourlist journal) {
        this.journal = journal;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // Any exception from applying the date is caught and shown as a short toast with its
        // message, so it does not escape the date callback.
        try {
            journal.applyPickedDate(year, month + 1, dayOfMonth);
        } catch(Exception exception)
        {
            Toast.makeText(journal, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
