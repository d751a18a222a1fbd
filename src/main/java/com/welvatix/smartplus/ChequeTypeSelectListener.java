/*
 * Reacts to a selection in a spinner whose rows are HashMaps: the row's cbcode is stored on the
 * addbankdet screen, and the cheque number and date labels there are rewritten to match.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

class ChequeTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final addbankdet bankDetailScreen;

    ChequeTypeSelectListener(addbankdet bankDetailScreen) {
        this.bankDetailScreen = bankDetailScreen;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap item = (HashMap) adapterView.getAdapter().getItem(position);
        this.bankDetailScreen.bankCashCode = (String) item.get("cbcode");
        this.bankDetailScreen.bankCashSpinner.getSelectedItemPosition();
        // Code "0" gets the chqDD label and any other code gets the doc label; every row needs a
        // cbcode, since equals is called on it.
        if (item.get("cbcode").equals("0")) {
            this.bankDetailScreen.chqNoLabel.setText(this.bankDetailScreen.getString(R.string.chqDD));
        } else {
            this.bankDetailScreen.chqNoLabel.setText(this.bankDetailScreen.getString(R.string.doc));
        }
        this.bankDetailScreen.chqDateLabel.setText(this.bankDetailScreen.getString(R.string.date));
    }

    /**
     * Clearing the selection keeps the last stored code and labels.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
