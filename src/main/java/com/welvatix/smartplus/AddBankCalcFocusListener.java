/*
 * When the field gains focus, this opens DialogCalc seeded with owner.amountEdit's text under the
 * extra "val". The result comes back to owner's onActivityResult with request code 11. Losing
 * focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

class AddBankCalcFocusListener implements View.OnFocusChangeListener {
    final addbankdet owner;

    AddBankCalcFocusListener(addbankdet owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Intent contactPickerIntent = new Intent(owner, DialogCalc.class);
            contactPickerIntent.putExtra("val",
                    owner.amountEdit.getText().toString());
            contactPickerIntent.setType(Phone.CONTENT_TYPE);
            owner.startActivityForResult(contactPickerIntent, 11);
        }
    }
}
