/*
 * Accepts only directories the app can read, so unreadable folders are left out of listings.
 */
package com.welvatix.smartplus;

import java.io.File;
import java.io.FileFilter;

class ReadableDirectoryFilter implements FileFilter {
    final FolderBrowser browser;

    ReadableDirectoryFilter(FolderBrowser browser) { this.browser = browser; }

    @Override public boolean accept(File f) {
        return f.isDirectory() && f.canRead();
    }
}
