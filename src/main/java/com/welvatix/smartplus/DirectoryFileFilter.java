/*
 * Accepts only directories, so a listing filtered by it holds folders alone.
 */
package com.welvatix.smartplus;

import java.io.File;
import java.io.FileFilter;

class DirectoryFileFilter implements FileFilter {
    final data_setting settings;

    DirectoryFileFilter(data_setting settings) { this.settings = settings; }

    @Override public boolean accept(File f) {
        return f.isDirectory();
    }
}
