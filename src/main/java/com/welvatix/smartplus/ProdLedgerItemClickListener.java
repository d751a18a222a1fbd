/*
 * Opens the voucher behind a tapped row of the list_prod_ledger report. It copies the row's values
 * into the ledger's report fields and then picks a target screen from the first two letters of the
 * voucher number. SS and PP go to ledger.openInvoice. CR, CP, BP and BR start addbankdet with the
 * number as "GenVouNum" under request code 9999. Rows with an empty vouno or voutype, and other
 * prefixes, open nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class ProdLedgerItemClickListener implements AdapterView.OnItemClickListener {
    final list_prod_ledger ledger;
    final ListView listView;

    ProdLedgerItemClickListener(list_prod_ledger ledger, ListView listView) {
        this.ledger = ledger;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LedgerRow row = (LedgerRow) this.listView.getAdapter().getItem(position);
        this.ledger.reportPath = ((String) row.values.get("vouno"));
        if (this.ledger.reportPath.isEmpty()) {
            return;
        }

        // billamt must parse as a double; an empty or non-numeric value throws here and is not
        // caught.
        this.ledger.reportAmount = Double.valueOf((String) row.values.get("billamt"));
        this.ledger.reportFooter = ((String) row.values.get("acccode"));
        this.ledger.reportHeader = ((String) row.values.get("billtype"));
        this.ledger.reportDate = ((String) row.values.get("uvouno"));
        // cordbill "C" gives CASH and "D" gives DEBIT; any other code keeps the reportSubtitle
        // from an earlier tap.
        if (row.values.get("cordbill").equals("C")) {
            this.ledger.reportSubtitle = ("CASH");
        } else if (row.values.get("cordbill").equals("D")) {
            this.ledger.reportSubtitle = ("DEBIT");
        }

        this.ledger.companyPrefix = ((String) row.values.get("voutype"));
        if (this.ledger.companyPrefix.isEmpty()) {
            return;
        }

        // the first two characters of the voucher number decide which screen opens it
        String prefix = this.ledger.reportPath.length() < 2 ? "" : this.ledger.reportPath.substring(0, 2);
        byte voucherKind = -1;
        // Each case label is the hash of the string compared inside it, and the equals check stops
        // another string with the same hash from being taken for it. For example, "CR12" gives
        // prefix "CR", which becomes kind 2 and opens addbankdet.
        switch (prefix.hashCode()) {
            case 2126:
                if (prefix.equals("BP")) {
                    voucherKind = 4;
                }
                break;
            case 2128:
                if (prefix.equals("BR")) {
                    voucherKind = 5;
                }
                break;
            case 2157:
                if (prefix.equals("CP")) {
                    voucherKind = 3;
                }
                break;
            case 2159:
                if (prefix.equals("CR")) {
                    voucherKind = 2;
                }
                break;
            case 2560:
                if (prefix.equals("PP")) {
                    voucherKind = 1;
                }
                break;
            case 2656:
                if (prefix.equals("SS")) {
                    voucherKind = 0;
                }
                break;
            default:
                break;
        }

        // Kinds 0 and 1 share the invoice path, 2 to 5 share addbankdet, and -1 matches no case,
        // so nothing opens.
        switch (voucherKind) {
            case 0:
            case 1:
                this.ledger.openInvoice(this.ledger.reportPath);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                Intent intent = new Intent(this.ledger, addbankdet.class);
                intent.putExtra("GenVouNum", this.ledger.reportPath);
                this.ledger.startActivityForResult(intent, 9999);
        }

    }
}
