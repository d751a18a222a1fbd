/*
 * Confirms a data restore: on click it unzips the chosen backup file into the app data directory
 * under the activity's lastPath, then shows a toast saying whether the restore succeeded.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

class ConfirmYesListener implements DialogInterface.OnClickListener {
    final data_setting settings;
    final String backupFile;


    ConfirmYesListener(final data_setting settings, final String backupFile) {
        this.settings = settings;
        this.backupFile=backupFile;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Extracts the backup into the data directory under lastPath, and says whether it did.
        boolean restored = LicenseManager.unzipFile(backupFile,AppConfig.dataDirectory.getAbsolutePath() + "/" + settings.lastPath);
        // Both the toast context and the message strings come from the data_setting activity, not
        // from the dialog.
        Toast.makeText(settings, settings.getString(restored ? R.string.msg_datarestored : R.string.msg_datanotrestored), Toast.LENGTH_SHORT).show();
    }
}
