package com.welvatix.smartplus.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

/**
 * Listener that, when an account is selected from the account search suggestions, sets it as the party.
 */
class AccountSuggestionClickListener implements
		AdapterView.OnItemClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;
	/**
	 * Account search autocomplete input.
	 */
	final AutoCompleteTextView accountInput;

	AccountSuggestionClickListener(InvoiceFragment invoiceFragment, AutoCompleteTextView autoCompleteTextView) {
		owner = invoiceFragment;
		accountInput = autoCompleteTextView;
	}

	/**
	 * partyCode, extraDiscountCode and mobileNumber are overwritten from the suggestion even when
	 * accid is empty; only the displayed name depends on a non-empty accid. tinno is what fills
	 * extraDiscountCode.
	 */
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		HashMap<String, String> selected = (HashMap<String, String>) accountInput
				.getAdapter().getItem(position);
		owner.partyCode = selected.get("accid");
		owner.extraDiscountCode = selected.get("tinno");
		owner.mobileNumber = selected.get("mobile");
		if (!owner.partyCode.isEmpty()) {
			accountInput.setText(selected.get("accname"));
		}
	}
}
