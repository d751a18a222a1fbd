/*
 * Dialog button handler for CompanyRestoreHelper whose click does nothing; an AlertDialog button
 * still dismisses its dialog by itself.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

// CompanyRestoreHelper
class CompanyRestoreNoOpListener implements DialogInterface.OnClickListener {
    final CompanyRestoreHelper owner;

    CompanyRestoreNoOpListener(CompanyRestoreHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
