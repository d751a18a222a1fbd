package com.welvatix.smartplus.fragment;

import android.view.View;

/**
 * Listener that refreshes the product views when a category button is pressed in the category grid.
 */
class ViewIdClickListener implements View.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	ViewIdClickListener(InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	/**
	 * The category button's view id is passed directly as the category to load.
	 */
	public void onClick(View view) {
		int buttonId = view.getId();
		owner.loadProductsByCategory(buttonId);
	}
}
