package com.welvatix.smartplus.fragment;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener that looks up a product by its product id when the user
 * presses the keyboard's done key.
 */
class ProductIdSearchListener implements TextView.OnEditorActionListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    ProductIdSearchListener(InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    public boolean onEditorAction(TextView textView, int actionId,
                                  KeyEvent keyEvent) {
        // Only the done action is handled, and the product is added only when ProductMaster has a
        // row with exactly that id. Returning false lets the editor's default done handling run as
        // well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // quotes are doubled so the typed id stays a single SQL literal
            Cursor cursor = owner.dbHelper
                    .rawQuery("Select * from ProductMaster where ProductId ='"
                            + owner.productSearchView.getText()
                            .toString().replace("'", "''") + "'");
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                owner.addProductById(owner.productSearchView
                        .getText().toString());
                owner.productSearchView.dismissDropDown();
                owner.productSearchView.setText("");
            }
            cursor.close();
        }
        return false;
    }
}
