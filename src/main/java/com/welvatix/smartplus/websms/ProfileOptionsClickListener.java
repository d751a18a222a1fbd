/*
 * Acts on the entry picked from the long-press menu, matching the picked label text against the
 * two string resources rather than using its index. Delete goes through the activity's
 * confirmation dialog; modify opens addprofile with the row's SmsId as the gensmsno extra.
 */
package com.welvatix.smartplus.websms;

import android.content.DialogInterface;
import android.content.Intent;

import com.welvatix.smartplus.R;

import java.util.HashMap;

class ProfileOptionsClickListener implements android.content.DialogInterface.OnClickListener {
    final CharSequence[] options;
    final HashMap item;
    final ProfileLongClickListener profileListener;

    ProfileOptionsClickListener(ProfileLongClickListener profileListener, CharSequence options[], HashMap item) {
        this.profileListener = profileListener;
        this.options = options;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Uses selecteditem, which the long press set just before this menu opened.
        if (options[which].equals(profileListener.profile.getString(R.string.msg_delprofile)))
            profileListener.profile.deleteitem(profileListener.profile.selecteditem);
        if (options[which].equals(profileListener.profile.getString(R.string.msg_modifyprofile))) {
            // Taken from the stored row map so the edit targets the row that was pressed.
            profileListener.profile.selecteditem = (String)item.get("SmsId");
            Intent edit = new Intent(profileListener.profile,addprofile.class);
            edit.putExtra("gensmsno",profileListener.profile.selecteditem);
            profileListener.profile.startActivity(edit);
        }
    }
}
