/*
 * Dialog button handler that empties the GST setup's date field after a date is rejected, so the
 * user must type it again.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ClearTextClickListener implements  DialogInterface.OnClickListener {
    final GstDateTextWatcher watcher;

    ClearTextClickListener(GstDateTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.watcher.setup.compoundDateEdit.setText("");
    }
}
