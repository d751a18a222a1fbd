/*
 * Records the SmsId of a tapped row on the activity's selecteditem; a tap does nothing more.
 */
package com.welvatix.smartplus.websms;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ProfileClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ListSmsProfile profile;

    ProfileClickListener(ListSmsProfile profile) {
        this.profile = profile;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // getItem returns a map that fillitems built, so SmsId is always one of its keys.
        java.util.HashMap item = (java.util.HashMap)profile.listView.getAdapter().getItem(position);
        profile.selecteditem = (String)item.get("SmsId");
    }
}
