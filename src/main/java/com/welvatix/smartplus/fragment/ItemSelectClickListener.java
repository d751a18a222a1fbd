package com.welvatix.smartplus.fragment;

import android.view.View;

/**
 * Listener that adds the product whose id is the clicked button's id to the cart.
 */
class ItemSelectClickListener implements View.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	ItemSelectClickListener(InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	/**
	 * Unlike TagSelectListener, this leaves pendingLabel unchanged; the view id alone picks the
	 * product.
	 */
	public void onClick(View v) {
		owner.addProductByCode(v.getId());
	}
}
