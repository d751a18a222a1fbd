/*
 * Receives the folder picked in the chooser and copies its path into the settings screen's
 * placeholder, the storage button's label and storageDir.
 */
package com.welvatix.smartplus;

import com.welvatix.smartplus.util.FolderChooser;

class SettingValueListener implements FolderChooser.FolderPickerListener {
    final AllSetting setting;

    SettingValueListener(AllSetting AllSetting) {
        setting = AllSetting;
    }

    @Override
    public void onFolderSelected(String str) {
        setting.placeholder = str;
        setting.storageButton.setText(setting.placeholder);
        setting.storageDir = setting.placeholder;
    }
}
