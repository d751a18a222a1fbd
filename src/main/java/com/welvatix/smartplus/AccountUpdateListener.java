/*
 * Handles the confirm button of the acclist amount dialog. It writes the entered amount for one
 * account into AccountMaster and recomputes that account's FIELD99. It then reloads the screen's
 * accounts and refreshes its adapter. Any failure, including a non-numeric amount, is logged and
 * reported with a toast.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class AccountUpdateListener implements DialogInterface.OnClickListener {

    final acclist owner;
    final AccountItem account;

    AccountUpdateListener(acclist owner, AccountItem account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        try {
            // set record update qry
            String amount = "0.0";
            // An empty box means "0.0". Text made only of spaces trims to "", which skips the sign
            // step below and is written as an empty value.
            if (!owner.amountEdit.getText().toString().isEmpty()) {
                amount = owner.amountEdit.getText().toString().trim();
            }
            // When the screen's filterText is "1", the amount is stored as negative whatever sign
            // was typed. For example "120" or "-120" both become "-120.0".
            if (owner.filterText.equals("1") && !amount.isEmpty()) {
                amount = String.valueOf(-Math.abs(Double.valueOf(amount)));
            }
            // Single quotes are doubled because both values sit inside SQL string literals.
            String accountCode = account.getCode().replace("'", "''");
            owner.dbHelper.executeWrite("Update AccountMaster set FIELD90 = '" + amount.replace("'", "''") + "' where FIELD01 = '" + accountCode + "'");
            // This must follow the first update so FIELD99 is computed from the new FIELD90, for
            // example 100 + 50 - 30 = 120.
            owner.dbHelper.executeWrite("Update AccountMaster set FIELD99 = ((field90 + field97)-field98) where FIELD01 = '" + accountCode + "'");
            // reload data item
            owner.loadAccounts();
            // update view of listview
            owner.accountAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("AccountUpdateListener", "Amount update failed", e);
            Toast.makeText(owner.amountEdit.getContext(), owner.getString(R.string.msg_amountnotupdated), Toast.LENGTH_SHORT).show();
        }
    }
}
