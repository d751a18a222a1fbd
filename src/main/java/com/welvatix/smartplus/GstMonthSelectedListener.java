/*
 * Turns the month chosen in the GST month spinner into the report's period fields. The row's
 * "mcode" becomes reportCaption. The financial year's start and end dates are reformatted from
 * AppConfig, and the four characters at index 6–9 of one of them are read as the year. That year
 * and the month then set calendar, selectedMonth (the month's day count), selectedYear,
 * periodStart, periodEnd and filingPeriod on the report.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.util.AppConfig;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class GstMonthSelectedListener implements AdapterView.OnItemSelectedListener {
    final GstMonthDialogListener parent;

    GstMonthSelectedListener(GstMonthDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        @SuppressWarnings("unchecked")
        HashMap<String, String> amap = (HashMap<String, String>) arg0.getAdapter().getItem(arg2);
        // The whole row map is kept on the report as quarterlyMap, and its "mcode" string becomes
        // reportCaption unchanged.
        parent.register.quarterlyMap = amap;
        parent.register.reportCaption = parent.register.quarterlyMap.get("mcode");
        // If either date fails to parse, the error is only printed. yearStart or yearEnd then
        // keeps its previous value, which the substring calls below read.
        try {
            parent.register.yearStart = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
            parent.register.yearEnd = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // An empty code leaves every period field unchanged, and a non-numeric one makes parseInt
        // throw.
        if(!parent.register.reportCaption.isEmpty())
        {
            int selectedmonth = Integer.parseInt(parent.register.reportCaption);

            // Months 1–3 take their year from yearEnd and months 4–12 from yearStart. Any other
            // number changes nothing.
            switch (selectedmonth) {
                case 1:
                case 2:
                case 3:
                    // GregorianCalendar months are zero-based, hence selectedmonth-1. The year is
                    // the four characters at index 6–9 of yearEnd, so longDateFormat must put the
                    // year there.
                    parent.register.calendar = new GregorianCalendar(Integer.parseInt(parent.register.yearEnd.substring(6, 10)), selectedmonth-1, 1);
                    parent.register.calendar.set(Calendar.MONTH, selectedmonth-1);

                    // selectedMonth receives the number of days in the chosen month, computed on
                    // the report year's calendar.
                    parent.register.selectedMonth = parent.register.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The same substring is parsed again, so selectedYear always matches the
                    // calendar's year.
                    parent.register.selectedYear = Integer.parseInt(parent.register.yearEnd.substring(6, 10));

                    // For code "2" in a leap year Y, periodStart is "Y-2-01", periodEnd is
                    // "Y-2-29" and filingPeriod is "2-Y". The month is written exactly as the code
                    // gives it.
                    parent.register.periodStart = parent.register.selectedYear + "-" + parent.register.reportCaption + "-" + "01";
                    parent.register.periodEnd = parent.register.selectedYear + "-" + parent.register.reportCaption + "-" + parent.register.selectedMonth;
                    parent.register.filingPeriod = parent.register.reportCaption + "-" + parent.register.selectedYear;
                    break;

                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    // Months 4–12 take their year from yearStart instead.
                    parent.register.calendar = new GregorianCalendar(Integer.parseInt(parent.register.yearStart.substring(6, 10)), selectedmonth-1, 1);
                    parent.register.calendar.set(Calendar.MONTH, selectedmonth-1);
                    parent.register.selectedMonth = parent.register.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    parent.register.selectedYear = Integer.parseInt(parent.register.yearStart.substring(6, 10));
                    // For code "11" and a yearStart year Y, periodStart is "Y-11-01", periodEnd is
                    // "Y-11-30" and filingPeriod is "11-Y".
                    parent.register.periodStart = parent.register.selectedYear + "-" + parent.register.reportCaption + "-" + "01";
                    parent.register.periodEnd = parent.register.selectedYear + "-" + parent.register.reportCaption + "-" + parent.register.selectedMonth;
                    parent.register.filingPeriod = parent.register.reportCaption + "-" + parent.register.selectedYear;
                    break;
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
