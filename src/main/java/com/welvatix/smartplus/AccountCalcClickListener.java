/*
 * Opens the DialogCalc activity with the amount field's current text and waits for its answer
 * under request code 11, which Android delivers back to the acclist activity's result callback.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AccountCalcClickListener implements View.OnClickListener {
    final acclist accountList;

    AccountCalcClickListener(acclist accountList) { this.accountList = accountList; }

    @Override public void onClick(View view){
        Intent i = new Intent(accountList , DialogCalc.class);
        i.putExtra("val",accountList.amountEdit.getText().toString());
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        accountList.startActivityForResult(i , 11);
    }
}
