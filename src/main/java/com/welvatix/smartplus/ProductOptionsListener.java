package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Handles the product long-press menu by matching the chosen label text. It acts on selectedCode.
 */
class ProductOptionsListener implements DialogInterface.OnClickListener {
    final ProductLongClickListener owner;
    final CharSequence[] options;

    ProductOptionsListener(ProductLongClickListener owner, CharSequence[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        ListProduct product = owner.product;
        if (options[item].equals(product.getString(R.string.msg_prddetails))) {
            product.showProductDetails(product.selectedCode);
        } else if (options[item].equals(product.getString(R.string.msg_prddelete))) {
            // A product that any invoice line (T02) refers to is not deleted.
            if (product.isProductUnused(product.selectedCode)) {
                product.showConfirmDialog(product, product.getString(R.string.msg_prddelconfirm), product.getString(R.string.msg_prddel));
            } else {
                Toast.makeText(product, product.getString(R.string.msg_prdnotdeleted), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
