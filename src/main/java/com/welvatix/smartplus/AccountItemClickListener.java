/*
 * Handles a pick from the journal entry screen's account suggestion list: it reads the chosen
 * row's map, stores its account id and name on the activity, clears the amount flag, opens the
 * amount dialog and empties the input.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final addjournalentry activity;

    AccountItemClickListener(addjournalentry addjournalentryVar) {
        this.activity = addjournalentryVar;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HashMap hashMap = (HashMap) this.activity.accountInput.getAdapter().getItem(i);
        this.activity.selectedAccId = (String) hashMap.get("accid");
        // Apart from setting selectedAccId, a row with an empty accid changes nothing and leaves
        // the typed text in place.
        if (!this.activity.selectedAccId.isEmpty()) {
            this.activity.accountName = hashMap.get("accname").toString();
            this.activity.hasAmount = false;
            this.activity.showAmountDialog();
            this.activity.accountInput.setText("");
        }
    }
}
