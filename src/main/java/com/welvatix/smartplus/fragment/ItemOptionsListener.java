/*
 * Opens an action menu for a tapped cart row. The row's map becomes the fragment's editingItem and
 * its prdid becomes pendingLabel. A dialog titled with the row's catname then lists seven actions,
 * and ItemActionDialogListener handles the choice.
 */
package com.welvatix.smartplus.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.R;

import java.util.HashMap;

/**
 * Listener that shows the per-item action menu when an item in the cart list is selected.
 */
class ItemOptionsListener implements AdapterView.OnItemClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	ItemOptionsListener(InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int clicked, long id) {
		// Set before the dialog opens, because each action handler reads the item from the
		// fragment's editingItem.
		owner.editingItem = (HashMap<String, String>) owner.itemListView
				.getAdapter().getItem(clicked);
		owner.pendingLabel = owner.editingItem.get("prdid");
		final CharSequence[] actionItems = new CharSequence[]{
				owner.getString(R.string.sel_changeqty),
				owner.getString(R.string.sel_changeprice),
				owner.getString(R.string.sel_changetaxdis),
				owner.getString(R.string.sel_extracmt),
				owner.getString(R.string.sel_extradis),
				owner.getString(R.string.sel_refund),
				owner.getString(R.string.sel_delitem)};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.getContext());
		builder.setTitle(owner.editingItem
				.get("catname"));
		// The same array goes to the handler, so the clicked index maps back to the label that was
		// shown.
		builder.setItems(actionItems, new ItemActionDialogListener(
				this, actionItems));
		builder.show();
	}
}
