/*
 * Restores a company backup picked from owner's list. If a file with the row's "filename" already
 * exists in the data directory, the user is asked through owner.showConfirmDialog. Otherwise the
 * archive at "filepath" is unzipped into a new CMP folder, and the restored GenSetting row is
 * pointed at that folder.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.File;
import java.util.HashMap;

// data_setting
class DataRestoreItemClickListener implements AdapterView.OnItemClickListener {
    final data_setting owner;

    DataRestoreItemClickListener(data_setting owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> fileMap = (HashMap<String, String>) owner.listView.getAdapter().getItem(position);
        File destfile = new File(AppConfig.dataDirectory.getAbsolutePath() + "/" + fileMap.get("filename"));
        // lastPath keeps only the name part, and the picker dialog closes before either branch
        // runs.
        owner.lastPath = destfile.getName().toString();
        owner.dialog.cancel();
        if (destfile.exists()) {
            owner.showConfirmDialog(owner, owner.getString(R.string
                            .msg_cmpnoavailable),
                    owner.getString(R.string.msg_deletecmp), fileMap.get
                            ("filepath"));
        } else {
            owner.clearSelection = true;
            String currentDB = fileMap.get("filename");
            // The company number is the text after the first "P". For example, "CMP0003" splits
            // into "CM" and "0003", which gives 3.
            String[] newcno = currentDB.split("P");
            owner.defaultCompanyNo = Integer.valueOf(newcno[1]);
            owner.resolveCompanyNo();
            // companyNo, as left by resolveCompanyNo, is padded to four digits, so 7 gives
            // "/CMP0007".
            String newCompanyPath = "/CMP" + String.format("%04d", Integer.parseInt(owner.companyNo));
            File destinationfile = new File(AppConfig.dataDirectory.getAbsolutePath() + newCompanyPath);
            if (!destinationfile.exists()) {
                destinationfile.mkdir();
            }
            // a backup that cannot be extracted is not restored
            if (!LicenseManager.unzipFile(fileMap.get("filepath"),
                    destinationfile.getAbsolutePath())) {
                Toast.makeText(owner, owner.getString(R.string.msg_datanotrestored), Toast.LENGTH_SHORT).show();
                return;
            }
            // Open the restored company database temporarily
            String originalDir = DatabaseHelper.databaseDir;
            // DatabaseHelper reads this static folder, so the helper built next opens the restored
            // database. The original folder is put back only after that helper is closed.
            DatabaseHelper.databaseDir = destinationfile.getAbsolutePath() + "/";
            DatabaseHelper newdatabase = new DatabaseHelper(owner);
            Cursor cursor = newdatabase.query("Select * from GenSetting");
            cursor.moveToFirst();
            // Only an existing GenSetting row is rewritten, with the padded number and the new
            // folder path ending in "/".
            if (cursor.getCount() > 0) {
                newdatabase.execute("Update GenSetting Set cmpno = '"
                        + String.format("%04d", Integer.parseInt(owner
                        .companyNo)) + "',cPath = '"
                        + AppConfig.dataDirectory.getAbsolutePath() +
                        newCompanyPath + "/'");
            }
            cursor.close();
            newdatabase.close();
            DatabaseHelper.databaseDir = originalDir;
            Toast.makeText(owner, owner.getString(R.string
                    .msg_datarestored), Toast.LENGTH_SHORT).show();
        }
    }
}
