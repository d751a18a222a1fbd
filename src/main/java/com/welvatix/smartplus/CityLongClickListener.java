/*
 * On a long press in the city list, records the pressed row's city code on the owning activity and
 * opens a dialog offering modify and delete choices.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CityLongClickListener implements AdapterView.OnItemLongClickListener {
    final citylist owner;

    CityLongClickListener(citylist citylistVar) {
        owner = citylistVar;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row comes back from the adapter as a HashMap; its CityCode is stored in the owner's
        // searchText before the option dialog is built.
        owner.searchText = (String) ((HashMap) owner.cityListView.getAdapter().getItem(i)).get("CityCode");
        CharSequence[] charSequenceArr = {owner.getString(R.string.msg_citymodify), owner.getString(R.string.msg_citydelete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle(owner.getString(R.string.msg_cityoption));
        builder.setItems(charSequenceArr, new CityOptionsListener(this, charSequenceArr));
        builder.show();
        return true;
    }
}
