/*
 * Cancels the dialog whose button was pressed, which also fires any cancel listener registered on
 * that dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    private final YearEnd yearEnd;

    CancelListener(YearEnd yearEnd) {
        this.yearEnd = yearEnd;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
