/*
 * Deletes the chosen area from AreaMaster, then refreshes the owning list and closes the dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class AreaDeleteClickListener implements DialogInterface.OnClickListener {
    final arealist areaList;
    final String areaCode;

    AreaDeleteClickListener(arealist areaList, String areaCode) {
        this.areaList = areaList;
        this.areaCode = areaCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.areaList.database.executeWrite("DELETE FROM AreaMaster WHERE AreaCode = '" + this.areaCode + "'");
        // Runs after the delete so the rebuilt list omits the removed area.
        this.areaList.setupList();
        dialog.dismiss();
    }
}
