/*
 * Dialog button handler that cancels its dialog and leaves the product list untouched.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListProductCancelListener implements DialogInterface.OnClickListener {
    final ListProduct product;

    ListProductCancelListener(ListProduct product) { this.product = product; }

    @Override public void onClick(DialogInterface dialog , int which ){
        dialog.cancel();
    }
}
