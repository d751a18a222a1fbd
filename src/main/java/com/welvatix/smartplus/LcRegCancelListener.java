/*
 * Cancels the dialog it is attached to on the lcReg screen; nothing else changes.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class LcRegCancelListener implements DialogInterface.OnClickListener {
    final lcReg reg;

    LcRegCancelListener(lcReg reg) {
        this.reg = reg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
