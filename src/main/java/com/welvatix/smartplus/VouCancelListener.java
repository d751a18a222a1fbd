/*
 * Cancels the dialog whose button was pressed; the ListVouNo activity and its voucher fields stay
 * as they were.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class VouCancelListener implements DialogInterface.OnClickListener {
    private final ListVouNo activity;

    VouCancelListener(ListVouNo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
