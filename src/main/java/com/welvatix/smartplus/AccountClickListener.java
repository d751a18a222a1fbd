package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A picked bank or cash account becomes the voucher's bank side; its closing balance is shown
 * under the field.
 */
class AccountClickListener implements AdapterView.OnItemClickListener {
    final addbankdet voucher;

    AccountClickListener(addbankdet voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each suggestion row is a HashMap with "accname", "acccode" and "clbal" keys.
        HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
        voucher.bankAccCode = map.get("acccode");
        voucher.bankAccName = map.get("accname");
        voucher.bankAccEdit.setText(voucher.bankAccName);
        voucher.bankBalanceLabel.setText(map.get("clbal"));
    }
}
