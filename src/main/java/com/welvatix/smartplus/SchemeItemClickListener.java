/*
 * Opens Scheme_Master for a tapped scheme row. It passes the row's schcode as the schemeid extra
 * and keeps a copy on ListScheme.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class SchemeItemClickListener implements AdapterView.OnItemClickListener {
    final ListView listView;
    final ListScheme listScheme;

    SchemeItemClickListener(ListScheme listScheme, ListView listView) {
        this.listScheme = listScheme;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HashMap hashMap = (HashMap) this.listView.getAdapter().getItem(i);
        this.listScheme.unusedText = (String) hashMap.get("schcode");
        // There is no empty check, so every tap launches the screen, even when schcode is empty or
        // missing from the row map.
        Intent intent = new Intent(this.listScheme, Scheme_Master.class);
        intent.putExtra("schemeid", this.listScheme.unusedText);
        this.listScheme.startActivity(intent);
    }
}
