/*
 * Applies a manually entered rate to the current invoice line: it checks the rate field, sets the
 * Invoice's rate fields, adjusts the MRP total, removes and re-prices the line, and then refreshes
 * the list.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

class InvoiceRateDialogListener implements DialogInterface.OnClickListener {
    private final Invoice invoice;

    InvoiceRateDialogListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // An empty field only shows a toast and leaves the line unchanged.
        if (invoice.rateEdit.getText().toString().isEmpty()) {
            Toast.makeText(invoice, invoice.getString(R.string.msg_entervalidprice), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            invoice.overrideRate = invoice.rateEdit.getText().toString();
            invoice.rate = Double.valueOf(invoice.overrideRate);
            invoice.salePrice = invoice.rate;
            // Takes this line's MRP times its quantity out of mrpTotal; for example, prdmrp 50 and
            // custqty 2 reduce it by 100.
            invoice.mrpTotal = invoice.mrpTotal - Double.valueOf(invoice.currentItem.get("prdmrp")) * Double.valueOf(invoice.currentItem.get("custqty"));
            invoice.currentItem.put("calcrate", String.valueOf(invoice.rate));
            invoice.removeLine(invoice.currentItem, false);
            invoice.currentItem.put("prdrate", invoice.overrideRate);
            invoice.overrideRate = "";
            invoice.itemAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(invoice, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
