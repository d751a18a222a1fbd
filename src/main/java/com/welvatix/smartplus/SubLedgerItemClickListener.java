/*
 * Opens the voucher behind a tapped sub-ledger row and picks the screen from the first two letters
 * of its voucher number. Before choosing, it copies the row's billamt, acccode, uvouno, voutype
 * and a label for cordbill into fields of ListSubLedger.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class SubLedgerItemClickListener implements AdapterView.OnItemClickListener {
    final ListSubLedger ledger;
    final ListView listView;

    SubLedgerItemClickListener(ListSubLedger ledger, ListView listView) {
        this.ledger = ledger;
        this.listView = listView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
         LedgerRow selectedRecord = (LedgerRow) listView.getAdapter().getItem(pos);
        ledger.iVouNo = selectedRecord.values.get("vouno");
        // A row with an empty vouno opens nothing and leaves the other ledger fields as they were.
        if (ledger.iVouNo.isEmpty()) {
            return;
        }
        ledger.total =Double.valueOf(selectedRecord.values.get("billamt")) ;
        ledger.ref2= selectedRecord.values.get("acccode");
        ledger.billno= selectedRecord.values.get("uvouno");
        // cordbill "C" sets ref1 to CASH and "D" sets it to DEBIT; any other value leaves ref1
        // from an earlier tap.
        if (selectedRecord.values.get("cordbill").equals("C")){
            ledger.ref1="CASH";
        } else if (selectedRecord.values.get("cordbill").equals("D")){
            ledger.ref1="DEBIT";
        }
        ledger.vno= selectedRecord.values.get("voutype");
        // An empty voucher type stops here, after the fields above have already been updated.
        if (ledger.vno.isEmpty()) {
            return;
        }
        // For example, a number starting "BR" opens addbankdet with request code 9999, and "JR"
        // opens addjournalentry without a result; any prefix not listed does nothing.
        switch (ledger.iVouNo.substring(0, 2)) {
            case "SS":
            case "PP":
                ledger.openInvoice(ledger.iVouNo);
                break;
            case "CP":
            case "CR":
            case "BP":
            case "BR":
                Intent addbankdet = new Intent(ledger, addbankdet.class);
                addbankdet.putExtra("GenVouNum", ledger.iVouNo);
                ledger.startActivityForResult(addbankdet, 9999);
                break;
            case "JR":
                Intent iAddJr = new Intent(ledger, addjournalentry.class);
                iAddJr.putExtra("GenVouNum", ledger.iVouNo);
                ledger.startActivity(iAddJr);
                break;
        }
    }
}
