package com.welvatix.smartplus;

import com.welvatix.smartplus.util.FolderChooser;

class SettingValueListener implements FolderChooser.FolderPickerListener {
    final AllSetting setting;

    SettingValueListener(AllSetting AllSetting) {
        setting = AllSetting;
    }

    @Override
    public void onValueSet(String str) {
        setting.chosenFolder = str;
        setting.folderPathText.setText(setting.chosenFolder);
        setting.savedFolder = setting.chosenFolder;
    }
}
