/*
 * Runs when the delete confirmation is accepted: it removes the named account from AccountMaster,
 * reloads the owning list's data, refreshes its adapter so the row disappears, and closes the
 * dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.database.DatabaseUtils;

class AccountDeleteListener implements DialogInterface.OnClickListener {
    final acclist accountList;
    final String accountName;

    AccountDeleteListener(acclist accountList, String accountName) {
        this.accountList = accountList;
        this.accountName = accountName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // sqlEscapeString quotes the name, so a name containing an apostrophe still matches
        // exactly one FIELD01 value.
        this.accountList.dbHelper.executeWrite("DELETE FROM AccountMaster WHERE FIELD01 = " + DatabaseUtils.sqlEscapeString(this.accountName));
        this.accountList.loadAccounts();
        this.accountList.accountAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
