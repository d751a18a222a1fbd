package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class YearSelectListener implements AdapterView.OnItemClickListener {
    private final YearEnd yearEnd;

    YearSelectListener(YearEnd yearEnd) {
        this.yearEnd = yearEnd;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) yearEnd.listView.getAdapter().getItem(position);
        // The open year (AppConfig.yearNumber) can never be deleted.
        if (AppConfig.yearNumber.equals(item.get("yrno"))) {
            YearEnd yearEnd2 = yearEnd;
            Toast.makeText(yearEnd2, yearEnd2.getString(R.string.msg_cantdeleteyaer), Toast.LENGTH_SHORT).show();
        } else if (!yearEnd.isYearRemovable((String) item.get("yrno"))) {
            YearEnd yearEnd3 = yearEnd;
            Toast.makeText(yearEnd3, yearEnd3.getString(R.string.msg_first_last_yrdelete), Toast.LENGTH_SHORT).show();
        } else {
            YearEnd yearEnd4 = yearEnd;
            // The confirmation key is companyPath + "YR" + yrno, e.g. company X and year 5 give
            // XYR5.
            yearEnd4.showConfirmDialog(yearEnd4, yearEnd4.getString(R.string.msg_confirmyeardelete), yearEnd.getString(R.string.msg_deleteyear), AppConfig.companyPath + "YR" + ((String) item.get("yrno")), (String) item.get("yrno"));
        }
    }
}
