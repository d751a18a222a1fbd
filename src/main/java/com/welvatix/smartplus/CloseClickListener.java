/*
 * Closes a dialog opened from ListPartyReport by cancelling it when its button is pressed, without
 * changing report state.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    private final ListPartyReport report;

    CloseClickListener(ListPartyReport report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        dlg.cancel();
    }
}
