/*
 * Deletes the scheme whose code ListSchemeLongClickListener last stored in owner.unusedText, so
 * that code must be set before this dialog is shown.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// ListScheme
class ListSchemeConfirmListener implements DialogInterface.OnClickListener {
    final ListScheme owner;

    ListSchemeConfirmListener(ListScheme owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteScheme(owner.unusedText);

    }
}
