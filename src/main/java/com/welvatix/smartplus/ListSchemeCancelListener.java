/*
 * Dialog button handler for ListScheme that cancels the dialog, which also runs any cancel
 * listener set on it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// ListScheme
class ListSchemeCancelListener implements DialogInterface.OnClickListener {
    final ListScheme owner;

    ListSchemeCancelListener(ListScheme owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}
