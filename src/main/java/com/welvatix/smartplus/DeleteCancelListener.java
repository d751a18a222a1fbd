/*
 * When the user declines a deletion, rebuilds the banklist table through setupTable and then
 * dismisses the dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final banklist bankList;

    DeleteCancelListener(banklist bankList) {
        this.bankList = bankList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        bankList.setupTable();
        dialog.dismiss();
    }
}
