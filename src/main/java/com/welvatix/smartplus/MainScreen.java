package com.welvatix.smartplus;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.LocaleHelper;

/**
 * Launcher. Applies the saved language, then runs StartupRunnable, which prepares storage and the
 * general database and opens login or the main menu.
 */
public class MainScreen extends AppCompatActivity {

    StateDatabaseHelper database;

    /**
     * True only when SPGeneral.db's GenSetting row holds a non-blank admin password.
     */
    public boolean hasPassword() {
        Cursor cursor = this.database.query("Select * from GenSetting");
        cursor.moveToFirst();
        boolean passwordSet = cursor.getCount() > 0 && !cursor.getString(cursor.getColumnIndex("upassword")).trim().isEmpty();
        cursor.close();
        return passwordSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applySavedLanguage(this);
        setContentView(R.layout.activity_main_screen);
        new Handler(Looper.getMainLooper()).post(new StartupRunnable(this));
    }
}
