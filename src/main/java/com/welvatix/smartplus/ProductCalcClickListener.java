/*
 * Opens the calculator screen seeded with the product's purchase price text. It is started for a
 * result with request code 12, which the result handler must match.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class ProductCalcClickListener implements View.OnClickListener {
    final ProductMaster master;

    ProductCalcClickListener(ProductMaster master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.master, DialogCalc.class);
        intent.putExtra("val", this.master.purchasePrice.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        this.master.startActivityForResult(intent, 12);
    }
}
