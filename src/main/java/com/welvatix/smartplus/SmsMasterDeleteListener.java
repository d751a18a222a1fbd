/*
 * Positive-button handler that deletes the SMS whose code is held in master.unusedText, the code
 * stored by the last SmsItemLongClickListener press.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class SmsMasterDeleteListener implements DialogInterface.OnClickListener {
    final ListSmsMaster master;

    SmsMasterDeleteListener(ListSmsMaster master) {
        this.master = master;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        master.deleteSms(master.unusedText);
    }
}
