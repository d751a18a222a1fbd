/*
 * Confirms a voucher delete by removing the current voucher's rows from T02 and T41, then
 * reloading the order list.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListOrderDeleteClickListener implements DialogInterface.OnClickListener {
    final ListOrder order;

    ListOrderDeleteClickListener(ListOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.order.dbHelper.executeWrite("Delete from T02 where FIELD01 = '" + this.order.voucherNo + "'");
        this.order.dbHelper.executeWrite("Delete from T41 where FIELD01 = '" + this.order.voucherNo + "'");
        // The reload runs after both deletes so the voucher drops out of the list.
        this.order.new LoadTask().execute(new Void[0]);
    }
}
