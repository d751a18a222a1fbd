package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Button listener for a dialog built by ExportMenu.
 */
class ExportMenuClickListener2 implements DialogInterface.OnClickListener {
    final ExportMenu menu;

    ExportMenuClickListener2(ExportMenu menu) { this.menu = menu; }

    @Override public void onClick(DialogInterface dialog , int which ){
        // Nothing to do; pressing the button only closes the dialog.
    }
}
