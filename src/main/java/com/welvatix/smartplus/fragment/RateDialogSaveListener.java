/*
 * Save handler for a dialog that has one input per tax item code. It copies each typed value into
 * the fragment's editingItem map, reads the unit rate back from that map and passes the updated
 * item to InvoiceFragment.callRemoveItem with false. The cursor's rows supply the codes and the
 * layout holds the matching inputs. The fragment's item list is redrawn after every click, even
 * when the cursor is empty.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;

class RateDialogSaveListener implements DialogInterface.OnClickListener {
    final InvoiceFragment fragment;

    final Cursor cursor;

    final LinearLayout layout;

    RateDialogSaveListener(InvoiceFragment paramInvoiceFragment, Cursor paramCursor, LinearLayout paramLinearLayout) {
        this.fragment = paramInvoiceFragment;
        this.cursor = paramCursor;
        this.layout = paramLinearLayout;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // With no rows nothing is stored and callRemoveItem is skipped, but the list is still
        // refreshed below.
        if (this.cursor.getCount() > 0) {
            // Rewinds first because the cursor may already sit past its rows; the loop stops once
            // moveToNext passes the last row.
            this.cursor.moveToFirst();
            // Each item code has an input whose view id is the code itself; blank inputs are stored as "0"
            while (!this.cursor.isAfterLast()) {
                // The code is read as an int to find the input and as a string for the map key, so
                // code 12 finds the view with id 12 and is stored under "12".
                if (!((EditText)this.layout.findViewById(this.cursor.getInt(this.cursor.getColumnIndex("TaxScheme.ItemCode")))).getText().toString().isEmpty()) {
                    this.fragment.editingItem.put(this.cursor.getString(this.cursor.getColumnIndex("TaxScheme.ItemCode")), ((EditText)this.layout.findViewById(this.cursor.getInt(this.cursor.getColumnIndex("TaxScheme.ItemCode")))).getText().toString());
                }else{
                    this.fragment.editingItem.put(this.cursor.getString(this.cursor.getColumnIndex("TaxScheme.ItemCode")), "0");
                }
                this.cursor.moveToNext();
            }
            // Runs after the loop, so if prdrate is one of the codes, the value just typed is what
            // gets parsed; text that is not a number makes Double.valueOf throw
            // NumberFormatException, while a blank input stored as "0" gives 0.0.
            this.fragment.unitRate=Double.valueOf(this.fragment.editingItem.get("prdrate"));
            InvoiceFragment.callRemoveItem(this.fragment, this.fragment.editingItem, false);
        }
        this.fragment.itemsAdapter.notifyDataSetChanged();
    }
}
