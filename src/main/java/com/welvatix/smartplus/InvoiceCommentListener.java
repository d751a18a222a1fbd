/*
 * Saves the text typed into the dialog's EditText as the current invoice line's "ecomment" value,
 * then notifies the item adapter so the list redraws with the new comment.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;

class InvoiceCommentListener implements DialogInterface.OnClickListener {
    private final EditText commentField;
    private final Invoice invoice;

    InvoiceCommentListener(Invoice invoice, EditText commentField) {
        this.invoice = invoice;
        this.commentField = commentField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        invoice.currentItem.put("ecomment", this.commentField.getText().toString());
        invoice.itemAdapter.notifyDataSetChanged();
    }
}
