/*
 * Clears the normalGstDateEdit field of the DateTextWatcher's owner when the dialog button this
 * listener is attached to is pressed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ClearTextDialogListener implements DialogInterface.OnClickListener {
    final DateTextWatcher watcher;

    ClearTextDialogListener(DateTextWatcher dateTextWatcher) {
        this.watcher = dateTextWatcher;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.watcher.owner.normalGstDateEdit.setText("");
    }
}
