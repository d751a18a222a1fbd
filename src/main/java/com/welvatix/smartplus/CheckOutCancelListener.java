/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CheckOutCancelListener implements DialogInterface.OnClickListener {
    final CheckOut owner;

    CheckOutCancelListener(CheckOut owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
