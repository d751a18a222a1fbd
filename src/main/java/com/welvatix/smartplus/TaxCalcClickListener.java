/*
 * On click, opens DialogCalc with the sgstInput text as val and requests a result with code 13,
 * which keeps its reply apart from the code 12 used for cgstInput.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class TaxCalcClickListener implements View.OnClickListener {
    final Tax_Master master;

    TaxCalcClickListener(Tax_Master tax_Master) {
        master = tax_Master;
    }

    public void onClick(View view) {
        Intent dialog = new Intent(master, DialogCalc.class);
        dialog.putExtra("val", master.sgstInput.getText().toString());
        dialog.setType("vnd.android.cursor.dir/phone_v2");
        master.startActivityForResult(dialog, 13);
    }
}
