/*
 * Dialog button handler for CompanyRestoreHelper that cancels the dialog, so any cancel listener
 * registered on that dialog runs too.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// CompanyRestoreHelper
class CompanyRestoreCancelListener implements DialogInterface.OnClickListener {
    final CompanyRestoreHelper owner;

    CompanyRestoreCancelListener(CompanyRestoreHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }

}
