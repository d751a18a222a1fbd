package com.welvatix.smartplus.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Listener that, when a product is selected from the product search suggestions, adds it to the cart.
 */
class ProductSuggestionClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	ProductSuggestionClickListener(InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	/**
	 * The suggestion's prdid must be an integer string. An empty id leaves the search text as
	 * typed, and non-numeric text throws NumberFormatException.
	 */
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		HashMap<String, String> selected = (HashMap<String, String>) owner.productSearchView
				.getAdapter().getItem(position);
		owner.pendingLabel = selected.get("prdid");
		if (!owner.pendingLabel.isEmpty()) {
			owner.addProductByCode(Integer.parseInt(owner.pendingLabel));
			owner.productSearchView.setText("");
		}
	}
}
