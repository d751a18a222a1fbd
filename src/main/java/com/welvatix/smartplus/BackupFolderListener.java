/*
 * Receives the folder picked in a FolderChooser and starts a backup into it on the data_setting
 * screen, which is reached through the click listener's owner.
 */
package com.welvatix.smartplus;

class BackupFolderListener implements com.welvatix.smartplus.util.FolderChooser.FolderPickerListener {
    final DataSettingItemClickListener owner;

    BackupFolderListener(DataSettingItemClickListener itemClickListener) {
        owner = itemClickListener;
    }

    @Override
    public void onFolderSelected(String folder) {
        owner.owner.backupDir = folder;
        // An empty folder string leaves backupDir empty and starts no task.
        if (!owner.owner.backupDir.isEmpty()) {
            try {
                // actionType is set before the task starts so BackupTask sees "BACKUP".
                owner.owner.actionType = "BACKUP";
                owner.owner.new BackupTask().execute(new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
