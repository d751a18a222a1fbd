package com.welvatix.smartplus;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.welvatix.smartplus.util.AppConfig;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Turns the selected month row into the period strings of the GST register.
 */
class GstMonthSelectListener implements AdapterView.OnItemSelectedListener {
    final GstrMonthClickListener holder;

    GstMonthSelectListener(GstrMonthClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Adapter listAdapter = parent.getAdapter();
        // The row's mcode is stored as reportTitle; the switch below acts only on month numbers 1
        // to 12.
        holder.register.monthlyMap = (HashMap<String, String>) listAdapter.getItem(position);
        holder.register.reportTitle = holder.register.monthlyMap.get("mcode");


        // yearStart comes from AppConfig.yearStartDate and yearEnd from AppConfig.yearEndDate. On
        // a parse failure both keep their previous values.
        try {
            holder.register.yearStart = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
            holder.register.yearEnd = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty mcode leaves every period field as it was.
        if (!holder.register.reportTitle.isEmpty()) {
            switch (Integer.parseInt(holder.register.reportTitle)) {
                // April to December take the year from yearStart, and January to March take it from
                // yearEnd. substring(6, 10) expects longDateFormat to put a four-digit year at
                // positions 6 to 9.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    holder.register.calendar = new GregorianCalendar();
                    // Calendar.MONTH is zero-based, so mcode 2 sets February. getActualMaximum
                    // then gives that month's last day in the selected year.
                    holder.register.calendar.set(Integer.parseInt(holder.register.yearStart.substring(6, 10)), Integer.parseInt(holder.register.reportTitle) - 1, 1);
                    holder.register.selectedMonth = holder.register.calendar.getActualMaximum(Calendar.DATE);
                    holder.register.selectedYear = Integer.parseInt(holder.register.yearStart.substring(6, 10));
                    // For example, mcode 4 in year Y gives periodStart Y-4-01, periodEnd Y-4-30 and
                    // retPeriod 4-Y. The month is not zero-padded.
                    holder.register.periodStart = holder.register.selectedYear + "-" + holder.register.reportTitle + "-01";
                    holder.register.periodEnd = holder.register.selectedYear + "-" + holder.register.reportTitle + "-" + holder.register.selectedMonth;
                    holder.register.retPeriod = holder.register.reportTitle + "-" + holder.register.selectedYear;
                    break;
                case 1:
                case 2:
                case 3:
                    holder.register.calendar = new GregorianCalendar();
                    holder.register.calendar.set(Integer.parseInt(holder.register.yearEnd.substring(6, 10)), Integer.parseInt(holder.register.reportTitle) - 1, 1);
                    holder.register.selectedMonth = holder.register.calendar.getActualMaximum(Calendar.DATE);
                    holder.register.selectedYear = Integer.parseInt(holder.register.yearEnd.substring(6, 10));
                    holder.register.periodStart = holder.register.selectedYear + "-" + holder.register.reportTitle + "-01";
                    holder.register.periodEnd = holder.register.selectedYear + "-" + holder.register.reportTitle + "-" + holder.register.selectedMonth;
                    holder.register.retPeriod = holder.register.reportTitle + "-" + holder.register.selectedYear;
                    break;
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
