package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.util.AppConfig;

/**
 * Listener that confirms the quantity/rate change for the selected bill item.
 */
class QuantityConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;
    /**
     * New quantity input.
     */
    final EditText qtyInput;
    /**
     * Whether the second input holds a rate instead of a free quantity.
     */
    final boolean useRate;
    /**
     * Free quantity or rate input.
     */
    final EditText freeQtyInput;

    QuantityConfirmListener(InvoiceFragment invoiceFragment,
                            EditText editText, boolean b, EditText editText2) {
        owner = invoiceFragment;
        qtyInput = editText;
        useRate = b;
        freeQtyInput = editText2;
    }

    /**
     * Empty quantity only shows a toast and leaves the item unchanged.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (qtyInput.getText().toString().isEmpty()) {
            Toast.makeText(owner.getContext(),
                    "Please Enter Valid Quantity.", Toast.LENGTH_SHORT)
                    .show();
        } else {
            try {
                Double.valueOf(qtyInput.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(owner.getContext(),
                        owner.getString(R.string.msg_entervalidqty), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (useRate) {
                try {
                    Double.valueOf(freeQtyInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(owner.getContext(),
                            owner.getString(R.string.msg_entervalidprice), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            try {
                // The old contribution, prdmrp times the old custqty, must come off totalMrp
                // before custqty is replaced. For example, mrp 50 at qty 2 subtracts 100.
                owner.totalMrp = owner.totalMrp
                        - (Double.valueOf(owner.editingItem
                        .get("prdmrp")) * Double
                        .valueOf(owner.editingItem
                                .get("custqty")));
                owner.negatedQty = qtyInput.getText().toString();
                owner.editingItem.put("custqty", owner.negatedQty);
                // freeqty is stored only when the free-quantity setting is on and the second field
                // holds a free quantity rather than a rate.
                if (AppConfig.freeQtyEnabled && !useRate) {
                    owner.extraText = freeQtyInput.getText().toString();
                    owner.editingItem.put("freeqty",
                            owner.extraText);
                }
                // In rate mode the second field becomes unitRate and calcrate. The rate was
                // checked above, before any item state changed.
                if (useRate) {
                    owner.isCalcRateMode = freeQtyInput.getText()
                            .toString();
                    owner.unitRate = Double.valueOf(owner.isCalcRateMode);
                    owner.editingItem.put("calcrate",
                            String.valueOf(owner.unitRate));
                }
                InvoiceFragment.callRemoveItem(owner, owner.editingItem, false);
                // isCalcRateMode is cleared only after removeItem has used it, and prdqty is then
                // set to match the new custqty.
                owner.isCalcRateMode = "";
                owner.editingItem.put("prdqty", owner.negatedQty);
                owner.itemsAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
}
