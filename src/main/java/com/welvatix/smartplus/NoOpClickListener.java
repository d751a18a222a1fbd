/*
 * Dialog click handler that ignores the click; it keeps a reference to its owning listener but
 * does not use it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

/** Does nothing when clicked. */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final GstDurationDialogListener owner;

    NoOpClickListener(GstDurationDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
