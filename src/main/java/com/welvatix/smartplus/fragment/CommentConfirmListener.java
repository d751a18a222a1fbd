package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Listener that attaches the entered comment to the bill item.
 */
class CommentConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;
    /**
     * Comment input.
     */
    final EditText commentInput;

    CommentConfirmListener(InvoiceFragment invoiceFragment,
                                 EditText editText) {
        owner = invoiceFragment;
        commentInput = editText;
    }

    /**
     * Any text, even empty, replaces the item's ecomment; the adapter refresh shows it in the
     * list.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.editingItem.put("ecomment",
                commentInput.getText().toString());
        owner.itemsAdapter.notifyDataSetChanged();
    }
}
