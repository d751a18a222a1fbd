/*
 * Stores the account type code of the chosen spinner entry in the add-account screen's
 * registerCode, reading it from the entry map's type key.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class TypeSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final addaccount activity;

    TypeSpinnerSelectedListener(addaccount activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The first entry is a placeholder
        if (i > 0) {
            this.activity.registerCode = (String) ((HashMap) adapterView.getAdapter().getItem(i)).get("type");
        }
    }

    /**
     * Clearing the selection leaves registerCode unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
