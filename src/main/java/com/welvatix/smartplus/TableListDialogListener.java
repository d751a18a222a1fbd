package com.welvatix.smartplus;

import android.content.DialogInterface;

class TableListDialogListener implements  DialogInterface.OnClickListener {
    final tablelist tableList;

    TableListDialogListener(tablelist tableList) {
        this.tableList = tableList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Yes of the delete confirmation: deletes the long-pressed table, whose code
        // TableLongClickListener stored in selectedTableCode.
        this.tableList.deleteTable(this.tableList.selectedTableCode);
    }
}
