package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.FolderChooser;

import java.util.HashMap;

class DataSettingItemClickListener implements AdapterView.OnItemClickListener {
    final data_setting owner;

    DataSettingItemClickListener(data_setting dataSetting) {
        owner = dataSetting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> hashMap = (HashMap)owner.listView.getAdapter().getItem(position);
        // "cmppath" goes to companyPath and "cmpname" to invoiceTitle. Both are global and are
        // set even when the path is empty.
        AppConfig.companyPath = hashMap.get("cmppath");
        AppConfig.invoiceTitle = hashMap.get("cmpname");
        // Only a non-empty path closes this list and opens the backup folder chooser.
        if (!AppConfig.companyPath.isEmpty()) {
            owner.dialog.dismiss();
            new FolderChooser(owner, "FolderChoose", new BackupFolderListener(this)).show();
        }
    }
}
