/*
 * Confirms a deletion: the voucher named by the key given at construction is deleted through
 * banklist's reportPrinter, and then the table is rebuilt so the voucher no longer appears.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final String key;
    private final banklist bankList;

    DeleteConfirmListener(banklist bankList, String key) {
        this.bankList = bankList;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        bankList.reportPrinter.deleteVoucher(key);
        bankList.setupTable();
        dialog.dismiss();
    }
}
