/*
 * Takes the account picked in the search list and stores its "acccode" as the payment method's
 * account code. It shows the "accname" on the account button and dismisses the search dialog.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class PaymentMethodAccountPickListener implements AdapterView.OnItemClickListener {
    final PaymentMethodMaster master;

    PaymentMethodAccountPickListener(PaymentMethodMaster master) { this.master = master; }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id){
        @SuppressWarnings("unchecked")
        HashMap<String,String> item = (HashMap<String,String>)master.searchList.getAdapter().getItem(pos);
        master.accCode = item.get("acccode");
        master.accountButton.setText(item.get("accname"));
        master.dialog.dismiss();
    }
}
