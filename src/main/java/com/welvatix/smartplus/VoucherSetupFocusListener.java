/*
 * On gaining focus, minStockEdit is set to TYPE_NULL so it takes no soft-keyboard input, and
 * DialogCalc opens seeded with its text. The result returns to owner's onActivityResult with
 * request code 11. That code is distinct from the 12 used for qtyDecimalEdit.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.view.View;

// voucher_setup
class VoucherSetupFocusListener implements View.OnFocusChangeListener {

    final voucher_setup owner;

    VoucherSetupFocusListener(voucher_setup owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.minStockEdit.setInputType(InputType.TYPE_NULL);
            Intent contactPickerIntent = new Intent(owner, DialogCalc.class);
            contactPickerIntent.putExtra("val",
                    owner.minStockEdit.getText().toString());
            contactPickerIntent.setType(Phone.CONTENT_TYPE);
            owner.startActivityForResult(contactPickerIntent, 11);
        }
    }
}
