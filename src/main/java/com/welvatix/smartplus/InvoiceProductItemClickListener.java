/*
 * Adds the product picked from owner.productSearch's drop-down. The row's "prdid" goes into
 * owner.selectedProductId. When it is non-empty, it is parsed as an int for addByProductCode and
 * the search text is cleared.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// Invoice
class InvoiceProductItemClickListener implements AdapterView.OnItemClickListener {
    final Invoice owner;

    InvoiceProductItemClickListener(Invoice owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long
            arg3) {
        HashMap<String, String> partyMap = (HashMap<String, String>) owner
                .productSearch.getAdapter().getItem(arg2);
        owner.selectedProductId = partyMap.get("prdid");
        if (!owner.selectedProductId.isEmpty()) {
            // prdid must hold only digits, or parseInt throws.
            owner.addByProductCode(Integer.parseInt(owner.selectedProductId));
            owner.productSearch.setText("");
        }
    }
}
