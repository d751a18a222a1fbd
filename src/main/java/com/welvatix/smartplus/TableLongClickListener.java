/*
 * On a long press of a table row, this handler records the table's "tcode" on the tablelist
 * screen. It then opens a dialog titled with "tname" that offers a change option and a delete
 * option, handled by TableOptionListener.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class TableLongClickListener implements AdapterView.OnItemLongClickListener {

    final tablelist owner;
    final ListView listView;

    TableLongClickListener(tablelist tablelist, ListView listView) {
        this.owner = tablelist;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
        HashMap item        = (HashMap) this.listView.getAdapter().getItem(itemPosition);
        // Stored before the dialog opens, because the option handler reads selectedTableCode from
        // the screen, not from the row.
        owner.selectedTableCode = (String) item.get("tcode");
        final CharSequence[] items = {owner.getString(R.string.msg_tablechange), owner.getString(R.string.msg_tabledelete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle((String) item.get("tname"));
        // The same labels are passed to the handler, which matches the chosen entry by its text.
        builder.setItems(items, new TableOptionListener(this,items));
        builder.show();
        // Returning true marks the long press as consumed, so it is not also treated as a normal
        // click.
        return true;
    }
}
