/*
 * Takes the folder chosen in the folder picker and stores it as the settings screen's backup
 * directory. When the path is not empty it opens the restore dialog, and any exception from that
 * dialog is only printed.
 */
package com.welvatix.smartplus;

class DataSettingLoadCallback implements com.welvatix.smartplus.util.FolderChooser.FolderPickerListener {
    final data_setting settings;

    DataSettingLoadCallback(data_setting settings) {
        this.settings = settings;
    }

    @Override
    public void onFolderSelected(String path) {
        this.settings.backupDir = path;
        if (!this.settings.backupDir.isEmpty()) {
            try {
                this.settings.showRestoreDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
