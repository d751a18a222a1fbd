/*
 * Opens the ListStock screen for a tapped category row, passing on the row's code and name, and
 * records the code on the CategoryLedger.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ListView listView;
    final CategoryLedger categoryLedger;

    CategoryItemClickListener(CategoryLedger categoryLedger, ListView listView) {
        this.categoryLedger = categoryLedger;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HashMap hashMap = (HashMap) this.listView.getAdapter().getItem(i);
        // The code is stored even when it is empty, so filterText always holds the last tapped
        // row's code.
        this.categoryLedger.filterText = (String) hashMap.get("prdcode");
        if (!this.categoryLedger.filterText.isEmpty()) {
            // The static mode is set before the launch, so the value is already in place when
            // ListStock starts.
            ListStock.mode = "Cat";
            Intent intent = new Intent(this.categoryLedger, ListStock.class);
            intent.putExtra("aCode", this.categoryLedger.filterText);
            intent.putExtra("aCname", (String) hashMap.get("prdname"));
            this.categoryLedger.startActivity(intent);
        }
    }
}
