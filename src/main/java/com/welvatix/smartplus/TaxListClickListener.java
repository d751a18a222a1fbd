/*
 * Opens Tax_Master for the tapped row of the tax list. The row's adapter map supplies its
 * "taxcode", which is stored in ListTax's filterText and passed as the "taxid" extra.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class TaxListClickListener implements AdapterView.OnItemClickListener {
    final ListTax tax;
    final ListView listView;

    TaxListClickListener(ListTax tax, ListView listView) {
        this.tax = tax;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Rows are read as string maps from the listView given at construction, not from the
        // parent argument.
        HashMap<String, String> map = (HashMap<String, String>) listView.getAdapter().getItem(i);
        tax.filterText = map.get("taxcode");
        Intent objIndent = new Intent(tax, Tax_Master.class);
        objIndent.putExtra("taxid", tax.filterText);
        tax.startActivity(objIndent);
    }
}
