/*
 * Guards entry to other screens with a password. When the static screenTarget is MNSCREEN and the
 * input matches the password in the StateDatabaseHelper's GenSetting table, takepwd opens
 * MainMenu. Otherwise it checks the password in the DatabaseHelper's GenSetting table and opens
 * the master, setting or report screen named by screenTarget. The password checks and both hint
 * lookups read only the first GenSetting row of their database.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

public class login extends AppCompatActivity {
    /**
     * This field is static and shared by all instances. onCreate and takepwd branch on it, and
     * takepwd resets it to empty after navigating.
     */
    public static String screenTarget = "";
    EditText passwordField;
    StateDatabaseHelper settingsDb;
    DatabaseHelper accountsDb;
    private Toolbar toolbar;

    private boolean checkUserPassword(String str) {
        Cursor cursor = this.accountsDb.query("Select * from GenSetting");
        try {
            cursor.moveToFirst();
            // Only the first row is compared. An empty table gives false before any column is
            // read, and a null stored password never equals the input.
            return cursor.getCount() > 0 && str.equals(cursor.getString(cursor.getColumnIndex("upassword")));
        } finally {
            cursor.close();
        }
    }

    private boolean checkAdminPassword(String str) {
        Cursor cursor = this.settingsDb.query("Select * from GenSetting");
        try {
            cursor.moveToFirst();
            // The same first-row rule as checkUserPassword applies, checked against settingsDb
            // instead of accountsDb.
            return cursor.getCount() > 0 && str.equals(cursor.getString(cursor.getColumnIndex("upassword")));
        } finally {
            cursor.close();
        }
    }

    final String findAdminPasswordByHint(String str) {
        Cursor cursor = this.settingsDb.query("Select * from GenSetting");
        try {
            cursor.moveToFirst();
            // The stored hint is trimmed but the argument is not, so a stored "abc " matches the
            // input "abc", while the input "abc " does not match.
            if (cursor.getCount() > 0 && str.equals(cursor.getString(cursor.getColumnIndex("pwdhint")).trim())) {
                return cursor.getString(cursor.getColumnIndex("upassword"));
            }
            // An empty string signals no match or an empty table, and the finally block still
            // closes the cursor.
            return "";
        } finally {
            cursor.close();
        }
    }

    public String findUserPasswordByHint(String str) {
        Cursor cursor = this.accountsDb.query("Select * from GenSetting");
        try {
            cursor.moveToFirst();
            // The matching is the same as in findAdminPasswordByHint, but it reads from
            // accountsDb.
            if (cursor.getCount() > 0 && str.equals(cursor.getString(cursor.getColumnIndex("pwdhint")).trim())) {
                return cursor.getString(cursor.getColumnIndex("upassword"));
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    public void forgotpwd(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_passwordhint));
        EditText editText = new EditText(this);
        editText.setInputType(129);
        builder.setView(editText);
        builder.setPositiveButton(getString(R.string.msg_ok), new PasswordDialogClickListener(this, editText));
        builder.setNegativeButton(getString(R.string.msg_cancel), new ForgotPasswordCancelListener(this));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            // Only MNSCREEN gets the plain Login title; every other target, including an empty
            // one, shows the admin login title.
            if (screenTarget.equals("MNSCREEN")) {
                getSupportActionBar().setTitle("Login");
            } else {
                getSupportActionBar().setTitle(getString(R.string.adminlogin));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The database helpers and the password field are set up here, so takepwd and the lookups
        // depend on onCreate having run.
        this.settingsDb = new StateDatabaseHelper(this);
        this.accountsDb = new DatabaseHelper(this);
        this.passwordField = (EditText) findViewById(R.id.txtpwd);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        int itemId = menuItem.getItemId();
        // Each of the three help items opens a fixed AppConfig address with a VIEW intent.
        if (itemId == R.id.action_english) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlus));
        } else if (itemId == R.id.action_gujarati) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlusG));
        } else if (itemId == R.id.action_hindi) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlusH));
        } else {
            if (itemId == R.id.action_rateus) {
                // The static context is assigned before openMarketPage is called, because that
                // method takes no arguments.
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
            }
            // Rate us and any unknown item return here without starting an intent.
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(intent);
        return super.onOptionsItemSelected(menuItem);
    }

    public void takepwd(View view) {
        Intent intent = null;
        // The admin branch runs only for MNSCREEN with a matching admin password. Any other case,
        // MNSCREEN with a wrong admin password included, falls through to the user password check.
        if (!screenTarget.equals("MNSCREEN") || !checkAdminPassword(this.passwordField.getText().toString())) {
            if (checkUserPassword(this.passwordField.getText().toString())) {
                if (screenTarget.equals("MSCREEN")) {
                    intent = new Intent(this, MasterScreen.class);
                } else if (screenTarget.equals("SSCREEN")) {
                    intent = new Intent(this, SettingScreen.class);
                } else if (screenTarget.equals("RSCREEN")) {
                    intent = new Intent(this, report_screen.class);
                }
                // A matching user password with MNSCREEN or an unknown target leaves intent null,
                // so nothing opens and screenTarget keeps its value, but finish still runs.
                if (intent != null) {
                    startActivity(intent);
                    screenTarget = "";
                }
            } else {
                Toast.makeText(this, getString(R.string.label_invalidpass), Toast.LENGTH_SHORT).show();
                this.passwordField.requestFocus();
                // Returning here skips finish, so the login screen stays open for another try.
                return;
            }
        } else {
            intent = new Intent(this, MainMenu.class);
            screenTarget = "";
            startActivity(intent);
        }
        // Reached after either success path, this closes the login screen.
        finish();
    }
}
