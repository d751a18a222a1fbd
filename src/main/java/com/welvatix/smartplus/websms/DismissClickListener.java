/*
 * Closes the delete confirmation dialog without touching any data; it serves as that prompt's
 * negative button.
 */
package com.welvatix.smartplus.websms;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final ListSmsProfile profile;

    DismissClickListener(ListSmsProfile profile) {
        this.profile = profile;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
