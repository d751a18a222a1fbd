/*
 * On a long press, records the row's SmsId and shows a choice between deleting and modifying that
 * profile. The choice is handled by ProfileOptionsClickListener, which gets the option labels and
 * the pressed row's map.
 */
package com.welvatix.smartplus.websms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.R;

import java.util.HashMap;

class ProfileLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final ListSmsProfile profile;

    ProfileLongClickListener(ListSmsProfile profile) {
        this.profile = profile;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        java.util.HashMap item = (java.util.HashMap)profile.listView.getAdapter().getItem(position);
        profile.selecteditem = (String)item.get("SmsId");
        CharSequence options[] = {
                profile.getString(R.string.msg_delprofile), profile.getString(R.string.msg_modifyprofile)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(profile);
        builder.setTitle(profile.getString(R.string.msg_profileopt));
        builder.setItems(options, new ProfileOptionsClickListener(this, options, item));
        builder.show();
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
