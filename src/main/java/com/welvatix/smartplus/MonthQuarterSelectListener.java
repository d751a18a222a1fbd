package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Duration spinner of the GST summary dialog. Its row's "code" ("0" monthly, "1" quarterly) becomes
 * the report type, and the second spinner is filled with the months (key "code" "01".."12") or the
 * quarters of the financial year (key "quecode" "1".."4").
 */
class MonthQuarterSelectListener implements AdapterView.OnItemSelectedListener {
    final GstDurationDialogListener parent;
    final ArrayList<String> periodLabels;
    final Spinner periodSpinner;

    MonthQuarterSelectListener(GstDurationDialogListener parent, ArrayList<String> periodLabels, Spinner periodSpinner) {
        this.parent = parent;
        this.periodLabels = periodLabels;
        this.periodSpinner = periodSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> duration = (HashMap<String, String>) adapterView.getAdapter().getItem(position);
        Report_GSTRegister report = parent.report;
        report.reportType = duration.get("code");

        List<HashMap<String, String>> periods = new ArrayList<HashMap<String, String>>();
        periodLabels.clear();
        String key;
        if (report.reportType.equals("0")) {
            key = "month";
            int[] names = {R.string.january, R.string.february, R.string.march, R.string.april, R.string.may, R.string.june,
                    R.string.july, R.string.august, R.string.september, R.string.october, R.string.november, R.string.december};
            for (int i = 0; i < names.length; i++) {
                HashMap<String, String> month = new HashMap<String, String>();
                month.put("month", report.getString(names[i]));
                month.put("code", String.format("%02d", i + 1));
                periods.add(month);
                periodLabels.add(month.get("month"));
            }
        } else {
            key = "quarter";
            int[] names = {R.string.quarter1, R.string.quarter2, R.string.quarter3, R.string.quarter4};
            for (int i = 0; i < names.length; i++) {
                HashMap<String, String> quarter = new HashMap<String, String>();
                quarter.put("quarter", report.getString(names[i]));
                quarter.put("quecode", String.valueOf(i + 1));
                periods.add(quarter);
                periodLabels.add(quarter.get("quarter"));
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(report, periods, android.R.layout.simple_list_item_2,
                new String[]{key}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        if (report.reportType.equals("0")) {
            periodSpinner.setOnItemSelectedListener(new ReportGstSchemeSelectListener(this));
        } else {
            periodSpinner.setOnItemSelectedListener(new ReportGstQueSelectListener(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
