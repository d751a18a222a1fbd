/*
 * Forwards a date picked in a date picker to ItemSummary.applyDate.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ItemSummaryDateListener implements DatePickerDialog.OnDateSetListener {
    final ItemSummary summary;

    ItemSummaryDateListener(ItemSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Adds one to the zero-based picker month, so December arrives as 11 and is passed as 12.
        summary.applyDate(year, month + 1, day);
    }
}
