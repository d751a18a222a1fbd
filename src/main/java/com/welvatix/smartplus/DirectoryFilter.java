/*
 * File filter that accepts only directories; the settings reference it holds plays no part in
 * accept.
 */
package com.welvatix.smartplus;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final data_setting settings;

    DirectoryFilter(data_setting settings) {
        this.settings = settings;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
