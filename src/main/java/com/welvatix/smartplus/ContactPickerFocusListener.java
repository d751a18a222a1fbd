/*
 * When the watched view gains focus, starts DialogCalc for a result with request code 14 and
 * passes the current igstInput text of Tax_Master under "val"; losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class ContactPickerFocusListener implements View.OnFocusChangeListener {
    final Tax_Master taxMaster;

    ContactPickerFocusListener(Tax_Master taxMaster) {
        this.taxMaster = taxMaster;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }

        Intent intent = new Intent(taxMaster, DialogCalc.class);
        intent.putExtra("val", taxMaster.igstInput.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        // Tax_Master gets the reply in its activity-result callback, told apart by request code
        // 14.
        taxMaster.startActivityForResult(intent, 14);
    }
}
