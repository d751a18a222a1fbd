/*
 * Handles taps on trial balance child rows by opening a drill-down report for the tapped account,
 * passing its code and name as extras.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;

class TrialBalanceChildClickListener implements ExpandableListView.OnChildClickListener {
    final TrialBalanceSheet sheet;

    TrialBalanceChildClickListener(TrialBalanceSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        HashMap<String, String> hashMap = (HashMap) this.sheet.expandAdapter.getChild(groupPosition, childPosition);
        this.sheet.cachedTitle = (String) hashMap.get("AccCode");
        // Rows with no account code, and the "Diff" row, open nothing, but cachedTitle is still
        // updated for them.
        if (!this.sheet.cachedTitle.isEmpty() && !this.sheet.cachedTitle.equals("Diff")) {
            // A SIDE_LEFT of "L" selects ListSubLedger; any other value selects ListPartyReport.
            Intent intent = !TrialBalanceSheet.SIDE_LEFT.equals("L") ? new Intent(this.sheet, ListPartyReport.class) : new Intent(this.sheet, ListSubLedger.class);
            intent.putExtra("aCode", this.sheet.cachedTitle);
            intent.putExtra("aCname", (String) hashMap.get("Name"));
            this.sheet.startActivity(intent);
        }
        return false;
    }
}
