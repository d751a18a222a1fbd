package com.welvatix.smartplus.fragment;

import android.view.View;

/**
 * Listener that remembers the clicked product button's id and adds that product to the cart.
 */
class TagSelectListener implements View.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;

    TagSelectListener(InvoiceFragment invoiceFragment) {
        owner = invoiceFragment;
    }

    /**
     * pendingLabel holds the id as text before addProductByCode runs, so it is already current
     * there.
     */
    public void onClick(View view) {
        owner.pendingLabel = String.valueOf(view.getId());
        owner.addProductByCode(view.getId());
    }
}
