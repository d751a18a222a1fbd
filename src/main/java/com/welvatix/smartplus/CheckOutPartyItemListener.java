/*
 * Applies the party picked from CheckOut's customer suggestions. Its "oppacccode" becomes both the
 * checkout's accid and the static BillPrinter.cashAccount. Its "oppaccname" fills the name field
 * and the static CheckOut.partyAccount.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CheckOutPartyItemListener implements AdapterView.OnItemClickListener {
    final CheckOut checkOut;

    CheckOutPartyItemListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        @SuppressWarnings("unchecked")
        HashMap<String, String> amap = (HashMap<String, String>) checkOut.customerNameEdit.getAdapter().getItem(position);
        checkOut.accid = amap.get("oppacccode");

        // These are static fields shared by every instance, so the most recent selection anywhere
        // replaces them.
        BillPrinter.cashAccount = checkOut.accid;
        checkOut.customerNameEdit.setText(amap.get("oppaccname"));

        CheckOut.partyAccount = amap.get("oppaccname");


    }
}
