package com.welvatix.smartplus;

import android.content.DialogInterface;

class TableListDialogListener implements  DialogInterface.OnClickListener {
    final tablelist tableList;

    TableListDialogListener(tablelist tableList) {
        this.tableList = tableList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        tablelist activity = this.tableList;
        // Every button index i redisplays the table named by tableName at click time.
        activity.showTable(activity.tableName);
    }
}
