package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Each OK press starts a new SyncTask on the host's report, passing one empty string as its
 * argument.
 */
class SyncConfirmListener implements DialogInterface.OnClickListener {
    final GstReportHolder host;

    SyncConfirmListener(GstReportHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.report.new SyncTask().execute(new String[]{""});
    }
}
