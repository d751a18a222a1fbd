/*
 * Copies the values typed into a dialog of per-item tax fields into the invoice's taxValues map,
 * then recalculates the line. It walks invoice.itemCursor from its first row, finds the EditText
 * in layout whose id equals that row's TaxScheme.ItemCode, and stores the text, or "0" when it is
 * empty, under "T" plus the code. Afterwards the product rate is read from the prdrate entry,
 * removeLine is called with false, and the item list is refreshed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

class TaxSchemeSaveClickListener implements DialogInterface.OnClickListener {
    final Invoice invoice;
    final LinearLayout layout;

    TaxSchemeSaveClickListener(Invoice invoice, LinearLayout linearLayout) {
        this.invoice = invoice;
        layout = linearLayout;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (invoice.itemCursor.getCount() > 0) {
            invoice.itemCursor.moveToFirst();
            while (!invoice.itemCursor.isAfterLast()) {
                HashMap<String, String> hashMap;
                String key;
                String value;
                // View ids are the item codes themselves, so the layout must contain an EditText
                // whose id equals each row's code.
                if (!((EditText) layout.findViewById(invoice.itemCursor.getInt(invoice.itemCursor.getColumnIndex("TaxScheme.ItemCode")))).getText().toString().isEmpty()) {
                    hashMap = invoice.taxValues;
                    key = "T" + invoice.itemCursor.getString(invoice.itemCursor.getColumnIndex("TaxScheme.ItemCode"));
                    value = ((EditText) layout.findViewById(invoice.itemCursor.getInt(invoice.itemCursor.getColumnIndex("TaxScheme.ItemCode")))).getText().toString();
                } else {
                    hashMap = invoice.taxValues;
                    // For example, ItemCode 5 with an empty field puts T5 mapped to "0", so every
                    // cursor row leaves an entry in taxValues.
                    key = "T" + invoice.itemCursor.getString(invoice.itemCursor.getColumnIndex("TaxScheme.ItemCode"));
                    value = "0";
                }
                hashMap.put(key, value);
                invoice.itemCursor.moveToNext();
            }
            // prdrate must already hold numeric text in taxValues, because this loop writes only
            // keys that start with T.
            invoice.productRate = Double.valueOf(invoice.taxValues.get("prdrate"));
            invoice.removeLine(invoice.taxValues, false);
        }
        // This refresh runs even when the cursor is empty, in which case taxValues is left
        // unchanged.
        invoice.itemAdapter.notifyDataSetChanged();
    }
}
