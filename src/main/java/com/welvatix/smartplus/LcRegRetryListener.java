/*
 * Calls submitSurrender on the lcReg screen whenever the dialog button this listener is attached
 * to is clicked.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class LcRegRetryListener implements DialogInterface.OnClickListener {
    final lcReg reg;

    LcRegRetryListener(lcReg reg) {
        this.reg = reg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.reg.submitSurrender();
    }
}
