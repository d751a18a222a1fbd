/*
 * Handles a tap in the account list of the journal entry dialog. It copies the tapped row's
 * account id and name into the addjournalentry activity, opens its amount dialog, clears the
 * account input and closes this dialog.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AccountPickListener implements AdapterView.OnItemClickListener {
    final addjournalentry activity;
    final AlertDialog dialog;

    AccountPickListener(addjournalentry activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from accountInput's adapter at the tapped position, not from the parent
        // view passed in.
        HashMap item =  (HashMap) this.activity.accountInput.getAdapter().getItem(position);
        this.activity.selectedAccId = (String) item.get("accid");
        // A row with an empty id ends the tap here, so the dialog stays open and the input keeps
        // its text.
        if(this.activity.selectedAccId.isEmpty()){return ;}
        this.activity.accountName = item.get("accname").toString() ;
        this.activity.hasAmount = false ;
        this.activity.showAmountDialog();
        this.activity.accountInput.setText("");
        this.dialog.dismiss();
    }
}
