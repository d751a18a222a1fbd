/*
 * Long-press handler for the category list. It records the pressed row's code on the activity and
 * opens a dialog titled with the category name. The dialog offers change, delete and details
 * actions, and a CategoryOptionsListener handles the choice.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

class CategoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListCategory category;
    final ListView listView;

    CategoryLongClickListener(ListCategory category, ListView listView) {
        this.category = category;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        ListAdapter listAdapter = listView.getAdapter();
        // Assumes every adapter item is a HashMap<String, String> with the keys "catcode" and
        // "catname".
        HashMap<String, String> item = (HashMap<String, String>) listAdapter.getItem(position);
        category.selectedCode = item.get("catcode");
        final CharSequence[] categoryActions = {category.getString(R.string.msg_catchange), category.getString(R.string.msg_cardelete), category.getString(R.string.msg_cardatails)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(category);
        builder.setTitle(item.get("catname"));
        builder.setItems(categoryActions, new CategoryOptionsListener(this, categoryActions));
        builder.show();
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }
}
