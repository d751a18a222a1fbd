/*
 * Accepts every entry that is not a directory, so a filtered listing holds plain files only.
 */
package com.welvatix.smartplus;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {
    final data_setting settings;

    FileOnlyFilter(data_setting settings) { this.settings = settings; }

    @Override public boolean accept(File f) {
        return !f.isDirectory();
    }
}
