package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welvatix.smartplus.util.AppConfig;

/**
 * Reads the typed name out of the dialog, saves it when not empty and closes the screen.
 */
class SaveBankNameListener implements DialogInterface.OnClickListener {
    final addbankdet activity;
    final EditText input;

    SaveBankNameListener(addbankdet activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The text is kept as typed, without trimming, so only an empty field is skipped.
        activity.printerAddr = input.getText().toString();
        if (!activity.printerAddr.isEmpty()) {
            AppConfig.databaseHelper.sendVoucherMessage(
                            activity.printerAddr,
                            "CB",
                            activity.voucherNo);
        }
        // The screen closes whether or not a name was saved.
        activity.finish();
    }
}
