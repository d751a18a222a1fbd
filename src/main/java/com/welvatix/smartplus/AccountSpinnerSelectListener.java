/*
 * Keeps acclist.filterText in step with the spinner by copying the chosen row's "crdbcode" value
 * on each selection. Clearing the selection leaves the last value in place.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AccountSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final acclist accountList;

    AccountSpinnerSelectListener(acclist accountList) { this.accountList = accountList; }

    @Override public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> item = (HashMap<String,String>)spinner.getAdapter().getItem(position);
        // A row without a "crdbcode" key sets filterText to null.
        accountList.filterText = item.get("crdbcode");
    }

    @Override public void onNothingSelected(AdapterView<?> parent) { /* no-op */ }
}
