package com.welvatix.smartplus;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts readable files of the browsed folder, and with an extension filter set only the names
 * that end with it.
 */
class ReadableFileFilter implements FilenameFilter {
    final FolderBrowser browser;

    ReadableFileFilter(FolderBrowser browser) { this.browser = browser; }

    @Override public boolean accept(File dir, String name) {
        File f = new File(dir, name);
        if (!f.isFile() || !f.canRead()) {
            return false;
        }
        return browser.extensionFilter == null || name.toLowerCase().endsWith(browser.extensionFilter);
    }
}
