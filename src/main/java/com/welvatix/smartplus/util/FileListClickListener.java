package com.welvatix.smartplus.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

/**
 * Handles taps on chooser entries. It either moves currentDir or records the tapped file's name.
 */
class FileListClickListener implements DialogInterface.OnClickListener {
    final FolderChooser browser;
    FileListClickListener(FolderChooser _browser) {
        browser=_browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kept so that tapping a file can put the folder back.
        String oldPath = browser.currentDir;
        String selected = "" + ((AlertDialog)dialog).getListView().getAdapter().getItem(which);

        // folder entries end with a slash
        if (selected.charAt(selected.length() - 1) == '/') {
            selected = selected.substring(0, selected.length() - 1);
        }

        // ".." goes one level up, anything else goes into the chosen entry
        if (selected.equals("..")) {
            // Cuts off the last segment, for example "/sdcard/Docs" becomes "/sdcard".
            browser.currentDir = browser.currentDir.substring(0, browser.currentDir.lastIndexOf("/"));
        } else {
            browser.currentDir = browser.currentDir + "/" + selected;
        }
        // Reset on every tap. It is overwritten below only when the tapped entry is a file.
        browser.selectedFileName = browser.defaultFileName;

        // a file was picked: stay in the folder and take its name
        if (new File(browser.currentDir).isFile()) {
            browser.currentDir = oldPath;
            browser.selectedFileName = selected;
        }

        // Rebuilds the listing for the resulting folder.
        browser.updateDirectory();
    }
}
