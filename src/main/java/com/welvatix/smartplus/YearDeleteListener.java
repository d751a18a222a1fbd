/*
 * Deletes a year's folder on confirmation, then removes the year's plusf01 record. If GenSetting's
 * default year was this one, it is reset to AppConfig.yearNumber. Toasts report success, a failed
 * delete or a missing folder; only success closes the YearEnd dialog.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.File;

class YearDeleteListener implements DialogInterface.OnClickListener {
    final YearEnd yearEnd;
    final String filePath;
    final String year;

    YearDeleteListener(YearEnd yearEnd, String filePath, String year) {
        this.yearEnd = yearEnd;
        this.filePath = filePath;
        this.year = year;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File dirn = new File(this.filePath);
        // A missing folder skips every database change.
        if (dirn.exists()) {
            dirn.delete();
            // Rows are changed only when deleteRecursively returns true, so a false result leaves
            // the records as they were.
            if (YearEnd.deleteRecursively(dirn)) {
                this.yearEnd.dbHelper.execute("delete from plusf01 where field01 = " + DatabaseUtils.sqlEscapeString(this.year));
                Cursor irs = this.yearEnd.dbHelper.query("select * from GenSetting");
                irs.moveToFirst();
                // The count check covers an empty GenSetting, and only the first row's defyrno is
                // compared with the year.
                if (irs.getCount() > 0 && irs.getString(irs.getColumnIndex("defyrno")).equals(this.year)) {
                    this.yearEnd.dbHelper.execute("Update GenSetting set defyrno = " + DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.yearNumber)));
                }
                irs.close();
                Toast.makeText(this.yearEnd, this.yearEnd.getString(R.string.msg_yeardeleted), Toast.LENGTH_SHORT).show();
                this.yearEnd.dialog.cancel();
                return;
            }
            Toast.makeText(this.yearEnd, this.yearEnd.getString(R.string.msg_errdeleteyear), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.yearEnd, this.yearEnd.getString(R.string.msg_yearnotexits), Toast.LENGTH_SHORT).show();
    }
}
