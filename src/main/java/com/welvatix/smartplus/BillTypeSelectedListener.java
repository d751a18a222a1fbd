/*
 * Copies the "btcode" of the picked spinner row into CheckOut.billTypeCode, which is where the
 * checkout screen reads the current bill type from.
 */
package com.welvatix.smartplus;

import android.widget.AdapterView;
import android.view.View;

import java.util.HashMap;

/**
 * Keeps CheckOut's bill type code ("0", "1" or "2") in step with the bill type spinner.
 */
class BillTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final CheckOut checkOut;

    BillTypeSelectedListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
        // A row without a "btcode" key stores null here.
        checkOut.billTypeCode = item.get("btcode");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
