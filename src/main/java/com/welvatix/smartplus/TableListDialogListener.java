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
        // Yes of the delete confirmation: deletes the long-pressed table, whose code
        // TableLongClickListener stored in selectedTableCode.
        activity.deleteTable(activity.selectedTableCode);
    }
}
