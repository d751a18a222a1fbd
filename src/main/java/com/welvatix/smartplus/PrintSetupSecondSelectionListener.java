/*
 * Records the "code" value of the selected spinner item as print_setup.totSummary. The adapter's
 * items must be HashMaps holding a String under "code", and clearing the selection keeps the last
 * value.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class PrintSetupSecondSelectionListener implements AdapterView.OnItemSelectedListener {
    private final print_setup setup;

    PrintSetupSecondSelectionListener(print_setup setup) {
        this.setup = setup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) parent.getAdapter().getItem(position);
        setup.totSummary = (String) item.get("code");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
