/*
 * Reads one EditText per cursor row, found by using the row's icode as its view id, and
 * recalculates items through callRemoveItem. Each non-empty field is written into editingItem
 * under the icode as its key. In the ticked case, only the last non-empty code and its value are
 * copied onto every adapter item before each item is recalculated.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

// Stores the values entered per item code on the selected item, or on every item when the check box is ticked
class ItemQtyUpdateListener implements DialogInterface.OnClickListener {
    final InvoiceFragment owner;
    final Cursor cursor;
    final LinearLayout layout;
    final CheckBox checkBox;

    ItemQtyUpdateListener(InvoiceFragment invoiceFragment,
                                Cursor cursor, LinearLayout linearLayout,
                                CheckBox checkBox) {
        owner = invoiceFragment;
        this.cursor = cursor;
        layout = linearLayout;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialog, int which) {
        // With an empty cursor nothing is stored or recalculated, and only the list refresh at the
        // end runs.
        if (cursor.getCount() > 0) {
            double qty = 0;
            String code = "";
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                EditText qtyBox = (EditText) layout
                        .findViewById(cursor.getInt(cursor
                                .getColumnIndex("icode")));
                if (!qtyBox.getText().toString().isEmpty()) {
                    qtyBox = (EditText) layout.findViewById(cursor.getInt(
                            cursor.getColumnIndex("icode")));
                    // Example: with rows whose icode is 5 and 7 and text "2" only in field 7,
                    // editingItem gets "7" → "2.0", and code and qty end the loop as "7" and 2.0.
                    qty = Double.valueOf(qtyBox.getText().toString());
                    code = cursor.getString(cursor
                            .getColumnIndex("icode"));
                    owner.editingItem.put(cursor.getString(cursor
                                    .getColumnIndex("icode")),
                            String.valueOf(qty));
                }
                cursor.moveToNext();
            }
            if (!checkBox.isChecked()) {
                // unitRate is set from this item's own prdrate before callRemoveItem, so the
                // fragment holds that item's rate during the call.
                owner.unitRate = Double.valueOf(owner.editingItem
                        .get("prdrate"));
                InvoiceFragment.callRemoveItem(owner, owner.editingItem, false);
            } else {
                // editingItem is reassigned on each pass, so after the loop it refers to the last
                // adapter item.
                for (int i = 0; i < owner.itemsAdapter.getCount(); i++) {
                    owner.editingItem = (HashMap<String, String>) owner.itemsAdapter
                            .getItem(i);
                    owner.editingItem.put(code,
                            String.valueOf(qty));
                    owner.unitRate = Double.valueOf(owner.editingItem
                            .get("prdrate"));
                    InvoiceFragment.callRemoveItem(owner, owner.editingItem, false);
                }
            }
        }
        owner.itemsAdapter.notifyDataSetChanged();
    }
}
