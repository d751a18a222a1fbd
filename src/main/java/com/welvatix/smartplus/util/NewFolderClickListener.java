/*
 * Opens a dialog with a text field when the new-folder button is tapped. OK passes this listener
 * and the field to CreateFolderListener, which creates the folder, and Cancel just closes the
 * dialog.
 */
package com.welvatix.smartplus.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class NewFolderClickListener implements View.OnClickListener {

    final FolderChooser browser;

    NewFolderClickListener(FolderChooser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {

        EditText input = new EditText(browser.context);

        new AlertDialog.Builder(browser.context)
                .setTitle("New Folder Name").setView(input)
                .setPositiveButton("OK", new CreateFolderListener(this, input))
                .setNegativeButton("Cancel", null).show();
    }
}
