/*
 * Handles a long press on a row of the area list. It reads that row's map from the list adapter
 * and stores its AreaCode in the owning arealist's filterText. It then shows a dialog offering
 * modify and delete, and AreaOptionsClickListener handles the choice.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AreaLongClickListener implements AdapterView.OnItemLongClickListener {
    final arealist areaList;

    AreaLongClickListener(arealist areaList) {
        this.areaList = areaList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
        HashMap<String, String> map = (HashMap<String, String>) areaList.listView.getAdapter().getItem(i);
        // The code is kept on the activity, so the pressed row's area stays known after this
        // method returns.
        areaList.filterText = map.get("AreaCode");
        final CharSequence[] items = {
                areaList.getString(R.string.msg_areamodify),
                areaList.getString(R.string.msg_areadelete)
        };
        AlertDialog.Builder trb = new AlertDialog.Builder(areaList);
        trb.setTitle(areaList.getString(R.string.msg_areaoption));
        trb.setItems(items, new AreaOptionsClickListener(this, items));
        trb.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
