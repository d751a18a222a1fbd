/*
 * A long press on a scheme row stores its "schcode" in owner.unusedText, where the menu and delete
 * handlers read it. It then opens a menu titled with "schname" that offers change, delete and
 * detail. SchemeMenuClickListener receives the same items array so it can match the pick.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

// ListScheme
class ListSchemeLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListScheme owner;
    final ListView list;

    ListSchemeLongClickListener(ListScheme owner, ListView list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int
            position, long id) {
        HashMap<String, String> setMap = (HashMap<String, String>) list
                .getAdapter().getItem(position);
        owner.unusedText = setMap.get("schcode");
        final CharSequence[] items = {owner.getString(R.string
                .label_chngscheme), owner.getString(R.string
                .label_delscheme), owner.getString(R.string
                .label_schemedetail)};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle(setMap.get("schname"));
        builder.setItems(items, new SchemeMenuClickListener(this, items));
        builder.show();
        // Returning true consumes the press, so no ordinary item click follows.
        return true;
    }
}
