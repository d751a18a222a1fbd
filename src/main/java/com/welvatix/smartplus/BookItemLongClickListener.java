/*
 * Handles a long press on a cash/bank book row. It copies the row's voucher fields from its
 * LedgerRow into the ListSubCashBankBook activity, then shows a dialog of invoice actions that
 * DialogOptionClickListener carries out. A row with an empty voucher number or voucher type is
 * skipped, and the press is left unconsumed.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ListSubCashBankBook book;
    final ListView listView;

    BookItemLongClickListener(ListSubCashBankBook listSubCashBankBook, ListView listView) {
        this.book = listSubCashBankBook;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The row comes from the list's current adapter, so the index refers to the rows shown
        // right now.
        LedgerRow entries = (LedgerRow) this.listView.getAdapter().getItem(index);
        this.book.voucherNo = entries.values.get("vouno");
        // Returning false here leaves the long press unconsumed, and nothing other than voucherNo
        // has been copied yet.
        if (this.book.voucherNo.isEmpty()) {
            return false;
        }
        // billamt is parsed with Double.valueOf, so it must hold a numeric string.
        this.book.printAmount = Double.valueOf(entries.values.get("billamt"));
        this.book.accountCode = entries.values.get("acccode");
        this.book.extraText = entries.values.get("billtype");
        this.book.unusedText = entries.values.get("voudate");
        this.book.userVoucherNo = entries.values.get("uvouno");
        this.book.customerName = entries.values.get("custname");
        this.book.customerId = entries.values.get("custid");
        this.book.receivedAmount = entries.values.get("recamt");
        // Any cordbill value other than C or D leaves paymentMode as it was after an earlier
        // press.
        if (entries.values.get("cordbill").equals("C")) {
            this.book.paymentMode = "CASH";
        } else if (entries.values.get("cordbill").equals("D")) {
            this.book.paymentMode = "DEBIT";
        }
        this.book.voucherType = entries.values.get("voutype");
        // Every field above is already written to the activity by this point, so an empty voucher
        // type returns false but leaves those values set.
        if (this.book.voucherType.isEmpty()) {
            return false;
        }
        CharSequence[] charSequenceArr = new CharSequence[]{this.book.getString(R.string.msg_printinvoice), this.book.getString(R.string.action_pdfrpt), this.book.getString(R.string.createimg), this.book.getString(R.string.msg_editinvoice), this.book.getString(R.string.msg_deleteinvoice)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.book);
        builder.setTitle(this.book.getString(R.string.invoiceopt));
        // The same array goes to the click listener so it can tell the chosen action from its
        // text.
        builder.setItems(charSequenceArr, new DialogOptionClickListener(this, charSequenceArr));
        builder.show();
        return true;
    }
}
