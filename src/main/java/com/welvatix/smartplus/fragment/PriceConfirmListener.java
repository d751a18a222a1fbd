/*
 * Replaces the selected cart item's rate with the typed price and recalculates that item. It first
 * subtracts the item's prdmrp times custqty from the running totalMrp, then stores the new rate as
 * calcrate and calls callRemoveItem with editingItem.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Listener that overrides item rate on confirmation.
 */
class PriceConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Fragment instance.
     */
    final InvoiceFragment owner;
    /**
     * New rate input.
     */
    final EditText priceInput;

    PriceConfirmListener(InvoiceFragment invoiceFragment,
                               EditText editText) {
        owner = invoiceFragment;
        priceInput = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (priceInput.getText().toString().isEmpty()) {
            Toast.makeText(owner.getContext(),
                    "Please Enter Valid Price", Toast.LENGTH_SHORT).show();
        } else {
            owner.isCalcRateMode = priceInput.getText().toString();
            owner.unitRate = Double.valueOf(owner.isCalcRateMode);
            // Example: prdmrp 50 and custqty 2 take 100 off totalMrp before the item is
            // recalculated at the new rate.
            owner.totalMrp = owner.totalMrp
                    - (Double.valueOf(owner.editingItem
                    .get("prdmrp")) * Double
                    .valueOf(owner.editingItem
                            .get("custqty")));
            owner.editingItem.put("calcrate",
                    String.valueOf(owner.unitRate));
            InvoiceFragment.callRemoveItem(owner, owner.editingItem, false);
            owner.itemsAdapter.notifyDataSetChanged();
        }
    }
}
