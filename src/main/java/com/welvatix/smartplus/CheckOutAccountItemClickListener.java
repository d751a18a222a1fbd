/*
 * Handles a pick from the account auto-complete list. The row's "accid" becomes the static
 * CheckOut.partyCode. A non-empty id also writes "accname" into the text field and the account
 * button, sets BillPrinter.advanceAmount2, and may switch the bill type.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

class CheckOutAccountItemClickListener implements AdapterView.OnItemClickListener {
    final CheckOut owner;
    final AutoCompleteTextView view;

    CheckOutAccountItemClickListener(CheckOut owner, AutoCompleteTextView
            view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long
            arg3) {
        HashMap<String, String> partyMap = (HashMap<String, String>) view
                .getAdapter().getItem(arg2);
        // partyCode is assigned even when accid is empty, but in that case nothing else on the
        // screen changes.
        CheckOut.partyCode = partyMap.get("accid");
        if (!CheckOut.partyCode.isEmpty()) {
            view.setText(partyMap.get("accname"));
            owner.accountButton.setText(partyMap.get("accname"));
            // Voucher type "SS" takes debitAmount3, and every other voucher type takes
            // totalAmount.
            BillPrinter.advanceAmount2 = CheckOut.voucherType.equals("SS") ? owner
                    .debitAmount3 : owner.totalAmount;
            // A non-empty tinno switches billTypeSpinner to position 1 and keeps the number in
            // taxreference.
            if (!partyMap.get("tinno").isEmpty()) {
                owner.billTypeSpinner.setSelection(1);
                owner.taxreference = partyMap.get("tinno");
            }
        }
    }
}
