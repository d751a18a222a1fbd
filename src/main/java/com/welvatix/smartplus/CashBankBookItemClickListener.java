/*
 * Opens the sub-ledger screen for the account row tapped in the cash/bank book list, passing the
 * account code and name as extras. A row whose code is empty opens nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CashBankBookItemClickListener implements  AdapterView.OnItemClickListener {
    final CashBankBook activity;

    CashBankBookItemClickListener(CashBankBook activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AccountItem tag = (AccountItem) this.activity.listView.getAdapter().getItem(i);
        // The code is also kept on the activity in filterTextOne, so it remains there after the
        // click.
        this.activity.filterTextOne = tag.getCode();
        if (!this.activity.filterTextOne.isEmpty()) {
            Intent intent = new Intent(this.activity, ListSubLedger.class);
            intent.putExtra("aCode", this.activity.filterTextOne);
            intent.putExtra("aCname", tag.getName());
            this.activity.startActivity(intent);
        }
    }
}
