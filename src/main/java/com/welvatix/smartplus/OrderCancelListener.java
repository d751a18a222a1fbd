/*
 * Dismisses its dialog by cancelling it; onClick never reads the held ListOrder.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnClickListener {
    final ListOrder listOrder;

    OrderCancelListener(ListOrder listOrder) {
        this.listOrder = listOrder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
