package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;

/**
 * A tapped account row opens its sub-ledger. The "Net" row of the balance sheet opens the profit
 * and loss account and the "Gross" row of the profit and loss account opens the trading account;
 * onRestart steps the report type back when the user returns.
 */
class BalanceSheetChildClickListener implements ExpandableListView.OnChildClickListener {
    final BalanceSheet sheet;

    BalanceSheetChildClickListener(BalanceSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        HashMap<String, String> row = (HashMap<String, String>) sheet.expandableAdapter.getChild(groupPosition, childPosition);
        String code = row.get("AccCode");
        // Group total rows (empty code) and the difference row open nothing.
        if (code == null || code.isEmpty() || code.equals("Diff")) {
            return false;
        }
        Intent intent;
        if (code.equals("Net") || code.equals("Gross")) {
            if (code.equals("Net") && BalanceSheet.reportType.equals("BL")) {
                BalanceSheet.reportType = "PL";
            } else if (code.equals("Gross") && BalanceSheet.reportType.equals("PL")) {
                BalanceSheet.reportType = "TD";
            } else {
                return false;
            }
            intent = new Intent(sheet, BalanceSheet.class);
        } else {
            intent = new Intent(sheet, ListSubLedger.class);
            intent.putExtra("aCode", code);
            intent.putExtra("aCname", row.get("Name"));
        }
        sheet.lastAccCode = code;
        sheet.startActivity(intent);
        return false;
    }
}
