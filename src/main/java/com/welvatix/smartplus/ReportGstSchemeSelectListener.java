package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// MonthQuarterSelectListener
class ReportGstSchemeSelectListener implements AdapterView.OnItemSelectedListener {
    final MonthQuarterSelectListener owner;

    ReportGstSchemeSelectListener(MonthQuarterSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // The chosen row map and its "code" go to owner.parent.report. With nothing selected, both
        // keep their previous values.
        owner.parent.report.periodMap = (HashMap<String, String>) ((AdapterView<?>) arg0)
                .getAdapter().getItem(arg2);
        owner.parent.report.monthLabel = owner.parent.report.periodMap.get("code");
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
