package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// MonthQuarterSelectListener
class ReportGstQueSelectListener implements AdapterView.OnItemSelectedListener {
    final MonthQuarterSelectListener owner;

    ReportGstQueSelectListener(MonthQuarterSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // The chosen row map and its "quecode" go to owner.parent.report. With nothing selected,
        // both keep their previous values.
        owner.parent.report.detailMap = (HashMap<String, String>) ((AdapterView<?>) arg0)
                .getAdapter().getItem(arg2);
        owner.parent.report.quarterLabel = owner.parent.report.detailMap.get("quecode");
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
