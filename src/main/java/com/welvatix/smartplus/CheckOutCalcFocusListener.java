/*
 * When the CheckOut amount field gains focus, opens the DialogCalc activity with the field's
 * current text. The result comes back under request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class CheckOutCalcFocusListener implements View.OnFocusChangeListener {
    final CheckOut checkOut;

    CheckOutCalcFocusListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        // Losing focus starts nothing; only gaining focus opens the calculator.
        if (focus) {
            Intent intent = new Intent(checkOut, DialogCalc.class);
            intent.putExtra("val", checkOut.enterAmountEdit.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            checkOut.startActivityForResult(intent, 11);
        }
    }
}
