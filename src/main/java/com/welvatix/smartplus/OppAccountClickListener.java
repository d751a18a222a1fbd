package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A picked account becomes the voucher's opposite account; its closing balance is shown under the
 * field.
 */
class OppAccountClickListener implements AdapterView.OnItemClickListener {
    final addbankdet voucher;

    OppAccountClickListener(addbankdet voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each suggestion row is a HashMap with "oppaccname", "oppacccode" and "clbal" keys.
        HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
        voucher.oppAccCode = map.get("oppacccode");
        voucher.oppAccName = map.get("oppaccname");
        voucher.oppAccEdit.setText(voucher.oppAccName);
        voucher.oppBalanceLabel.setText(map.get("clbal"));
    }
}
