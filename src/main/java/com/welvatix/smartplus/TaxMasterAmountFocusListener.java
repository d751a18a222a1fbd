/*
 * Each time the watched view gains focus, this opens DialogCalc seeded with Tax_Master's
 * addiCessInput text and waits for the result under request code 16. Losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class TaxMasterAmountFocusListener implements View.OnFocusChangeListener {
    final Tax_Master taxMaster;

    TaxMasterAmountFocusListener(Tax_Master taxMaster) {
        this.taxMaster = taxMaster;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Intent intent = new Intent(this.taxMaster, DialogCalc.class);
            intent.putExtra("val", this.taxMaster.addiCessInput.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            this.taxMaster.startActivityForResult(intent, 16);
        }

    }
}
