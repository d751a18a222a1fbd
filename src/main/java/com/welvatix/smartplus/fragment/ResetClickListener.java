package com.welvatix.smartplus.fragment;

import android.view.View;

/**
 * Listener that resets the column index and reloads the category buttons and uncategorized products.
 */
class ResetClickListener implements View.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	ResetClickListener(InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	/**
	 * columnIndex returns to 1 before the category buttons are rebuilt and the uncategorized
	 * products reloaded.
	 */
	public void onClick(View view) {
		owner.columnIndex = 1;
		owner.loadCategoryButtons();
		owner.loadUncategorizedProducts();
	}
}
