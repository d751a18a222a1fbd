/*
 * Button handler for a dialog on the GST register report. Its onClick does nothing, so the
 * dialog's own dismissal is the only effect.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class GstrJsonCancelListener implements DialogInterface.OnClickListener {
    final Report_GSTRegister register;

    GstrJsonCancelListener(Report_GSTRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
