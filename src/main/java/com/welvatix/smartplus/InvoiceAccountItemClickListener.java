/*
 * Copies the picked suggestion's account id, tin number and mobile into the invoice, then replaces
 * the typed text with the account's stored name.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

class InvoiceAccountItemClickListener implements AdapterView.OnItemClickListener {
    final Invoice invoice;
    final AutoCompleteTextView accountInput;

    InvoiceAccountItemClickListener(Invoice invoice, AutoCompleteTextView accountInput) { this.invoice = invoice; this.accountInput = accountInput; }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> item = (HashMap<String,String>)accountInput.getAdapter().getItem(pos);
        invoice.accountId = item.get("accid");
        invoice.tinNo = item.get("tinno");
        invoice.mobile = item.get("mobile");
        // A suggestion with an empty "accid" still overwrites tinNo and mobile but leaves the
        // typed text unchanged.
        if(!invoice.accountId.isEmpty()) {
            accountInput.setText(item.get("accname"));
        }
    }
}
