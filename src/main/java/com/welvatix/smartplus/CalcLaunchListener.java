/*
 * Opens the DialogCalc calculator with the journal's current amount text in the extra "val".
 * Request code 11 identifies the reply when it comes back to the journal activity.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class CalcLaunchListener implements View.OnClickListener {

    final addjournalentry journal;

    CalcLaunchListener(addjournalentry addjournalentry) {
        this.journal = addjournalentry;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.journal, DialogCalc.class);
        intent.putExtra("val", this.journal.amountInput.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        this.journal.startActivityForResult(intent, 11);
    }
}
