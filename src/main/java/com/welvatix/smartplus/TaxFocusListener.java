/*
 * When cgstInput gains focus, opens DialogCalc with that field's text as val and requests a result
 * with code 12; losing focus does nothing.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class TaxFocusListener implements View.OnFocusChangeListener {
    final Tax_Master master;

    TaxFocusListener(Tax_Master tax_Master) {
        master = tax_Master;
    }

    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            Intent dialog = new Intent(master, DialogCalc.class);
            dialog.putExtra("val", master.cgstInput.getText().toString());
            dialog.setType("vnd.android.cursor.dir/phone_v2");
            master.startActivityForResult(dialog, 12);
        }
    }
}
