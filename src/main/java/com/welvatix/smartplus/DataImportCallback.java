/*
 * Imports a backup file chosen in FolderBrowser. It records the file's kind and path on
 * data_setting, unzips it into the company folder and confirms with a toast.
 */
package com.welvatix.smartplus;

import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.File;

class DataImportCallback implements FolderBrowser.FolderBrowserListener {
    final data_setting dataSetting;

    DataImportCallback(data_setting data_setting) {
        this.dataSetting = data_setting;
    }

    @Override
    public void onFileSelected(File file) {
        try {
            // The match ignores case, so a file named acc_2.zip gives ACCOUNT, and any name
            // without ACC gives PRODUCT.
            this.dataSetting.backupName = file.getName().toUpperCase().contains("ACC") ? "ACCOUNT" : "PRODUCT";
            this.dataSetting.restoreSource = file.getAbsolutePath();
            LicenseManager.unzipFile(this.dataSetting.restoreSource, AppConfig.companyPath);
            Toast.makeText(this.dataSetting, this.dataSetting.getString(R.string.msg_importsuccess), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
