/*
 * Opens the product ledger screen, list_prod_ledger, for a product tapped in ListStock. The row's
 * "prdcode" is passed as "aCode" and its "prdname" as "aCname".
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class StockItemClickListener implements AdapterView.OnItemClickListener {
    final ListStock stock;
    final ListView listView;

    StockItemClickListener(ListStock stock, ListView listView) {
        this.stock = stock;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) listView.getAdapter().getItem(position);
        // The code is kept in stock.placeholder even when empty. An empty code opens nothing, and
        // a row without the key makes isEmpty throw.
        stock.placeholder = map.get("prdcode");

        if (stock.placeholder.isEmpty()) {

        }
        else {
            Intent intent = new Intent(stock, list_prod_ledger.class);
            intent.putExtra("aCode", stock.placeholder);
            intent.putExtra("aCname", map.get("prdname"));
            stock.startActivity(intent);
        }
    }
}
