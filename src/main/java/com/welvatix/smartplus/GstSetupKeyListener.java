/*
 * Raises GSTSetup's suppressWatch flag for the delete key and lowers it for every other key.
 */
package com.welvatix.smartplus;

import android.view.KeyEvent;
import android.view.View;

class GstSetupKeyListener implements View.OnKeyListener {
    final GSTSetup gstSetup;

    GstSetupKeyListener(GSTSetup gSTSetup) {
        this.gstSetup = gSTSetup;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 67 is the delete key
        if (i == 67) {
            this.gstSetup.suppressWatch = true;
        } else {
            this.gstSetup.suppressWatch = false;
        }
        // Returning false leaves the key event unconsumed, so the view still handles it.
        return false;
    }
}
