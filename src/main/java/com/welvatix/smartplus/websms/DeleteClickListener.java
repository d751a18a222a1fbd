/*
 * Removes a profile row once the user confirms, then rebuilds the owning activity's list so the
 * deleted entry disappears.
 */
package com.welvatix.smartplus.websms;

import android.content.DialogInterface;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final ListSmsProfile profile;
    final String itemid;

    DeleteClickListener(ListSmsProfile profile,String itemid) {
        this.profile = profile;
        this.itemid = itemid;
    }

    public void onClick(DialogInterface dialog, int which) {
        profile.database.execute("DELETE FROM SmsSetup WHERE SmsId = '" + itemid + "'");
        // refreshlist re-queries the table and installs a fresh adapter, so the notify call that
        // follows acts on that new adapter.
        profile.refreshlist();
        profile.da.notifyDataSetChanged();
        dialog.dismiss();
    }
}
