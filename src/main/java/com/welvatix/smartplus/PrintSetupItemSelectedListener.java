/*
 * Keeps print_setup's hsnCode in step with the spinner, copying the code value from each selected
 * map item.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class PrintSetupItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final print_setup setup;

    PrintSetupItemSelectedListener(print_setup setup) {
        this.setup = setup;
    }

    /**
     * A cleared selection leaves hsnCode at its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemSelected(AdapterView<?> parent, View view, int itemposition, long id) {
        // An item without a code key sets hsnCode to null.
        this.setup.hsnCode = (String) ((HashMap<String, String>) parent.getAdapter().getItem(itemposition)).get("code");
    }
}
