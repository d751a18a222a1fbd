/*
 * Click handler for the ledger list that opens a report screen for the tapped account, passing its
 * code and name as intent extras.
 */
package com.welvatix.smartplus.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.AccountItem;
import com.welvatix.smartplus.ListPartyReport;
import com.welvatix.smartplus.ListSubLedger;

class LedgerItemClickListener implements AdapterView.OnItemClickListener {

    final ListLedger ledger;

    LedgerItemClickListener(ListLedger paramListLedger) {
        this.ledger = paramListLedger;
    }

    /*
       Opens the sub ledger for report type "L", otherwise the party report, for the tapped account
    */
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Rows in the list's adapter must be AccountItem objects, or this cast throws
        // ClassCastException.
        AccountItem accountItem = (AccountItem) this.ledger.listView.getAdapter().getItem(paramInt);
        // The code is kept on the activity, so it stays set after the click returns.
        this.ledger.accountCode = accountItem.getCode();
        // An account with an empty code opens nothing.
        if (!this.ledger.accountCode.isEmpty()) {
            Intent intent;
            // ledgerType is static, so one value decides the target for every ListLedger.
            if (ListLedger.ledgerType.equals("L"))
                intent = new Intent(this.ledger, ListSubLedger.class);
            else {
                intent = new Intent(this.ledger, ListPartyReport.class);
            }
            // Keys aCode and aCname carry the account code and its display name.
            intent.putExtra("aCode", this.ledger.accountCode);
            intent.putExtra("aCname",accountItem.getName());
            this.ledger.startActivity(intent);
        }
    }
}
