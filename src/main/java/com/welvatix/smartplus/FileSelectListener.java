/*
 * Folder-browser callback that records the chosen file's absolute path and an import type on the
 * import screen, then starts that screen's background import task.
 */
package com.welvatix.smartplus;

import java.io.File;

/**
 * Invoked when the user picks a file in the import folder browser.
 */
class FileSelectListener implements FolderBrowser.FolderBrowserListener {
    final import_export importExport;

    FileSelectListener(import_export importExport) {
        this.importExport = importExport;
    }

    public void onFileSelected(File file) {
        try {
            // A name containing "ACC" in any case, such as "accounts.csv", selects ACCOUNT; every
            // other name selects PRODUCT.
            importExport.importType =
                            file.getName().toUpperCase().contains("ACC") ? "ACCOUNT" : "PRODUCT";
            importExport.filePath = file.getAbsolutePath();
            importExport.new ImportTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
