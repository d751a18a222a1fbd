package com.welvatix.smartplus;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

/**
 * Changes the admin password (SPGeneral.db, asked at start) or the company password (the open
 * company's SPCmp.db, asked before masters, reports and settings), each with its hint. An empty
 * new password removes the password.
 */
public class change_password extends AppCompatActivity {

    /** Screen that opened this one; the company password can be changed only from SettingScreen. */
    public static String source = "";

    RadioButton adminRadio;
    RadioButton companyRadio;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    EditText hintEdit;
    private Toolbar toolbar;

    /**
     * The GenSetting database holding the chosen password; the company one is the open company's.
     */
    private SQLiteOpenHelper passwordDb() {
        if (this.adminRadio.isChecked()) {
            return new StateDatabaseHelper(this);
        }
        DatabaseHelper.databaseDir = AppConfig.companyPath;
        return new DatabaseHelper(this);
    }

    public void savepwd(View view) {
        SQLiteOpenHelper db = passwordDb();
        String stored = "";
        Cursor cursor = db.getReadableDatabase().rawQuery("Select * from GenSetting", null);
        if (cursor.moveToFirst()) {
            stored = cursor.getString(cursor.getColumnIndex("upassword"));
        }
        cursor.close();

        String newPassword = this.newPasswordEdit.getText().toString();
        String hint = this.hintEdit.getText().toString().trim();
        if (!stored.equals(this.oldPasswordEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.label_invalidpass), Toast.LENGTH_SHORT).show();
            this.oldPasswordEdit.requestFocus();
        } else if (!newPassword.equals(this.confirmPasswordEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.msg_pwdnotmatch), Toast.LENGTH_SHORT).show();
            this.confirmPasswordEdit.requestFocus();
        } else if (!newPassword.isEmpty() && hint.isEmpty()) {
            // The hint is what login's "forgot password" asks for.
            Toast.makeText(this, getString(R.string.label_validpasswordhint), Toast.LENGTH_SHORT).show();
            this.hintEdit.requestFocus();
        } else {
            db.getWritableDatabase().execSQL("Update GenSetting set upassword = ?, pwdhint = ?",
                    new Object[]{newPassword, newPassword.isEmpty() ? "" : hint});
            db.close();
            Toast.makeText(this, getString(R.string.msg_pwdchanged), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        db.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.adminRadio = findViewById(R.id.rbadmin);
        this.companyRadio = findViewById(R.id.rbcompany);
        this.oldPasswordEdit = findViewById(R.id.txtoldpwd);
        this.newPasswordEdit = findViewById(R.id.txtnewpwd);
        this.confirmPasswordEdit = findViewById(R.id.txtconfirmpwd);
        this.hintEdit = findViewById(R.id.txthint);
        // From SettingScreen a company is open, so its password is the one offered first.
        boolean companyOpen = "SettingScreen".equals(source) && !AppConfig.companyPath.isEmpty();
        this.companyRadio.setEnabled(companyOpen);
        if (companyOpen) {
            this.companyRadio.setChecked(true);
        } else {
            this.adminRadio.setChecked(true);
        }
    }
}
