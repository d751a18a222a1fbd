/*
 * Long-press handler for the product ledger list that copies the pressed row's voucher fields into
 * shared fields on list_prod_ledger. It then offers a menu of voucher actions: edit, delete,
 * print, image and PDF. VoucherOptionClickListener handles the chosen action and receives this
 * listener together with the option labels.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class ProdLedgerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListView listView;
    final list_prod_ledger ledger;

    ProdLedgerItemLongClickListener(list_prod_ledger ledger, ListView listView) {
        this.ledger = ledger;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LedgerRow ledgerRow = (LedgerRow) this.listView.getAdapter().getItem(position);
        this.ledger.reportPath = (String) ledgerRow.values.get("vouno");
        // A row without a voucher number offers no menu; returning false leaves the long-press
        // unconsumed, although reportPath has already been overwritten.
        if (this.ledger.reportPath.isEmpty()) {
            return false;
        }
        this.ledger.reportAmount = Double.valueOf((String) ledgerRow.values.get("billamt"));
        this.ledger.reportFooter = (String) ledgerRow.values.get("acccode");
        this.ledger.reportHeader = (String) ledgerRow.values.get("billtype");
        this.ledger.reportDate = (String) ledgerRow.values.get("uvouno");
        // Any cordbill other than C or D leaves reportSubtitle at its earlier value.
        if (((String) ledgerRow.values.get("cordbill")).equals("C")) {
            this.ledger.reportSubtitle = "CASH";
        } else if (((String) ledgerRow.values.get("cordbill")).equals("D")) {
            this.ledger.reportSubtitle = "DEBIT";
        }
        this.ledger.companyPrefix = (String) ledgerRow.values.get("voutype");
        // This is checked after the other fields are filled, so a row with an empty voutype still
        // overwrites them before the method bails out.
        if (this.ledger.companyPrefix.isEmpty()) {
            return false;
        }
        final CharSequence[] options = {this.ledger.getString(R.string.editvou), this.ledger.getString(R.string.msg_deletevoucher), this.ledger.getString(R.string.msg_printvoucher), this.ledger.getString(R.string.createimg), this.ledger.getString(R.string.action_pdfrpt)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.ledger);
        builder.setTitle(this.ledger.getString(R.string.invoiceopt));
        builder.setItems(options, new VoucherOptionClickListener(this, options));
        builder.show();
        return true;
    }
}
