/*
 * Toggles a tapped tax scheme row in a numbered selection kept on TaxSchemtLlist, storing the
 * row's number under its iSeq key.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class TaxSchemeItemClickListener implements AdapterView.OnItemClickListener {
    final TaxSchemtLlist list;
    final ListView listView;

    TaxSchemeItemClickListener(TaxSchemtLlist list, ListView listView) {
        this.list = list;
        this.listView = listView;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = (HashMap<String, Object>) listView.getAdapter().getItem(position);
        Object iSeq = item.get("iSeq");
        // A numbered row loses its number and lastSeq drops by one, but the row stays in
        // selectedItems.
        if (iSeq != null) {
            list.currentSeq = Integer.parseInt(iSeq.toString());
            item.put("iSeq", null);
            list.lastSeq--;
        } else {
            // lastSeq rises only while it is below the row count, so with 3 rows and lastSeq 3 the
            // new row also gets 3.
            if (listView.getAdapter().getCount() > list.lastSeq){
                list.lastSeq++; }
            item.put("iSeq", list.lastSeq);
            list.currentSeq = list.lastSeq;
            list.selectedItems.add(item);
        }
        list.adapter.notifyDataSetChanged();
        // decrementSeqsAbove receives the removed or newly given number after the adapter has been
        // notified.
        list.decrementSeqsAbove(list.currentSeq);
    }
}
