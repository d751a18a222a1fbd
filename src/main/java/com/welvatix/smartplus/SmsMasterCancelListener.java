/*
 * Negative-button handler for a ListSmsMaster dialog whose one action is to cancel that dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class SmsMasterCancelListener implements DialogInterface.OnClickListener {
    final ListSmsMaster master;

    SmsMasterCancelListener(ListSmsMaster master) {
        this.master = master;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
