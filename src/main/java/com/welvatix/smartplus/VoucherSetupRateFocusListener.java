/*
 * Opens the DialogCalc calculator, seeded with the rate field's text, whenever that field on
 * voucher_setup gains focus.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class VoucherSetupRateFocusListener implements View.OnFocusChangeListener {
    final voucher_setup voucherSetup;

    VoucherSetupRateFocusListener(voucher_setup voucherSetup) {
        this.voucherSetup = voucherSetup;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Input type 0 is TYPE_NULL, which keeps the soft keyboard from appearing.
            this.voucherSetup.rateDecimalEdit.setInputType(0);
            Intent calcIntent = new Intent(this.voucherSetup, DialogCalc.class);
            calcIntent.putExtra("val", this.voucherSetup.rateDecimalEdit.getText().toString());
            calcIntent.setType("vnd.android.cursor.dir/phone_v2");
            // Request code 13 tags the result sent back to voucher_setup.
            this.voucherSetup.startActivityForResult(calcIntent, 13);
        }
    }
}
