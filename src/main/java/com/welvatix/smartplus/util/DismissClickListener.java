/*
 * Dialog button handler that dismisses the AlertDialog given at construction, which need not be
 * the dialog that reports the click.
 */
package com.welvatix.smartplus.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    DismissClickListener(AlertDialog paramAlertDialog) {
        this.dialog=paramAlertDialog;
    }

    public void onClick(DialogInterface param1DialogInterface, int param1Int) {
        this.dialog.dismiss();
    }
}
