/*
 * Restores a company backup under a new company number typed into a dialog. It first checks
 * through the activity that the number is free. It then renames the backup to a CMPnnnn zip,
 * unzips it into a folder of the same name under the data directory, and updates GenSetting there
 * while the database path is redirected. Finally it renames the zip back. The activity's
 * defaultCompanyNo, companyNo and clearSelection fields carry state between these steps.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.File;

class RestoreDataClickListener implements View.OnClickListener {
    final CompanyRestoreHelper owner;
    final EditText cmpNoField;
    final AlertDialog restoreDialog;

    RestoreDataClickListener(CompanyRestoreHelper helper, EditText cmpNoField, AlertDialog restoreDialog) {
        this.owner = helper;
        this.cmpNoField = cmpNoField;
        this.restoreDialog = restoreDialog;
    }

    public void onClick(View view) {
        try {
            if (this.cmpNoField.getText().toString().isEmpty()) {
                Toast.makeText(this.owner.context, this.owner.activity.getString(R.string.msg_entercmpno), Toast.LENGTH_SHORT).show();
                return;
            }
            // Non-numeric text makes Integer.valueOf throw; the catch only prints the trace, and
            // the dialog stays open.
            this.owner.activity.defaultCompanyNo = Integer.valueOf(this.cmpNoField.getText().toString());
            this.owner.activity.companyNo = "0";
            this.owner.activity.clearSelection = true;
            // The reload runs with clearSelection set. If defaultCompanyNo is 0 afterwards, a company
            // with that number already exists.
            this.owner.activity.resolveCompanyNo();

            if (this.owner.activity.defaultCompanyNo == 0) {
                Toast.makeText(this.owner.context, this.owner.activity.getString(R.string.msg_cmpnoexist), Toast.LENGTH_SHORT).show();
                return;
            }
            // Company 7 gives "/CMP0007", so the zip becomes backupDir/CMP0007.zip and the folder
            // becomes dataDirectory/CMP0007.
            String suffix = "/CMP" + String.format("%04d", this.owner.activity.defaultCompanyNo);
            String zipPath = owner.activity.backupDir + suffix + ".zip";
            // Both File objects name the same backup path; originalFile is kept for renaming the
            // zip back afterwards.
            File sourceFile = new File(owner.backupFile);
            File originalFile = new File(owner.backupFile);
            File targetZip = new File(zipPath);
            // If the rename fails, nothing is unzipped or updated and no toast shows, but the
            // dialog is still dismissed.
            if (sourceFile.renameTo(targetZip)) {
                File targetDir = new File(AppConfig.dataDirectory.getAbsolutePath() + suffix);
                if (!targetDir.exists()) {
                    targetDir.mkdir();
                }
                LicenseManager.unzipFile(targetZip.getAbsolutePath(), targetDir.getAbsolutePath());
                // Point the database at the restored company folder while updating its settings
                String previousDir = DatabaseHelper.databaseDir;
                DatabaseHelper.databaseDir = AppConfig.dataDirectory.getAbsolutePath() + suffix + "/";
                try {
                    DatabaseHelper db = new DatabaseHelper(owner.activity);
                    try {
                        // With no WHERE clause, every GenSetting row gets the new cmpno and the
                        // restored folder path ending in a slash.
                        db.execute("Update GenSetting set cmpno = '" + owner.activity.defaultCompanyNo + "',cPath = '" + AppConfig.dataDirectory.getAbsolutePath() + suffix + "/'");
                    } finally {
                        db.close();
                    }
                } finally {
                    // Both finally blocks run even if the update throws, so the helper is closed
                    // and the static path is put back.
                    DatabaseHelper.databaseDir = previousDir;
                }
                targetZip.renameTo(originalFile);
                // Reached only after a successful rename; otherwise the typed number stays in
                // defaultCompanyNo.
                owner.activity.defaultCompanyNo = 0;
                Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_datarestored), Toast.LENGTH_SHORT).show();
            }
            this.restoreDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
