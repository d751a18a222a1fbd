package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Button handler with an empty body, so a press runs no code of its own.
 */
class IgnoreDialogClickListener implements DialogInterface.OnClickListener {

    final Gstr1Report report;

    IgnoreDialogClickListener(Gstr1Report gstr1Report) {
        this.report = gstr1Report;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
