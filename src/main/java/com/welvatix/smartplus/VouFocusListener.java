/*
 * When the voucher number field gains focus, starts DialogCalc for a result with request code 11
 * and passes the field's current text as the "val" extra; losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class VouFocusListener implements View.OnFocusChangeListener {
    private final ListVouNo activity;

    VouFocusListener(ListVouNo activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Intent i = new Intent(activity, DialogCalc.class);
            i.putExtra("val", activity.voucherNoField.getText().toString());
            i.setType("vnd.android.cursor.dir/phone_v2");
            activity.startActivityForResult(i, 11);
        }
    }
}
