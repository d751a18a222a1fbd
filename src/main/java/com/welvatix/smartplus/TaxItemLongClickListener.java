/*
 * Long-press handler for the tax list that records the pressed row's taxcode in
 * ListTax.filterText. It then shows a menu titled with the tax name, offering change, delete and
 * detail.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class TaxItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListView listView;
    final ListTax tax;

    TaxItemLongClickListener(ListTax tax, ListView listView) {
        this.tax = tax;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> item = (HashMap) this.listView.getAdapter().getItem(position);
        // Stored on the activity before the menu opens because TaxActionClickListener reads the
        // code from there.
        this.tax.filterText = (String) item.get("taxcode");
        CharSequence[] options = {this.tax.getString(R.string.label_chngtax), this.tax.getString(R.string.label_deltax), this.tax.getString(R.string.label_taxdetail)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.tax);
        builder.setTitle((String) item.get("taxname"));
        builder.setItems(options, new TaxActionClickListener(this, options, item));
        builder.show();
        // Returning true consumes the long-press.
        return true;
    }
}
