/*
 * On click, opens DialogCalc with ProductMaster's mrp text and waits for the result under request
 * code 13, apart from the openingStock calculator's code 14.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class ProductMasterValueCalcListener implements View.OnClickListener {
    final ProductMaster productMaster;

    ProductMasterValueCalcListener(ProductMaster productMaster) {
        this.productMaster = productMaster;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.productMaster, DialogCalc.class);
        intent.putExtra("val", this.productMaster.mrp.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        this.productMaster.startActivityForResult(intent, 13);
    }
}
