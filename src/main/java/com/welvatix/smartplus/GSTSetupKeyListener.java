/*
 * Records a delete key press in owner.skipNextChange so that DateTextWatcher skips formatting for
 * that change; any other key clears the flag. Returning false lets the view still handle the key.
 */
package com.welvatix.smartplus;

import android.view.KeyEvent;
import android.view.View;

class GSTSetupKeyListener implements View.OnKeyListener {

    final GSTSetup owner;

    GSTSetupKeyListener(GSTSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            owner.skipNextChange = true;
        } else {
            owner.skipNextChange = false;
        }
        return false;
    }
}
