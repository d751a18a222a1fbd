package com.welvatix.smartplus.util;

import android.content.DialogInterface;

/**
 * Handles OK in the chooser dialog. It reports the chosen path, and does nothing when no listener
 * is set.
 */
class FolderSelectListener implements DialogInterface.OnClickListener {

    final FolderChooser browser;


    FolderSelectListener(FolderChooser browser) {
        this.browser = browser;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (browser.chosenListener != null) {

            //in the file modes the entered file name is appended to the current folder
            if (browser.selectMode == browser.fileOpenMode || browser.selectMode == browser.fileSaveMode) {
                // The "" + turns the Editable into a String. An empty entry yields a path ending
                // in "/".
                browser.selectedFileName = "" + browser.fileNameInput.getText();
                browser.chosenListener.onFolderSelected(browser.currentDir + "/" + browser.selectedFileName);

            } else {
                //otherwise the current folder itself is the result
                browser.chosenListener.onFolderSelected(browser.currentDir);
            }

        }

    }

}
