/*
 * Dialog click listener built with a ListCategory screen; calling cancel() runs any cancel
 * listener set on the dialog before dismissing it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Closes the dialog; this button does nothing else.
 */
class ListCategoryCancelListener implements DialogInterface.OnClickListener {
    final ListCategory category;

    ListCategoryCancelListener(ListCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
