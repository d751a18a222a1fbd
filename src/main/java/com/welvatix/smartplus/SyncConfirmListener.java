package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Each OK press starts a new Gstr3bExportTask on the host's register, passing one empty string as
 * its argument.
 */
class SyncConfirmListener implements DialogInterface.OnClickListener {
    final GstrMonthClickListener host;

    SyncConfirmListener(GstrMonthClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.register.new Gstr3bExportTask().execute(new String[]{""});
    }
}
