/*
 * When the percent field gains focus, opens DialogCalc with the field's current text as "val". The
 * result returns to Scheme_Master under request code 11. Losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class PercentFocusListener implements View.OnFocusChangeListener {
    final Scheme_Master scheme;

    PercentFocusListener(Scheme_Master scheme) {
        this.scheme = scheme;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Intent intent = new Intent(this.scheme, DialogCalc.class);
            intent.putExtra("val", this.scheme.percentField.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            this.scheme.startActivityForResult(intent, 11);
        }

    }
}
