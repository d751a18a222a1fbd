/*
 * Applies per-item values typed into a dialog's layout to invoice lines when the dialog button is
 * pressed. It walks invoice.cursor and reads the EditText for each row, storing each non-empty
 * entry in invoice.itemMap under "T" plus the code. With the checkbox clear, only the current
 * itemMap line is recalculated through removeLine. With it checked, the value goes into every line
 * of itemAdapter and each line is recalculated. The adapter is notified at the end either way,
 * even when the cursor has no rows.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

class InvoiceRateListener implements DialogInterface.OnClickListener {
    final Invoice invoice;
    final LinearLayout layout;
    final CheckBox checkBox;

    InvoiceRateListener(Invoice invoice, LinearLayout layout, CheckBox checkBox) {
        this.invoice = invoice;
        this.layout = layout;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.invoice.cursor.getCount() > 0) {
            // value and itemCode keep only the last non-empty entry of the walk, and the checked
            // branch copies just that pair to every line. For example, entries for codes 5 and 9
            // leave itemCode "9" with its value. If every field is empty, the key is plain "T" and
            // the value "0.0".
            double value = 0.0D;
            this.invoice.cursor.moveToFirst();
            String itemCode = "";

            // each row's icode is also the view id of its input field in the layout
            while (!this.invoice.cursor.isAfterLast()) {
                if (!((EditText) this.layout.findViewById(this.invoice.cursor.getInt(this.invoice.cursor.getColumnIndex("icode")))).getText().toString().isEmpty()) {
                    // Double.valueOf throws NumberFormatException on text that is not a number,
                    // and nothing in this method catches it.
                    value = Double.valueOf(((EditText) this.layout.findViewById(this.invoice.cursor.getInt(this.invoice.cursor.getColumnIndex("icode")))).getText().toString());
                    itemCode = this.invoice.cursor.getString(this.invoice.cursor.getColumnIndex("icode"));
                    this.invoice.itemMap.put("T" + this.invoice.cursor.getString(this.invoice.cursor.getColumnIndex("icode")), String.valueOf(value));
                }
                this.invoice.cursor.moveToNext();
            }

            if (!this.checkBox.isChecked()) {
                // The rate is read from "prdrate" before removeLine, which runs with this rate in
                // place.
                this.invoice.rate = Double.valueOf(this.invoice.itemMap.get("prdrate"));
                this.invoice.removeLine(this.invoice.itemMap, false);
            } else {
                // Each pass points itemMap at that adapter row's own map, so the put and
                // removeLine act on that row; after the loop itemMap is left on the last row.
                for (int row = 0; row < this.invoice.itemAdapter.getCount(); ++row) {
                    this.invoice.itemMap = (HashMap) this.invoice.itemAdapter.getItem(row);
                    StringBuilder key = new StringBuilder();
                    key.append("T");
                    key.append(itemCode);
                    this.invoice.itemMap.put(key.toString(), String.valueOf(value));
                    this.invoice.rate = Double.valueOf(this.invoice.itemMap.get("prdrate"));
                    this.invoice.removeLine(this.invoice.itemMap, false);
                }
            }
        }

        this.invoice.itemAdapter.notifyDataSetChanged();
    }
}
