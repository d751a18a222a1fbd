/*
 * Handles a tap on a year in the YearEnd list by deciding whether that year may be deleted. The
 * open year and years that isYearRemovable rejects only get a toast. Any other year goes to the
 * confirmation dialog, together with a key built from the company path and the year number.
 */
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
            Toast.makeText(yearEnd, yearEnd.getString(R.string.msg_cantdeleteyaer), Toast.LENGTH_SHORT).show();
        } else if (!yearEnd.isYearRemovable((String) item.get("yrno"))) {
            Toast.makeText(yearEnd, yearEnd.getString(R.string.msg_first_last_yrdelete), Toast.LENGTH_SHORT).show();
        } else {
            // The confirmation key is companyPath + "YR" + yrno, e.g. company X and year 5 give
            // XYR5.
            yearEnd.showConfirmDialog(yearEnd, yearEnd.getString(R.string.msg_confirmyeardelete), yearEnd.getString(R.string.msg_deleteyear), AppConfig.companyPath + "YR" + ((String) item.get("yrno")), (String) item.get("yrno"));
        }
    }
}
