/*
 * Applies an edited quantity to the invoice line held in invoice.itemMap when the dialog is
 * confirmed, along with a rate or a free quantity when one applies. It takes the line's old MRP
 * value off invoice.mrpTotal, writes the new strings into the map, then calls removeLine with
 * false and refreshes the adapter. If any step throws, the deduction and the old custqty are put
 * back, calcRateText is cleared and a message is shown.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

class InvoiceQtyDialogListener implements DialogInterface.OnClickListener {

    final Invoice invoice;
    /**
     * True when the value field holds a rate to apply. When false, the value field is read as a
     * free quantity, but only if AppConfig.freeQtyEnabled is set.
     */
    final boolean isCalcRate;
    InvoiceQtyDialogListener(Invoice invoice, boolean isCalcRate) {
        this.invoice = invoice;
        this.isCalcRate = isCalcRate;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        if (invoice.qtyField.getText().toString().isEmpty()) {
            Toast.makeText(invoice, invoice.getString(R.string.msg_entervalidqty), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The parsed value is thrown away. This only rejects non-numeric text before any
                // invoice state changes.
                Double.valueOf(invoice.qtyField.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(invoice, invoice.getString(R.string.msg_entervalidqty), Toast.LENGTH_SHORT).show();
                return;
            }
            double deducted = 0;
            final String oldQty = invoice.itemMap.get("custqty");
            try {
                // Example: prdmrp 20 with old custqty 3 takes 60 off mrpTotal. If the parse throws
                // here, deducted is still 0, so the rollback adds nothing back.
                deducted = Double.valueOf(invoice.itemMap.get("prdmrp")) * Double.valueOf(invoice.itemMap.get("custqty"));
                invoice.mrpTotal -= deducted;
                invoice.qtyText = invoice.qtyField.getText().toString();
                invoice.itemMap.put("custqty", invoice.qtyText);

                if (AppConfig.freeQtyEnabled && !isCalcRate) {
                    invoice.freeQtyText = invoice.valueField.getText().toString();
                    invoice.itemMap.put("freeqty", invoice.freeQtyText);
                }
                if (isCalcRate) {
                    invoice.calcRateText = invoice.valueField.getText().toString();
                    invoice.calcRate = Double.valueOf(invoice.calcRateText);
                    invoice.itemMap.put("calcrate", String.valueOf(invoice.calcRate));
                }
                invoice.removeLine(invoice.itemMap, false);

                // prdrate is set only after removeLine, so the totals run on the earlier rate
                // field together with calcrate.
                if(isCalcRate) {
                    invoice.itemMap.put("prdrate",invoice.calcRateText);
                }
                invoice.calcRateText = "";
                // prdqty is kept equal to the new customer quantity.
                invoice.itemMap.put("prdqty", invoice.qtyText);
                invoice.itemAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                invoice.mrpTotal += deducted;
                invoice.itemMap.put("custqty", oldQty);
                invoice.calcRateText = "";
                Toast.makeText(invoice, invoice.getString(isCalcRate ? R.string.msg_entervalidprice : R.string.msg_entervalidqty), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
