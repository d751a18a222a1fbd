package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Empty click handler. The held register is never read.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final Report_GSTRegister register;

    CancelDialogListener2(Report_GSTRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
