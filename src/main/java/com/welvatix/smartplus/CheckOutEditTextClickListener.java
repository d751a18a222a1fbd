/*
 * Opens DialogCalc for whichever payment field was clicked, passing its text, and asks for the
 * result with request code 21. The field's hint is stored in activeMethodHint before the activity
 * starts.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class CheckOutEditTextClickListener implements View.OnClickListener {
    final CheckOut checkOut;

    CheckOutEditTextClickListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public void onClick(View arg0) {
        // Attach this listener only to EditText views: any other view makes this cast throw, and a
        // field with no hint makes toString throw.
        EditText editText = (EditText)arg0;
        checkOut.activeMethodHint=editText.getHint().toString();
        Intent intent = new Intent(checkOut, DialogCalc.class);
        intent.putExtra("val", editText.getText().toString());
        intent.setType("vnd.android.cursor.dir/phone_v2");
        checkOut.startActivityForResult(intent, 21);
    }
}
