/*
 * On a long press of a payment method row, stores the row's method code and account code on the
 * list_paymentmethod screen. It then opens a dialog titled with the method name that offers
 * change, delete and detail options, and PaymentMethodOptionClickListener handles the choice.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class PaymentMethodItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final list_paymentmethod screen;
    final ListView listView;

    PaymentMethodItemLongClickListener(list_paymentmethod listPaymentmethod, ListView listView) {
        screen = listPaymentmethod;
        this.listView = listView;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int which, long l) {
        // Each adapter item must be a HashMap holding methodcode, acccode and methodname; the same
        // map goes to the option handler, which also reads ldefault from it.
        HashMap hashMap = (HashMap) listView.getAdapter().getItem(which);
        screen.selectedMethod = (String) hashMap.get("methodcode");
        screen.linkedAccountCode = (String) hashMap.get("acccode");
        CharSequence[] options = new CharSequence[]{screen.getString(R.string.msg_changemethodtype), screen.getString(R.string.msg_deletemethodtype), screen.getString(R.string.msg_paymethoddetail)};
        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setTitle((String) hashMap.get("methodname"));
        builder.setItems(options, new PaymentMethodOptionClickListener(this, options, hashMap));
        builder.show();
        // Returning true marks the long press as consumed once the dialog is shown.
        return true;
    }
}
