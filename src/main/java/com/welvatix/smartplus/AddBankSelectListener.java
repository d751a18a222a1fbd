/*
 * Keeps owner.rpCode in step with the spinner. Each selection fetches the row's HashMap from the
 * adapter and copies its "rpcode" entry.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// addbankdet
class AddBankSelectListener implements AdapterView.OnItemSelectedListener {
    final addbankdet owner;

    AddBankSelectListener(addbankdet owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        HashMap<String, String> accountMap = (HashMap<String, String>) ((AdapterView<?>) arg0)
                .getAdapter().getItem(arg2);
        owner.rpCode = accountMap.get("rpcode");
    }

    /**
     * With nothing selected, rpCode keeps the last selected value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
