package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Closes the dialog; this button does nothing else.
 */
class CancelDialogListener4 implements DialogInterface.OnClickListener {
    final ListCategory category;

    CancelDialogListener4(ListCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
