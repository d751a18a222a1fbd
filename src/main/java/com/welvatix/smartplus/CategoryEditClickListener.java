/*
 * Opens the Category_Master screen for the category tapped in the ListCategory list. The tapped
 * row's "catcode" is stored in the activity's selectedCode before the screen starts, so the
 * activity holds the same code that is sent as "categoryid".
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class CategoryEditClickListener implements AdapterView.OnItemClickListener {
    final ListCategory category;
    final ListView listView;

    CategoryEditClickListener(ListCategory category, ListView listView) {
        this.category = category;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        @SuppressWarnings("unchecked")
        HashMap<String, String> amap = (HashMap<String, String>) listView.getAdapter().getItem(position);
        category.selectedCode=amap.get("catcode");
        Intent intent = new Intent(category, Category_Master.class);
        intent.putExtra("categoryid", category.selectedCode);
        category.startActivity(intent);
    }
}
