/*
 * Click listener whose onClick does nothing; it only keeps a reference to the product master
 * screen.
 */
package com.welvatix.smartplus;

import android.view.View;

class ProductMasterClickListener implements  View.OnClickListener {
    final ProductMaster master;

    ProductMasterClickListener(ProductMaster master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
    }
}
