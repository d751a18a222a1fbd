/*
 * Runs the startup sequence for the main screen. It checks that external storage is mounted,
 * creates and opens the state database, and makes sure the SmartPlus data folder exists. It then
 * routes to login or the main menu and finishes the screen. Storage and database failures show a
 * toast and return before any screen is launched.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import android.database.SQLException;

class StartupRunnable implements Runnable {
    final MainScreen screen;

    StartupRunnable(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Without mounted storage the run stops here, leaving the main screen open and no database
        // created.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this.screen, this.screen.getString(R.string.msg_sdcardnotmounted), Toast.LENGTH_LONG).show();
            return;
        }
        this.screen.database = new StateDatabaseHelper(this.screen);
        this.screen.database.initDatabase();
        try {
            this.screen.database.openDatabase();
            // Skipped if openDatabase throws SQLException. mkdir creates only the last folder
            // level. companiesPath then holds the folder's absolute path.
            AppConfig.dataDirectory = new File(Environment.getExternalStorageDirectory() + "/SmartPlus");
            if (!AppConfig.dataDirectory.exists()) {
                AppConfig.dataDirectory.mkdir();
            }
            AppConfig.companiesPath = AppConfig.dataDirectory.getAbsolutePath();
        } catch (SQLException e1) {
            e1.printStackTrace();
            Toast.makeText(this.screen, e1.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            try {
                this.screen.getPackageManager().getPackageInfo(this.screen.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
            StringBuilder sb;
            Intent split;
            // From API 17 the databases folder comes from the app's dataDir; older versions build
            // the path from the package name.
            if (Build.VERSION.SDK_INT >= 17) {
                sb = new StringBuilder();
                sb.append(this.screen.getApplicationInfo().dataDir);
                sb.append("/databases/");
            } else {
                sb = new StringBuilder();
                sb.append("/data/data/");
                sb.append(this.screen.getPackageName());
                sb.append("/databases/");
            }
            String ANDROID_DATA_DIR = sb.toString();
            new File(AppConfig.companiesPath + "/CMP0001");
            new File(ANDROID_DATA_DIR + "Smartdb.db");
            // With a password set, login opens with screenTarget MNSCREEN; otherwise the main menu
            // opens directly.
            if (this.screen.hasPassword()) {
                login.screenTarget = "MNSCREEN";
                split = new Intent(this.screen, login.class);
            } else {
                split = new Intent(this.screen, MainMenu.class);
            }
            this.screen.startActivity(split);
        } catch (Exception e3) {
            Toast.makeText(this.screen, e3.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Reached after both a successful and a failed launch, so the startup screen closes either
        // way.
        this.screen.finish();
    }
}
