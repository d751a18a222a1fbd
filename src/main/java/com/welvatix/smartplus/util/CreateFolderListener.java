/*
 * Handles OK in the new-folder dialog. It asks the browser to create the typed name under its
 * current folder, then either moves into that folder and refreshes the listing or shows a short
 * failure toast.
 */
package com.welvatix.smartplus.util;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final NewFolderClickListener owner;

    final EditText input;

    CreateFolderListener(NewFolderClickListener _owner, EditText _input) {
        owner = _owner;
        input = _input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String newDir = input.getText().toString();
        if(!owner.browser.createDirectory(owner.browser.currentDir + "/" + newDir)) {
            Toast.makeText(owner.browser.context,
                    "Failed to create '" + newDir + "' folder",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The path is extended only after creation succeeds, so a failure leaves the browser
            // where it was; e.g. "/sdcard" with "docs" becomes "/sdcard/docs".
            owner.browser.currentDir += "/" + newDir;
            owner.browser.updateDirectory();
        }
    }
}
