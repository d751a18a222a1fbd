/*
 * Opens a report for the account tapped in the ListSMS account list. The static ledgerMode chooses
 * the sub-ledger screen for "L" and the party report for any other value. The account code and
 * name travel as the "aCode" and "aCname" extras.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListSmsItemClickListener implements AdapterView.OnItemClickListener {
    final ListSMS owner;

    ListSmsItemClickListener(ListSMS listSms) {
        this.owner = listSms;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountItem item        = (AccountItem) this.owner.accountList.getAdapter().getItem(position);
        // The code is stored on the screen before the check, so an empty code still overwrites
        // unusedTextA.
        this.owner.unusedTextA = item.getCode();
        // An account with an empty code opens nothing.
        if (!owner.unusedTextA.isEmpty()) {
            Intent intent;
            if (ListSMS.ledgerMode.equals("L")) {
                intent = new Intent(this.owner, ListSubLedger.class);
            } else {
                intent = new Intent(this.owner, ListPartyReport.class);
            }
            intent.putExtra("aCode",this.owner.unusedTextA);
            intent.putExtra("aCname",item.getName());
            this.owner.startActivity(intent);
        }
    }
}
