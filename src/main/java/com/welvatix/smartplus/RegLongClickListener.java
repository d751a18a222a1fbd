/*
 * Long-press handler for the lcReg screen that shows a short toast of AppConfig.appSecret. It
 * returns false, leaving the long press unconsumed.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.Toast;

class RegLongClickListener implements View.OnLongClickListener {

    final lcReg reg;

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(this.reg, com.welvatix.smartplus.util.AppConfig.appSecret, Toast.LENGTH_SHORT).show();
        return false;
    }

    RegLongClickListener(lcReg lcreg) {
        this.reg = lcreg;
    }
}
