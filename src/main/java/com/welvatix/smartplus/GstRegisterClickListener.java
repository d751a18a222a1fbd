/*
 * Opens the GST register report from the report screen on click, passing no extras.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;

class GstRegisterClickListener implements View.OnClickListener {
    final report_screen screen;

    GstRegisterClickListener(report_screen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.startActivity(new Intent(this.screen, Report_GSTRegister.class));
    }
}
