package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LedgerRow;

/**
 * A tapped line of the party-wise report opens its bill in Invoice; while AppConfig.syncEnabled
 * (demo) is set, bills are not opened for editing.
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ListPartyReport report;
    final ListView listView;

    ReportItemClickListener(ListPartyReport report, ListView listView) {
        this.report = report;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LedgerRow row = (LedgerRow) listView.getAdapter().getItem(position);
        String vouNo = row.values.get("vouno");
        if (vouNo == null || vouNo.length() < 2) {
            return;
        }
        String prefix = vouNo.substring(0, 2);
        if (!prefix.equals("SS") && !prefix.equals("PP")) {
            return;
        }
        if (AppConfig.syncEnabled) {
            Toast.makeText(report, report.getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(report, Invoice.class);
        intent.putExtra("vounum", vouNo);
        // ListPartyReport reloads on request 9999.
        report.startActivityForResult(intent, 9999);
    }
}
