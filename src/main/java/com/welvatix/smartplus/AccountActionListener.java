/*
 * Handles a choice from an account's long-press option dialog by matching the chosen label against
 * three string resources: delete, change or details. A default flag of "0" blocks delete and
 * change with a toast. Delete also needs checkexisting to return true for the current account
 * before confirmDelete runs. Change opens the addaccount screen with the account id and flag as
 * extras, and details hands the flag to facInfoDialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class AccountActionListener implements DialogInterface.OnClickListener {
    final AccountLongClickListener listHolder;
    final CharSequence[] labels;
    final AccountItem prefs;


    AccountActionListener(final AccountLongClickListener listHolder, final CharSequence[] labels, final AccountItem prefs) {
        this.listHolder = listHolder;
        this.labels = labels;
        this.prefs = prefs;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Branches compare label text, not position, so the item's index in labels does not
        // matter; a label matching none of the three resources does nothing.
        if (labels[which].equals(listHolder.accountList.getString(R.string.label_delacc))) {
            if (prefs.getDefaultFlag().equals("0")) {
                Toast.makeText(listHolder.accountList, listHolder.accountList.getString(R.string.msg_deldefacc), Toast.LENGTH_SHORT).show();

            } else if (!listHolder.accountList.checkexisting(listHolder.accountList.accountId)) {
                Toast.makeText(listHolder.accountList,  listHolder.accountList.getString(R.string.msg_trndelacc), Toast.LENGTH_SHORT).show();

            } else {
                listHolder.accountList.confirmDelete(listHolder.accountList.accountId);
            }

        }

        if (labels[which].equals(listHolder.accountList.getString(R.string.label_chngacc))) {
            if (prefs.getDefaultFlag().equals("0")) {
                Toast.makeText(listHolder.accountList, listHolder.accountList.getString(R.string.msg_chngacc), Toast.LENGTH_SHORT).show();

            } else {
                final Intent intentSettings = new Intent(listHolder.accountList, addaccount.class);


                // "_id" is fixed at 1 for the addaccount screen; GenAcCode carries the account id
                // being changed.
                intentSettings.putExtra("_id", 1);
                intentSettings.putExtra("GenAcCode", listHolder.accountList.accountId);
                intentSettings.putExtra("ldefault", prefs.getDefaultFlag());
                // The Bundle is empty, so this merge adds no extras to the three set above.
                intentSettings.putExtras(new Bundle());

                listHolder.accountList.startActivity(intentSettings);
            }
        }
         if (labels[which].equals(listHolder.accountList.getString(R.string.label_accdetail))) {
                        listHolder.accountList.facInfoDialog(prefs.getDefaultFlag());
        }

    }
}
