/*
 * When the field gains focus, this opens DialogCalc seeded with owner.pincodeEdit's text under the
 * extra "val". The result comes back to owner's onActivityResult with request code 13. Losing
 * focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

// addaccount
class AddAccountCalcFocusListener implements View.OnFocusChangeListener {
    final addaccount owner;

    AddAccountCalcFocusListener(addaccount owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Intent contactPickerIntent = new Intent(owner, DialogCalc.class);
            contactPickerIntent.putExtra("val",
                    owner.pincodeEdit.getText().toString());
            // DialogCalc is named directly in the intent, so this type does not choose which
            // activity opens.
            contactPickerIntent.setType(Phone.CONTENT_TYPE);
            owner.startActivityForResult(contactPickerIntent, 13);
        }
    }
}
