/*
 * Adds a product typed in by the user to the cart after a chain of checks. With sync enabled and
 * three or more cart items it refuses. Otherwise it requires name, rate and quantity in that order
 * and shows one toast for the first empty field. The new map gets fixed placeholder values plus a
 * formatted quantity and rate, is appended to cartItems and is then passed to
 * callApplyTaxSchemeItems. Any exception during building or tax application takes the map out of
 * the cart again and shows the message in a toast.
 */
package com.welvatix.smartplus.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

/**
 * Listener that adds the custom (non-stock) product entered by the user
 * to the cart after validating name, rate and quantity fields.
 */
class NewItemConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;
	/**
	 * Product name field.
	 */
	final EditText nameInput;
	/**
	 * Root view used to resolve the toast context.
	 */
	final View view;
	/**
	 * Rate field.
	 */
	final EditText rateInput;
	/**
	 * Quantity field.
	 */
	final EditText qtyInput;

	NewItemConfirmListener(InvoiceFragment invoiceFragment,
							EditText editText, View view2, EditText editText2,
							EditText editText3) {
		owner = invoiceFragment;
		nameInput = editText;
		view = view2;
		rateInput = editText2;
		qtyInput = editText3;
	}

	public void onClick(DialogInterface dialog, int which) {
		// With syncEnabled, a cart of 2 accepts one more item and a cart of 3 is refused.
		if (AppConfig.syncEnabled && owner.cartItems.size() >= 3) {
			Toast.makeText(owner.getContext(), owner.getString(R.string.msg_notmoreitem),
					Toast.LENGTH_SHORT).show();
		} else {
			if (nameInput.getText().toString().isEmpty()) {
				Toast.makeText(view.getContext(),
						owner.getString(R.string.msg_enterprdnm),
						Toast.LENGTH_SHORT).show();
			} else if (rateInput.getText().toString().isEmpty()) {
				Toast.makeText(view.getContext(),
						owner.getString(R.string.msg_enterprdrate),
						Toast.LENGTH_SHORT).show();
			} else if (qtyInput.getText().toString().isEmpty()) {
				Toast.makeText(view.getContext(),
						owner.getString(R.string.msg_enterprdqty),
						Toast.LENGTH_SHORT).show();
			} else {
				final HashMap<String, String> productInfo = new HashMap<>();
				try {
					productInfo.put("prdname", nameInput.getText()
							.toString());
					productInfo.put("packing", "");
					// prdqty and custqty start as the same formatted quantity; text that is not a
					// number throws here and is handled by the catch.
					productInfo.put("prdqty", AppConfig.amountFormat
							.format(Double.valueOf(qtyInput.getText()
									.toString())));
					productInfo.put("custqty", AppConfig.amountFormat
							.format(Double.valueOf(qtyInput.getText()
									.toString())));
					// basePrice and unitRate both take the raw rate, so prdrate and calcrate start
					// out as the same formatted value.
					owner.basePrice = Double.valueOf(rateInput.getText()
							.toString());
					owner.unitRate = owner.basePrice;
					productInfo.put("prdrate",
							AppConfig.rateFormat.format(owner.basePrice));
					productInfo.put("prdid", "1");
					productInfo.put("schamt", "0");
					productInfo.put("taxamt", "0");
					productInfo.put("prdtotal", "0");
					productInfo.put("calcrate", AppConfig.rateFormat
							.format(owner.unitRate));
					productInfo.put("seqcode", "0");

					productInfo.put("ecomment", "");
					productInfo.put("taxdiscstr", "");
					// The map is added before tax is applied, which is why the catch has to remove
					// it if callApplyTaxSchemeItems throws.
					owner.cartItems.add(productInfo);
					InvoiceFragment.callApplyTaxSchemeItems(owner, 0, productInfo);
					owner.itemsAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					owner.cartItems.remove(productInfo);
					owner.itemsAdapter.notifyDataSetChanged();
					Toast.makeText(view.getContext(),
							e.getMessage() != null ? e.getMessage() : e.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
