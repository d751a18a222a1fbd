/*
 * Carries out the option chosen for a payment method, using the method code and account code that
 * the long-press handler saved on the screen, together with the row's map. An ldefault of "0"
 * blocks both change and delete with a toast. Change opens PaymentMethodMaster with the method id
 * and account code. Delete first looks up the method code in T41Type and shows a confirmation only
 * when that lookup returns an empty voucher number.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

class PaymentMethodOptionClickListener implements DialogInterface.OnClickListener {
    final PaymentMethodItemLongClickListener adapter;
    final CharSequence[] options;
    final HashMap item;

    PaymentMethodOptionClickListener(PaymentMethodItemLongClickListener listener, CharSequence[] charSequenceArr, HashMap map) {
        adapter = listener;
        options = charSequenceArr;
        item = map;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        if (options[which].equals(adapter.screen.getString(R.string.msg_changemethodtype))) {
            // ldefault must be present in the map, because equals is called on it directly.
            if (!item.get("ldefault").equals("0")) {
                Intent intent = new Intent(adapter.screen, PaymentMethodMaster.class);
                intent.putExtra("methodid", adapter.screen.selectedMethod);
                intent.putExtra("acccode", adapter.screen.linkedAccountCode);
                adapter.screen.startActivity(intent);
            } else {
                Toast.makeText(adapter.screen, adapter.screen.getString(R.string.msg_noteditdef), Toast.LENGTH_SHORT).show();
            }
        } else if (options[which].equals(adapter.screen.getString(R.string.msg_deletemethodtype))) {
            if (item.get("ldefault").equals("0")) {
                Toast.makeText(adapter.screen, adapter.screen.getString(R.string.msg_notdeletedef), Toast.LENGTH_SHORT).show();
            } else {
                // A new BillPrinter is built on the screen only to run this lookup.
                BillPrinter databaseHelper = new BillPrinter(adapter.screen);
                // This reads VouNumber from T41Type where MethodCode equals the selected method; a
                // non-empty result stops the delete with a toast.
                String useReference = databaseHelper.lookupTableField("T41Type", "MethodCode", adapter.screen.selectedMethod, "VouNumber");
                if (useReference.isEmpty()) {
                    // No row is removed here; the delete is left to the confirm dialog.
                    adapter.screen.showConfirmDialog(adapter.screen, adapter.screen.getString(R.string.msg_confirmdeletemethod), adapter.screen.getString(R.string.msg_paymethoddelete));
                } else {
                    Toast.makeText(adapter.screen, adapter.screen.getString(R.string.msg_notdeletemethod), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (options[which].equals(adapter.screen.getString(R.string.msg_paymethoddetail))) {
            // no action for the detail option
        }
    }
}
