/*
 * Lets Enter add the product whose ProductId exactly matches the text in owner.productSearch. On a
 * match it calls addProduct with that text, closes the drop-down and clears the field.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;

// Invoice
class InvoiceProductKeyListener implements View.OnKeyListener {
    final Invoice owner;

    InvoiceProductKeyListener(Invoice owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // onKey receives both key-down and key-up. After a match, the first event clears the text,
        // so the second finds it empty and does nothing.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!owner.productSearch.getText().toString().isEmpty()) {
                // Quotes are doubled so the typed text stays a literal
                Cursor cursor = owner.dbHelper
                        .rawQuery("Select * from ProductMaster where ProductId ='"
                                + owner.productSearch.getText().toString().replace("'", "''") + "'");
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    owner.addProduct(owner.productSearch
                            .getText().toString());
                    owner.productSearch.dismissDropDown();
                    owner.productSearch.setText("");
                }
                cursor.close();
            }
        }
        // Returning false lets the field handle Enter as well.
        return false;

    }
}
