/*
 * Dialog handler that changes no data; it rebuilds the area list and then closes the dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AreaDismissClickListener implements DialogInterface.OnClickListener {
    final arealist areaList;

    AreaDismissClickListener(arealist areaList) {
        this.areaList = areaList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.areaList.setupList();
        dialog.dismiss();
    }
}
