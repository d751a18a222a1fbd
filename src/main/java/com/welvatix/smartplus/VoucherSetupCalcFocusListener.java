/*
 * On gaining focus, qtyDecimalEdit is set to TYPE_NULL so it takes no soft-keyboard input, and
 * DialogCalc opens seeded with its text. The result returns to owner's onActivityResult with
 * request code 12. That code is distinct from the 11 used for minStockEdit.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.view.View;

class VoucherSetupCalcFocusListener implements View.OnFocusChangeListener {
    final voucher_setup owner;

    VoucherSetupCalcFocusListener(voucher_setup owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.qtyDecimalEdit.setInputType(InputType.TYPE_NULL);
            Intent contactPickerIntent = new Intent(owner, DialogCalc.class);
            contactPickerIntent.putExtra("val",
                    owner.qtyDecimalEdit.getText().toString());
            contactPickerIntent.setType(Phone.CONTENT_TYPE);
            owner.startActivityForResult(contactPickerIntent, 12);
        }
    }
}
