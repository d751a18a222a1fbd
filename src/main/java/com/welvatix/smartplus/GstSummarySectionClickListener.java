/*
 * Opens the detail for one section of the GST summary. The tapped row's "section" value is passed
 * to GST_Summary_SubList as "section", together with the report's startDate as "frmdate" and
 * endDate as "todate".
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GstSummarySectionClickListener implements AdapterView.OnItemClickListener {
    final GST_Summary_Report report;

    GstSummarySectionClickListener(GST_Summary_Report report) {
        this.report = report;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long DbId) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) arg0.getItemAtPosition(position);
        String selectedgst = map.get("section");

        // A row with an empty section starts nothing. A row without the key gives null, and the
        // isEmpty call then throws.
        if (!selectedgst.isEmpty()) {
            Intent intent = new Intent(report, GST_Summary_SubList.class);
            intent.putExtra("section", selectedgst);
            intent.putExtra("frmdate", report.startDate);
            intent.putExtra("todate", report.endDate);
            report.startActivity(intent);
        }
    }
}
