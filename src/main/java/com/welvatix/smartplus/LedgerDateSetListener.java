/*
 * Passes a date picked in a DatePickerDialog on to ListSubLedger.applyPickedDate. The picker's
 * zero-based month becomes 1 to 12, so January arrives as 0 and is passed as 1. Any exception is
 * shown as a short toast.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class LedgerDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ListSubLedger ledger;

    LedgerDateSetListener(ListSubLedger ledger) {
        this.ledger = ledger;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        try {
            this.ledger.applyPickedDate(year, month + 1, dayOfMonth);
        } catch (Exception e) {
            Toast.makeText(this.ledger, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
