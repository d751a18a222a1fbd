/*
 * Dialog handler that writes the register's reportJson text through its jsonWriter, then flushes
 * and closes the writer. Nothing is written when reportJson is null, and an IOException is only
 * printed.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import java.io.IOException;

class GstrSaveListener implements DialogInterface.OnClickListener {

    final Report_GSTRegister register;

    GstrSaveListener(Report_GSTRegister report_GSTRegister) {
        this.register = report_GSTRegister;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.register.reportJson != null) {
                this.register.jsonWriter.write(this.register.reportJson.toString());
                this.register.jsonWriter.flush();
                this.register.jsonWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
