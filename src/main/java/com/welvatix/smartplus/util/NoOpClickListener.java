/*
 * Dialog button handler that does nothing itself; any response comes from the dialog's own button
 * handling.
 */
package com.welvatix.smartplus.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
