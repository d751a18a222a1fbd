/*
 * Negative-button handler for the month dialog built by GstMonthDialogListener. Its onClick takes
 * no action, and the AlertDialog closes itself when the button is pressed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class GstMonthCancelListener implements DialogInterface.OnClickListener {
    final GstMonthDialogListener parent;

    GstMonthCancelListener(GstMonthDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
