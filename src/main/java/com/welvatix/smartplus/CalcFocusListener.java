/*
 * When the tax percent field gains focus, this listener opens DialogCalc with the field's current
 * text as the "val" extra. The result returns to Tax_Master under request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class CalcFocusListener implements View.OnFocusChangeListener {
    final Tax_Master taxMaster;

    CalcFocusListener(Tax_Master taxMaster) {
        this.taxMaster = taxMaster;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only gaining it launches the calculator.
        if (hasFocus) {
            Intent intent = new Intent(taxMaster, DialogCalc.class);
            intent.putExtra("val", taxMaster.percentInput.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            taxMaster.startActivityForResult(intent, 11);
        }
    }
}
