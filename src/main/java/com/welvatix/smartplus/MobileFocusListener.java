package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

/**
 * Opens DialogCalc with the current mobile text when the field gains focus; the result comes back
 * with request code 11.
 */
class MobileFocusListener implements View.OnFocusChangeListener {
    final GST_Summary_SubList list;

    MobileFocusListener(GST_Summary_SubList list) {
        this.list = list;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            return;
        }
        Intent contactPicker = new Intent(list, DialogCalc.class);
        contactPicker.putExtra("val",this.list.mobileInput.getText().toString());
        contactPicker.setType("vnd.android.cursor.dir/phone_v2");
        this.list.startActivityForResult(contactPicker, 11);
    }
}
