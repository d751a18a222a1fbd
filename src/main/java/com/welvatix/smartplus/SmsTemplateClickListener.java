/*
 * When a row in the ListSMS template list is tapped, copies that template's "smsname" text into
 * the message box and closes the template dialog.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SmsTemplateClickListener implements AdapterView.OnItemClickListener {
    final ListSMS owner;

    SmsTemplateClickListener(ListSMS listSms) {
        this.owner = listSms;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> hashMap = (HashMap)owner.templateList.getAdapter().getItem(position);
        owner.messageText.setText(hashMap.get("smsname"));
        owner.templateDialog.dismiss();
    }
}
