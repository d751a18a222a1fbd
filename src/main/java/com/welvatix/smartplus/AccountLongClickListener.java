/*
 * On a long press of an account row, stores that row's code as the activity's current account and
 * opens a three-choice options dialog. AccountActionListener handles the choice and receives the
 * same labels and row.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class AccountLongClickListener implements AdapterView.OnItemLongClickListener {
    final acclist accountList;

    AccountLongClickListener(acclist accountList) { this.accountList = accountList; }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AccountItem listitem = (AccountItem) parent.getAdapter().getItem(position);
        accountList.accountId = listitem.getCode();
        final CharSequence[] items = { accountList.getString(R.string.label_chngacc),
                accountList.getString(R.string.label_delacc),
                accountList.getString(R.string.label_accdetail)
        };
        AlertDialog.Builder dopt = new AlertDialog.Builder(accountList);
        dopt.setTitle(accountList.getString(R.string.label_accopt));
        dopt.setItems(items, new AccountActionListener(this, items , listitem));
        dopt.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
