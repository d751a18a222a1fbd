/*
 * On a long press in the party report list, copies the chosen LedgerRow's voucher values into
 * ListPartyReport fields. When the row has both a voucher number and a voucher type, it opens an
 * options dialog whose choices are handled by VoucherOptionClickListener2.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListPartyReport report;
    private final ListView listView;

    ItemLongClickListener(ListPartyReport report, ListView listView) {
        this.report = report;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LedgerRow row = (LedgerRow) listView.getAdapter().getItem(position);
        report.printVoucherNo = row.values.get("vouno");
        // A row without a voucher number returns false, so the long press is not consumed.
        if (report.printVoucherNo.isEmpty()) {
            return false;
        }
        // billamt must parse as a number, or Double.valueOf throws here.
        report.reportTotal = Double.valueOf(row.values.get("billamt"));
        report.reportPrefix = row.values.get("acccode");
        report.reportSuffix = row.values.get("billtype");
        report.reportFooter = row.values.get("voudate");
        report.reportHeader = row.values.get("uvouno");
        report.lastPrintDate = row.values.get("custname");
        // A cord other than C or D leaves reportRef holding its value from an earlier row.
        if (row.values.get("cord").equals("C")) {
            report.reportRef = "CASH";
        } else if (row.values.get("cord").equals("D")) {
            report.reportRef = "DEBIT";
        }
        report.reportNote = row.values.get("voutype");
        // The fields above are already overwritten even when this check rejects the row.
        if (report.reportNote.isEmpty()) {
            return false;
        }
        final CharSequence[] options = new CharSequence[]{
            report.getString(R.string.editvou),
            report.getString(R.string.msg_deletevoucher),
            report.getString(R.string.msg_printvoucher),
            report.getString(R.string.createimg),
            report.getString(R.string.action_pdfrpt)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(report);
        builder.setTitle(report.getString(R.string.invoiceopt));
        // VoucherOptionClickListener2 receives this listener, which gives it access to report,
        // together with the five options in this order.
        builder.setItems(options, new VoucherOptionClickListener2(this, options));
        builder.show();
        return true;
    }
}
