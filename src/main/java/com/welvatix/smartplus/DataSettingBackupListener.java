/*
 * Receives the folder picked for a backup and stores it as data_setting.backupDir. It marks the
 * action as BACKUP and starts a new BackupTask, but an empty path starts nothing.
 */
package com.welvatix.smartplus;

import com.welvatix.smartplus.util.FolderChooser;

class DataSettingBackupListener implements FolderChooser.FolderPickerListener {
    final data_setting settings;

    DataSettingBackupListener(data_setting settings) { this.settings = settings; }

    @Override public void onFolderSelected(String folderPath) {
        settings.backupDir = folderPath;
        if(!settings.backupDir.isEmpty()){
            try {
                settings.actionType = "BACKUP";
                settings.new BackupTask().execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
