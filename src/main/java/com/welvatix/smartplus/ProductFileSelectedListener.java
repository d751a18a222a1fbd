/*
 * Starts a product import when the folder browser returns a file, storing the PRODUCT marker and
 * the file's absolute path on the list before running ImportTask.
 */
package com.welvatix.smartplus;

import java.io.File;

class ProductFileSelectedListener implements FolderBrowser.FolderBrowserListener {
    final ListProduct productList;

    ProductFileSelectedListener(ListProduct productList) {
        this.productList = productList;
    }

    @Override
    public void onFileSelected(File file) {
        try {
            this.productList.contactNumber = "PRODUCT";
            this.productList.importFileName = file.getAbsolutePath();
            this.productList.new ImportTask().execute(new Void[0]);
        } catch (Exception ex) {
            // Any failure here is only logged, and no import runs.
            ex.printStackTrace();
        }
    }
}
