package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Button listener for a dialog built by ExportMenu.
 */
class TallyXmlCancelListener implements DialogInterface.OnClickListener {
    final ExportMenu menu;

    TallyXmlCancelListener(ExportMenu menu) { this.menu = menu; }

    @Override public void onClick(DialogInterface dialog , int which ){
        // Nothing to do; pressing the button only closes the dialog.
    }
}
