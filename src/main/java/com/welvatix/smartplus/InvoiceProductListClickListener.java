/*
 * Tapping a row of the list behind billSubtotal adds that row's product to the invoice by its
 * numeric code, then clears the product search box.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class InvoiceProductListClickListener implements AdapterView.OnItemClickListener {
    final Invoice invoice;

    InvoiceProductListClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        HashMap hashMap = (HashMap) this.invoice.billSubtotal.getAdapter().getItem(i);
        this.invoice.productId = (String) hashMap.get("prdid");
        if (!this.invoice.productId.isEmpty()) {
            // An empty id adds nothing and leaves the search text; otherwise parseInt throws
            // NumberFormatException on a non-numeric id.
            this.invoice.addByProductCode(Integer.parseInt(this.invoice.productId));
            this.invoice.productSearch.setText("");
        }
    }
}
