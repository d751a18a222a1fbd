package com.welvatix.smartplus.util;

import android.content.Context;

/**
 * File helper of the backup screen (data_setting); it keeps the screen it was made for.
 */
public class FileHelper {
    final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }
}
