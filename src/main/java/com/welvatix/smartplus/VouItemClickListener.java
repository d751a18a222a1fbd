/*
 * Copies the tapped row's vtype, vprefix, btype and vno values into ListVouNo fields and then
 * opens showChangeDialog, where VouOkListener later reads those fields.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class VouItemClickListener implements AdapterView.OnItemClickListener {
    private final ListVouNo activity;
    private final ListView listView;

    VouItemClickListener(ListVouNo activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) listView.getAdapter().getItem(position);
        activity.voucherName = (String) item.get("vtype");
        activity.prefixValue = (String) item.get("vprefix");
        // The names cross over here: btype goes to voucherPrefix and vprefix goes to prefixValue.
        // VouOkListener matches voucherPrefix against FIELD04 and prefixValue against FIELD12.
        activity.voucherPrefix = (String) item.get("btype");
        activity.voucherNo = (String) item.get("vno");
        activity.showChangeDialog();
    }
}
