package com.welvatix.smartplus;

import android.content.DialogInterface;

import java.io.IOException;

/**
 * Cancel handler of the GSTR-1 dialog: closes the report's file writer without writing to it.
 */
class IgnoreDialogClickListener implements DialogInterface.OnClickListener {

    final Gstr1Report report;

    IgnoreDialogClickListener(Gstr1Report gstr1Report) {
        this.report = gstr1Report;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            if (report.fileWriter != null) {
                report.fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
