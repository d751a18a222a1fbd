/*
 * When the product screen's sale price field gains focus, this handler opens the DialogCalc screen
 * with the current price text under "val".
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class ProductCalcFocusListener implements View.OnFocusChangeListener {

    final ProductMaster owner;

    ProductCalcFocusListener(ProductMaster productMaster) {
        this.owner = productMaster;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus starts the calculator. Losing focus does nothing.
        if (hasFocus) {
            Intent intentMain = new Intent(this.owner, DialogCalc.class);
            intentMain.putExtra("val", this.owner.salePrice.getText().toString());
            intentMain.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // The result comes back to the owner's onActivityResult under request code 11.
            this.owner.startActivityForResult(intentMain, 11);
        }
    }
}
