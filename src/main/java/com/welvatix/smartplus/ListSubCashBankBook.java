package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

/**
 * One cash or bank book's entries: ListSubLedger's screen for the book account (extras "aCode" and
 * "aCname"), titled as the cash or bank book, with the book's own listeners and the fields they
 * set.
 */
public class ListSubCashBankBook extends ListSubLedger {
    SubledgerAdapter adapter;

    // The tapped row (ItemClickHandler)
    double printAmount = 0.0;
    String printFieldY = "";
    String printFieldX = "";
    String printFieldW = "";
    String printFieldBa = "";

    // The long-pressed row (BookItemLongClickListener), copied into BillPrinter before an action.
    // accountCode is the row's account; the book's own code stays in ListSubLedger's accountCode.
    String accountCode = "";
    String extraText = "";
    String unusedText = "";
    String userVoucherNo = "";
    String customerName = "";
    String customerId = "";
    String receivedAmount = "";
    String paymentMode = "";
    String voucherType = "";

    public ListSubCashBankBook() {
        dateSetListener = new DateSetHandler(this);
    }

    @Override
    int layout() {
        return R.layout.activity_list_sub_cash_bank_book;
    }

    @Override
    String screenTitle() {
        return (CashBankBook.bookType.equals("C") ? getString(R.string.btncashbook) : getString(R.string.btnbankbook)) + " : " + accountName;
    }

    @Override
    void bindList(ListView listView, String[][] cols) {
        adapter = new SubledgerAdapter(this, ledgerRows, cols, titleLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, listView));
        listView.setOnItemLongClickListener(new BookItemLongClickListener(this, listView));
    }

    /**
     * Asks before deleting the long-pressed voucher; OK deletes it and reloads the book.
     */
    @Override
    void showConfirmDialog(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListener(this));
        builder.setPositiveButton(getString(R.string.msg_ok), new PositiveClickHandler(this));
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new BookSearchQueryListener(this));
        }
        return true;
    }

    /** The reload that PositiveClickHandler starts. */
    class LoadTask extends LoadLedgerTask {
    }
}
