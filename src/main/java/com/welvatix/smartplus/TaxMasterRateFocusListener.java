/*
 * Each time the watched view gains focus, this opens DialogCalc seeded with Tax_Master's
 * cessConvInput text and waits for the result under request code 17. Losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class TaxMasterRateFocusListener implements View.OnFocusChangeListener {
    final Tax_Master taxMaster;

    TaxMasterRateFocusListener(Tax_Master taxMaster) {
        this.taxMaster = taxMaster;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Intent intent = new Intent(this.taxMaster, DialogCalc.class);
            intent.putExtra("val", this.taxMaster.cessConvInput.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            // 17 keeps this result apart from the 16 used by TaxMasterAmountFocusListener.
            this.taxMaster.startActivityForResult(intent, 17);
        }

    }
}
