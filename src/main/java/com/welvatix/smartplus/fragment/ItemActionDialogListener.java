/*
 * Sends a choice from the per-item action menu to the matching fragment flow by comparing the
 * clicked label with each localized action string. The array must be the one passed to the
 * dialog's setItems, so that the clicked index finds the label that was shown. A label that
 * matches none of the seven strings does nothing.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

import com.welvatix.smartplus.R;

/**
 * Listener that dispatches the selected item action to the matching dialog/update flow.
 */
class ItemActionDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Listener that opened the action dialog.
	 */
	final ItemOptionsListener parentListener;
	/**
	 * Labels in display order, indexed by the position the dialog reports.
	 */
	final CharSequence optionItems[];

	ItemActionDialogListener(ItemOptionsListener itemOptionsListener,
								   CharSequence[] charSequence) {
		parentListener = itemOptionsListener;
		optionItems = charSequence;
	}

	public void onClick(DialogInterface dialog, int option) {
		if (optionItems[option].equals(parentListener.owner.getString(R.string.sel_changeqty))) {
			InvoiceFragment.callShowQuantityDialog(parentListener.owner, false);
		} else if (optionItems[option].equals(parentListener.owner.getString(R.string.sel_delitem))) {
			// custqty is set to zero before callRemoveItem runs with the flag true, and prdqty is
			// zeroed only after that call returns, just before the list redraws.
			parentListener.owner.editingItem.put("custqty", "0");
			InvoiceFragment.callRemoveItem(parentListener.owner, parentListener.owner.editingItem, true);
			parentListener.owner.editingItem.put("prdqty", "0");
			parentListener.owner.itemsAdapter.notifyDataSetChanged();
		} else if (optionItems[option].equals(parentListener.owner.getString(R.string.sel_extracmt))) {
			parentListener.owner.showCommentDialog();
		} else if (optionItems[option].equals(parentListener.owner
				.getString(R.string.sel_changeprice))) {
			parentListener.owner.showPriceDialog();
		} else if (optionItems[option].equals(parentListener.owner.getString(R.string.sel_refund))) {
			parentListener.owner.reverseItem();
		} else if (optionItems[option].equals(parentListener.owner
				.getString(R.string.sel_changetaxdis))) {
			parentListener.owner.showTaxDiscountDialog();
		} else if (optionItems[option].equals(parentListener.owner
				.getString(R.string.sel_extradis))) {
			parentListener.owner.showExtraDiscountDialog();
		}
	}
}
