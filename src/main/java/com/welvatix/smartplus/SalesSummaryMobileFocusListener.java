/*
 * When the mobile field of the sales summary gains focus, opens DialogCalc with the field's
 * current text and waits for a result under request code 11.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class SalesSummaryMobileFocusListener implements View.OnFocusChangeListener {
    final sales_summary owner;

    SalesSummaryMobileFocusListener(sales_summary sales_summaryVar) {
        owner = sales_summaryVar;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // Only gaining focus (z true) launches the dialog; losing focus returns at once.
        if (!z) {
            return;
        }
        Intent intent = new Intent(owner, DialogCalc.class);
        intent.putExtra("val", owner.mobileInput.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        owner.startActivityForResult(intent, 11);
    }
}
