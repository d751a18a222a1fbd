/*
 * Dialog button listener whose only action is to cancel the dialog it belongs to, keeping a
 * ListProduct reference.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ListProduct i;


    CancelClickListener(final ListProduct i) {

        this.i = i;

    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
