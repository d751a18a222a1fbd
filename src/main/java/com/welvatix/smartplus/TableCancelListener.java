/*
 * Dialog button handler for the tablelist screen whose click only cancels its dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class TableCancelListener implements DialogInterface.OnClickListener {
    final tablelist owner;

    TableCancelListener(tablelist tablelist) {
        this.owner = tablelist;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
