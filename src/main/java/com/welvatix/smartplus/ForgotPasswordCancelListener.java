/*
 * Cancels the dialog whose button was pressed, leaving the login activity's state unchanged.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ForgotPasswordCancelListener implements DialogInterface.OnClickListener {
    private final login login;

    ForgotPasswordCancelListener(login login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
