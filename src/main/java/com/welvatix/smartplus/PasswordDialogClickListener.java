/*
 * Handles the confirm button of a password-hint dialog on the login screen. It looks up the stored
 * password matching the entered hint and shows it, or a failure message, in a toast. Which lookup
 * runs depends on the static login.screenTarget.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PasswordDialogClickListener implements DialogInterface.OnClickListener {

    final login loginScreen;
    final EditText passwordField;

    PasswordDialogClickListener(login loginScreen, EditText passwordField) {
        this.loginScreen = loginScreen;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This stays empty when screenTarget matches none of the listed targets, which leads to
        // the invalid-hint toast.
        String strPassword = "";
        // An empty hint is rejected before any lookup.
        if (passwordField.getText().toString().isEmpty()) {
            Toast toast = Toast.makeText(loginScreen, loginScreen.getString(R.string.label_validpasswordhint), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // MNSCREEN looks up admin passwords; SSCREEN, MSCREEN and RSCREEN look up user
            // passwords.
            if (login.screenTarget.equals("MNSCREEN")) {
                strPassword = loginScreen.findAdminPasswordByHint(passwordField.getText().toString());
            } else if (login.screenTarget.equals("SSCREEN") || login.screenTarget.equals("MSCREEN") || login.screenTarget.equals("RSCREEN")) {
                strPassword = loginScreen.findUserPasswordByHint(passwordField.getText().toString());
            }
            Toast toast;
            if (strPassword.isEmpty()) {
                toast = Toast.makeText(loginScreen, loginScreen.getString(R.string.label_invalidpasswordhint), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(loginScreen,
                        loginScreen.getString(R.string.label_currnetpassword) + strPassword, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
