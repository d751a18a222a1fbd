/*
 * Each click opens DialogCalc seeded with owner.defaultQty's text under "val". The result reaches
 * owner's onActivityResult with request code 15.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

// ProductMaster
class ProductQtyCalcClickListener implements View.OnClickListener {
    final ProductMaster owner;

    ProductQtyCalcClickListener(ProductMaster owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent contactPickerIntent = new Intent(owner, DialogCalc.class);
        contactPickerIntent.putExtra("val", owner.defaultQty.getText()
                .toString());
        // DialogCalc is named directly, so this type does not choose which activity opens.
        contactPickerIntent.setType(Phone.CONTENT_TYPE);
        owner.startActivityForResult(contactPickerIntent, 15);
    }
}
