/*
 * Acts on the option chosen in the table long-press dialog, reaching the tablelist screen through
 * the long-click listener. The change option opens table_master with the selected code as
 * "tableid", and the delete option asks the screen to show its delete confirmation.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;

class TableOptionListener implements DialogInterface.OnClickListener {
    final TableLongClickListener owner;
    final CharSequence[] options;

    TableOptionListener(TableLongClickListener longClickListener, CharSequence[] charSequenceArray) {
        this.owner = longClickListener;
        this.options = charSequenceArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice is found by comparing its label with the string resources rather than by
        // index. For example, which 0 holds the msg_tablechange text and opens the editor.
        if (this.options[which].equals(this.owner.owner.getString(R.string.msg_tablechange))) {
            Intent intentMain = new Intent(this.owner.owner, table_master.class);
            intentMain.putExtra("tableid", this.owner.owner.selectedTableCode);
            this.owner.owner.startActivity(intentMain);
        } else if (this.options[which].equals(this.owner.owner.getString(R.string.msg_tabledelete))) {
            this.owner.owner.showConfirmDialog(this.owner.owner, this.owner.owner.getString(R.string.msg_tabledelconfirm), this.owner.owner.getString(R.string.msg_tabledelete));
        }
    }
}
