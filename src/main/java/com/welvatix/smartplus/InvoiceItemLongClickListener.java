/*
 * On a long press of a ledger row, copies that row's voucher fields into fields of the
 * ListSubLedger screen and then shows an options dialog whose choices InvoiceOptionClickListener
 * carries out. The dialog opens only when the row has both a voucher number and a voucher type;
 * otherwise the press is returned as not handled. For sales vouchers it also sets LicenseManager's
 * static account and date fields and refreshes its balance text before the dialog appears.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.LedgerRow;

class InvoiceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListSubLedger ledger;
    final ListView listView;

    InvoiceItemLongClickListener(ListSubLedger listSubLedger, ListView listView) {
        ledger = listSubLedger;
        this.listView = listView;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        LedgerRow row = (LedgerRow) listView.getAdapter().getItem(position);
        ledger.voucherNo = row.values.get("vouno");
        if (ledger.voucherNo.isEmpty()) {
            return false;
        }

        // billamt must hold numeric text, because Double.valueOf throws on empty or non-numeric
        // input before any dialog is built.
        ledger.printTotal = Double.valueOf(row.values.get("billamt"));
        ledger.printRefTwo = row.values.get("acccode");
        ledger.accountLabel = row.values.get("billtype");
        ledger.printArgD = row.values.get("forlastdate");
        ledger.printSpare = row.values.get("voudate");
        ledger.printCode = row.values.get("uvouno");
        ledger.printArgA = row.values.get("custname");
        ledger.printArgB = row.values.get("custid");
        ledger.printArgC = row.values.get("recamt");

        // A cordbill value other than C or D leaves printRefOne holding whatever an earlier long
        // press set.
        if (row.values.get("cordbill").equals("C")) {
            ledger.printRefOne = "CASH";
        } else if (row.values.get("cordbill").equals("D")) {
            ledger.printRefOne = "DEBIT";
        }

        ledger.noteText = row.values.get("voutype");
        if (ledger.noteText.isEmpty()) {
            return false;
        }

        // Only sales vouchers ("SS") refresh the static LicenseManager before the dialog appears.
        if (ledger.voucherNo.substring(0, 2).equals("SS")) {
            LicenseManager.accountCode = ledger.printRefTwo;
            LicenseManager.toDate = row.values.get("forlastdate");
            LicenseManager.fromDate = ledger.fromDate;
            LicenseManager.updateBalanceText();
        }

        // The option handler matches the clicked label against these same string resources, so
        // this order sets only the display order, not which action runs.
        CharSequence[] options = {
                ledger.getString(R.string.msg_editinvoice),
                ledger.getString(R.string.msg_deleteinvoice),
                ledger.getString(R.string.msg_printinvoice),
                ledger.getString(R.string.createimg),
                ledger.getString(R.string.action_pdfrpt)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ledger);
        builder.setTitle(ledger.getString(R.string.invoiceopt));
        // Passing this lets the option handler reach the ledger screen through its holder field.
        builder.setItems(options, new InvoiceOptionClickListener(this, options));
        builder.show();

        return true;
    }
}
