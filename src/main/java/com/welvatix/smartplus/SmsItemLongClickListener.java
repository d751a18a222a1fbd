/*
 * On a long press in the ListSmsMaster list, stores the row's "smscode" in smsMaster.unusedText.
 * It then shows a menu titled with the row's "smsname" that offers change and delete, handled by
 * SmsActionListener.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ListSmsMaster smsMaster;
    final ListView listView;

    SmsItemLongClickListener(ListSmsMaster smsMaster, ListView listView) {
        this.smsMaster = smsMaster;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long arg3)
    {
        HashMap<String, String> map = (HashMap<String, String>) listView.getAdapter().getItem(position);
        // SmsMasterDeleteListener deletes whatever code is held in unusedText, so the long-pressed
        // row's code is stored before any menu choice can be made.
        smsMaster.unusedText = map.get("smscode");
        // SmsActionListener receives this same array, so it can match the chosen index to its
        // label.
        final CharSequence[] options = {
                smsMaster.getString(R.string.msg_changesms),
                smsMaster.getString(R.string.msg_deletesms)
        };

        AlertDialog.Builder builderlongclick = new AlertDialog.Builder(smsMaster);
        builderlongclick.setTitle(map.get("smsname"));
        builderlongclick.setItems(options, new SmsActionListener(this, options));

        builderlongclick.show();

        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
