/*
 * Opens table_master for the tapped table. The row's "tcode" is stored as tablelist.tableCode and
 * passed on as the "tableid" extra.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class TableItemClickListener implements AdapterView.OnItemClickListener {
    final tablelist owner;
    final ListView listView;

    TableItemClickListener(tablelist owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> selected = (HashMap<String, String>) listView.getAdapter().getItem(position);
        // The code is kept on the owner as well, so tablelist still holds the last table opened
        // after the new activity starts.
        owner.tableCode = selected.get("tcode");
        Intent nextact = new Intent(owner , table_master.class);
        nextact.putExtra("tableid",owner.tableCode);
        owner.startActivity(nextact);
    }
}
