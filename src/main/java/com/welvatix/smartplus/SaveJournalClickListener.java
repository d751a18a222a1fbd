/*
 * When the dialog button is pressed, stores the typed text on the journal screen as printPath. If
 * that text is not empty, it is passed with type JR and the journal's voucher number to
 * AppConfig.databaseHelper.sendVoucherMessage, and the journal screen finishes whether or not
 * anything was sent.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welvatix.smartplus.util.AppConfig;

class SaveJournalClickListener implements DialogInterface.OnClickListener {
    final addjournalentry journal;
    final EditText input;

    SaveJournalClickListener(addjournalentry addjournalentry, EditText editText) {
        journal = addjournalentry;
        input = editText;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        journal.printPath = input.getText().toString();
        if (!journal.printPath.isEmpty()) {
            AppConfig.databaseHelper.sendVoucherMessage(journal.printPath, "JR", journal.voucherNoText);
        }
        journal.finish();
    }
}
