/*
 * When the mobileEdit field of an addaccount screen gains focus, opens DialogCalc with that
 * field's text as "val" and waits for its result.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class AddAccountSecondFocusListener implements View.OnFocusChangeListener {
    final addaccount addAccount;

    AddAccountSecondFocusListener(addaccount addaccountVar) {
        this.addAccount = addaccountVar;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (z) {
            Intent intent = new Intent(this.addAccount, DialogCalc.class);
            intent.putExtra("val", this.addAccount.mobileEdit.getText().toString());
            intent.setType("vnd.android.cursor.dir/phone_v2");
            // Request code 12 lets addaccount tell this result apart from the opening balance
            // field's result, which uses 11.
            this.addAccount.startActivityForResult(intent, 12);
        }
    }
}
