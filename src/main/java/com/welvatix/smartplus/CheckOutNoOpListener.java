/*
 * Dialog button handler with an empty body; an AlertDialog button still closes its dialog after
 * the click.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CheckOutNoOpListener implements DialogInterface.OnClickListener {
    final CheckOut owner;

    CheckOutNoOpListener(CheckOut owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
