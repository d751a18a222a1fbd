/*
 * Dialog confirm handler that hands ListProduct's current product code to deleteProduct for
 * removal.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListProductConfirmListener implements DialogInterface.OnClickListener {
    final ListProduct product;

    ListProductConfirmListener(ListProduct product) { this.product = product; }

    @Override public void onClick(DialogInterface dialog , int which ){
        // Uses product.selectedCode as it is at click time.
        product.deleteProduct(product.selectedCode);
    }
}
