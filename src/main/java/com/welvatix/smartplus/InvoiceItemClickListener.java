/*
 * Opens the Invoice screen for a tapped row of the GST summary list. It passes the row's "invno"
 * as the "vounum" extra with request code 9998. A row with an empty invoice number does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
    final GST_Summary_SubList subList;

    InvoiceItemClickListener(GST_Summary_SubList subList) {
        this.subList = subList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String,String> item=(HashMap<String, String>) parent.getItemAtPosition(position);
        String invno = item.get("invno");
        // Assumes each row map contains "invno"; a missing key would make invno null.
        if (!invno.isEmpty()) {
            Intent intentReportDetail = new Intent(subList, Invoice.class);
            intentReportDetail.putExtra("vounum",invno);
            subList.startActivityForResult(intentReportDetail, 9998);
        }
    }
}
