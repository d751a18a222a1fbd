/*
 * Handles a tap on a payment method row: it stores the row's methodcode and acccode on
 * list_paymentmethod, then either shows a message or opens PaymentMethodMaster with both codes as
 * the methodid and acccode extras.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    final list_paymentmethod activity;
    final ListView listView;

    PaymentMethodItemClickListener(list_paymentmethod activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String,String> item = (HashMap<String,String>)listView.getAdapter().getItem(position);
        activity.selectedMethod = item.get("methodcode");
        activity.linkedAccountCode = item.get("acccode");
        // Rows whose ldefault is "0" only show msg_noteditdef and open nothing; any other value
        // opens PaymentMethodMaster.
        if (item.get("ldefault").equals("0")) {
            Toast.makeText(activity, activity.getString(R.string.msg_noteditdef), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, PaymentMethodMaster.class);
            intent.putExtra("methodid", activity.selectedMethod);
            intent.putExtra("acccode", activity.linkedAccountCode);
            activity.startActivity(intent);
        }
    }
}
