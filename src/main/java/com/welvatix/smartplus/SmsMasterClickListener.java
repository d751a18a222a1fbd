package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

/**
 * Tapping an SMS text opens SmsMaster for it, passing its "smscode" as "smsid".
 */
class SmsMasterClickListener implements AdapterView.OnItemClickListener {
    final ListSmsMaster smsMaster;
    final ListView listView;

    SmsMasterClickListener(ListSmsMaster smsMaster, ListView listView) {
        this.smsMaster = smsMaster;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) listView.getAdapter().getItem(position);
        smsMaster.unusedText = map.get("smscode");
        Intent intent = new Intent(smsMaster, SmsMaster.class);
        intent.putExtra("smsid", smsMaster.unusedText);
        smsMaster.startActivity(intent);
    }
}
