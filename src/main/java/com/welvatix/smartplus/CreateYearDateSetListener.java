/*
 * Forwards the date chosen in a DatePickerDialog to CreateYear.onDateChosen.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

class CreateYearDateSetListener implements DatePickerDialog.OnDateSetListener  {

        final CreateYear host;

    CreateYearDateSetListener(CreateYear host ) {
        this.host = host;
    }


    // called when a date is set in the dialog; month is passed on 1-based
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            try {
                // DatePicker months are 0-based, so March arrives as 2 and is passed on as 3; any
                // exception is shown as a toast instead of propagating.
                host.onDateChosen( year, (monthOfYear + 1), dayOfMonth);
            }catch(Exception er){
                Toast.makeText(host, er.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }


}
