/*
 * Reacts to the year type spinner in CreateYear. Position 0 takes the year of lastFromDate minus
 * one as startYear and AppConfig.yearNumber minus one as yearNo. Position 1 takes the year of
 * lastToDate and yearNumber plus one. The position is stored as typeCode, and then setDefaultDates
 * is called.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.util.AppConfig;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class YearTypeSelectedListener implements AdapterView.OnItemSelectedListener  {
    final CreateYear year;

    YearTypeSelectedListener(CreateYear year) {
        this.year = year;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Date date = null;
        // yearNo is read from AppConfig.yearNumber, which must be an integer string. For
        // example, "5" gives 4 at position 0 and 6 at position 1.
        if(position == 0){
            try {
                // The text must match isoDateFormat. A failed parse leaves date null, and setTime
                // then throws.
                date = AppConfig.isoDateFormat.parse(CreateYear.lastFromDate)   ;

            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.year.fromCalendar.setTime(date);
            // For example, a lastFromDate whose year is Y gives startYear Y − 1.
            this.year.startYear = this.year.fromCalendar.get(Calendar.YEAR) - 1 ;
            this.year.yearNo =  Integer.parseInt(AppConfig.yearNumber) - 1 ;

        }
        if(position == 1){
            try {
                date = AppConfig.isoDateFormat.parse(CreateYear.lastToDate)   ;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.year.fromCalendar.setTime(date);
            this.year.startYear = this.year.fromCalendar.get(Calendar.YEAR) ;
            this.year.yearNo =  Integer.parseInt(AppConfig.yearNumber) + 1 ;
        }

        // Positions other than 0 and 1 still set typeCode and call setDefaultDates, with the year
        // fields unchanged.
        this.year.typeCode = String.valueOf(position);

        this.year.setDefaultDates();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
