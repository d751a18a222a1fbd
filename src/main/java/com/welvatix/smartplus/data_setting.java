/*
 * Screen for backing up, restoring and emailing company data kept in per-company "CMP…" folders
 * under external storage. onCreate sets the shared data and companies paths and chooses which
 * buttons to show from the static restrictedMode flag, and the other methods read those paths. The
 * backup, restore and email handlers open a folder chooser, a file browser or a list dialog. Email
 * work runs in the nested BackupTask, which reads actionType, emailAddress, backupDir and
 * restoreSource from the activity, so callers set those fields before executing it. Backup zips
 * are listed by reading the comment stored at the end of each archive.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.welvatix.smartplus.util.LicenseManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class data_setting extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; onCreate, restorebackup and takebackup each
     * branch on it.
     */
    public static boolean restrictedMode;
    Button backupButton;
    Button emailButton;
    Button emailSupportButton;
    Button restoreButton;
    /**
     * Folder that loadBackupFiles lists and that the BACKUP action of BackupTask writes its zip
     * into.
     */
    String backupDir = "";
    List<HashMap<String, String>> companyList = new ArrayList<>();
    AlertDialog dialog = null;
    String lastPath = "";
    boolean clearSelection = false;
    /**
     * Holds the folder suffix or cmpno of the last company scanned; resolveCompanyNo replaces it
     * with defaultCompanyNo when that is non-zero.
     */
    String companyNo = "0";
    /**
     * Zero means no default; resolveCompanyNo clears it to zero when clearSelection is set and the
     * scan meets the same number.
     */
    int defaultCompanyNo = 0;
    com.welvatix.smartplus.util.FileHelper fileHelper;
    ProgressDialog progressDialog;
    String backupName = "";
    String restoreSource = "";
    String emailAddress = "";
    String actionType = "";
    List<HashMap<String, String>> backupFileList = new ArrayList<>();
    /**
     * Shown by BackupTask.onPostExecute only when non-empty.
     */
    String toastMessage = "";
    private Toolbar toolbar;
    SimpleAdapter adapter;
    ListView listView;

    /**
     * Reads at most the last 8192 bytes of the file and searches them for the zip end record;
     * returns null when the file cannot be read, the tail is empty or no record is found.
     */
    public static String readZipComment(String path) {
        String comment = null;

        try {
            File file = new File(path);
            int length = (int)file.length();
            FileInputStream stream = new FileInputStream(file);
            byte[] buffer = new byte[Math.min(length, 8192)];
            // For a 20000-byte file the buffer is 8192 bytes, so 11808 are skipped; a file smaller
            // than 8192 bytes is read whole because the skip is zero.
            stream.skip((long)(length - buffer.length));
            int read = stream.read(buffer);
            if (read > 0) {
                comment = findZipComment(buffer, read);
            }

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return comment;
    }

    /**
     * Finds the last end-of-central-directory signature in the first length bytes of buffer and
     * returns the comment text that follows its 22-byte fixed part.
     */
    private static String findZipComment(byte[] buffer, int length) {
        // End-of-central-directory record signature "PK\5\6"
        byte[] signature = new byte[]{80, 75, 5, 6};
        int end = Math.min(buffer.length, length);

        // Scanning backward from the last place a full signature fits finds the record nearest the
        // end, so any earlier matching bytes are ignored.
        for(int pos = end - signature.length; pos >= 0; --pos) {
            boolean found = false;
            int index = 0;

            while(true) {
                if (index >= signature.length) {
                    found = true;
                    break;
                }

                if (buffer[pos + index] != signature[index]) {
                    break;
                }

                ++index;
            }

            if (found) {
                // Comment length is a little-endian unsigned 16-bit value
                int commentLength = (buffer[pos + 20] & 0xFF) + (buffer[pos + 21] & 0xFF) * 256;
                // Bytes left in the buffer after the 22-byte fixed part of the record; for a
                // well-formed file this equals the comment length.
                int remaining = end - pos - 22;
                pos += 22;
                System.out.println("ZIP comment found at buffer position " + pos + " with len=" + commentLength + ", good!");
                if (commentLength != remaining) {
                    System.out.println("WARNING! ZIP comment size mismatch: directory says len is " + commentLength
                            + ", but file ends after " + remaining + " bytes!");
                }

                // Taking the smaller length keeps a comment length that overstates the bytes left
                // in the buffer from reading past its end.
                return new String(buffer, pos, Math.min(commentLength, remaining));
            }
        }

        System.out.println("ERROR! ZIP comment NOT found!");
        return null;
    }

    /**
     * Rebuilds companyList from each "CMP" folder that has a GenSetting row, then binds it to
     * listView, so listView must already exist.
     */
    private void loadCompanies() {
        File[] files = (new File(com.welvatix.smartplus.util.AppConfig.companiesPath)).listFiles(new DirectoryFilter(this));
        companyList.clear();
        Arrays.sort(files);

        for(int i = 0; i < files.length; ++i) {
            if (files[i].getName().startsWith("CMP")) {
                StringBuilder dirBuilder = new StringBuilder();
                dirBuilder.append(com.welvatix.smartplus.util.AppConfig.companiesPath);
                dirBuilder.append("/");
                dirBuilder.append(files[i].getName());
                dirBuilder.append("/");
                // The static database folder is set before each helper is built, which keeps this
                // order for every company in turn.
                com.welvatix.smartplus.database.DatabaseHelper.databaseDir = dirBuilder.toString();
                com.welvatix.smartplus.database.DatabaseHelper helper = new com.welvatix.smartplus.database.DatabaseHelper(this);
                Cursor cursor = helper.query("Select * from GenSetting");
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    HashMap<String, String> map = new HashMap<>();
                    // Pads the company number to four digits, so 7 becomes "0007".
                    String formattedNo = String.format("%04d", cursor.getInt(cursor.getColumnIndex("cmpno")));
                    map.put("cmpno", formattedNo);
                    map.put("cmpname", cursor.getString(cursor.getColumnIndex("InvTitle")));
                    map.put("cmppath", cursor.getString(cursor.getColumnIndex("cPath")));
                    map.put("yrno", cursor.getString(cursor.getColumnIndex("defyrno")));
                    companyList.add(map);
                    // A folder named "CMP0003" leaves companyNo as "0003"; after the loop it holds
                    // the last matching folder in sorted order.
                    companyNo = files[i].getName().replace("CMP", "");
                }

                helper.close();
            }
        }

        this.getResources();
        final String[] from = new String[]{"cmpname", "cmpno"};
        // Only one view id is given, so only cmpname is shown in each row.
        final int[] to = new int[]{R.id.catname};
        this.adapter = new SimpleAdapter(this.getBaseContext(), this.companyList, R.layout.row_category_list, from, to);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Builds a dialog with a search box above a company list; if building fails the error is
     * toasted and nothing is shown.
     */
    private void showCompanyDialog() {
        try {
            this.getLayoutInflater();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);
            layout.setGravity(128);
            layout.setPadding(2, 2, 2, 2);
            this.listView = new ListView(this);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
            listParams.bottomMargin = 5;
            SearchManager searchManager = (SearchManager)this.getSystemService("search");
            SearchView searchView = new SearchView(this);
            searchView.setQueryHint("Search");

            try {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
            } catch (Exception e) {
                e.getMessage();
            }

            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new DataSettingQueryListener(this));
            layout.addView(searchView);
            layout.addView(this.listView, listParams);
            // Called after listView is created, because loadCompanies sets its adapter.
            this.loadCompanies();
            builder.setView(layout);
            builder.setCancelable(true);
            // Item clicks and search queries are handled by separate listener classes that get
            // this activity.
            this.listView.setOnItemClickListener(new DataSettingItemClickListener(this));
            this.dialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets companyNo to the cmpno of the last company read, or to defaultCompanyNo when that is
     * non-zero; the result is kept in companyNo and the returned string is always empty.
     */
    final String resolveCompanyNo() {
        File[] files = (new File(com.welvatix.smartplus.util.AppConfig.companiesPath)).listFiles(new DirectoryFileFilter(this));

        for(int i = 0; i < files.length; ++i) {
            if (files[i].getName().startsWith("CMP")) {
                StringBuilder dirBuilder = new StringBuilder();
                dirBuilder.append(com.welvatix.smartplus.util.AppConfig.companiesPath);
                dirBuilder.append("/");
                dirBuilder.append(files[i].getName());
                dirBuilder.append("/");
                com.welvatix.smartplus.database.DatabaseHelper.databaseDir = dirBuilder.toString();
                com.welvatix.smartplus.database.DatabaseHelper helper = new com.welvatix.smartplus.database.DatabaseHelper(this);
                Cursor cursor = helper.query("Select * from GenSetting");
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    // Parsing through an int drops padding, so "0007" becomes "7".
                    this.companyNo = String.valueOf((int)Integer.valueOf(cursor.getString(cursor.getColumnIndex("cmpno"))));
                    // When clearSelection is on and the scan meets the default company number, the
                    // default is dropped so the scanned value stands.
                    if (this.clearSelection && Integer.valueOf(this.companyNo) == this.defaultCompanyNo) {
                        this.defaultCompanyNo = 0;
                    }
                }

                cursor.close();
                helper.close();
            }
        }

        // A non-zero default overrides whatever the scan left in companyNo.
        if (this.defaultCompanyNo != 0) {
            this.companyNo = String.valueOf(this.defaultCompanyNo);
        }

        return "";
    }

    /**
     * Same dialog layout as the company dialog, but listing backup zips from backupDir with
     * restore listeners.
     */
    final void showRestoreDialog() {
        this.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(128);
        layout.setPadding(2, 2, 2, 2);
        this.listView = new ListView(this);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
        listParams.bottomMargin = 5;
        SearchManager searchManager = (SearchManager)this.getSystemService("search");
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint(this.getString(R.string.search));

        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        } catch (Exception e) {
            e.getMessage();
        }

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new DataRestoreQueryListener(this));
        layout.addView(searchView);
        layout.addView(this.listView, listParams);
        // listView must be created first, since loadBackupFiles sets its adapter.
        this.loadBackupFiles();
        builder.setView(layout);
        builder.setCancelable(true);
        this.listView.setOnItemClickListener(new DataRestoreItemClickListener(this));
        this.dialog = builder.create();

        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-cancelable yes/no dialog; both buttons get the same path, and No is handled by
     * CompanyRestoreHelper.
     */
    public void showConfirmDialog(Activity activity, String message, String title, String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(this.getString(R.string.msg_no), new CompanyRestoreHelper(this, activity, path)).setIcon(R.drawable.error);
        builder.setPositiveButton(this.getString(R.string.msg_yes), new ConfirmYesListener(this, path));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * With an empty address the email app opens with no recipient filled in.
     */
    public void emailbackup(View view) {
        try {
            // Both fields are set before the nested BackupTask starts, which reads them.
            this.actionType = "EMAIL";
            this.emailAddress = "";
            (new BackupTask()).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as emailbackup, but the message goes to a fixed support recipient.
     */
    public void emailtosupport(View view) {
        try {
            this.actionType = "EMAILSUPPORT";
            this.emailAddress = "support@helpdesk.example";
            (new BackupTask()).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists each zip in backupDir by the comment read from its end, with its full path and its
     * name without extension.
     */
    public void loadBackupFiles() {
        File[] files = (new File(this.backupDir)).listFiles(new FileOnlyFilter(this));
        backupFileList.clear();

        for(int i = 0; i < files.length; ++i) {
            if (files[i].getName().endsWith("zip")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("compname", readZipComment(files[i].getAbsolutePath()));
                // The code is the index in the unfiltered file array, so with a non-zip file at
                // index 0 the first zip gets "1".
                map.put("compcode", String.valueOf(i));
                map.put("filepath", files[i].getAbsolutePath());
                // "CMP0001.zip" becomes "CMP0001"; only the part after the last dot is removed.
                map.put("filename", files[i].getName().toString().substring(0, files[i].getName().toString().lastIndexOf(".")));
                backupFileList.add(map);
            }
        }

        this.getResources();
        final String[] from = new String[]{"compname", "compcode"};
        final int[] to = new int[]{R.id.catname};
        this.adapter = new SimpleAdapter(this.getBaseContext(), this.backupFileList, R.layout.row_category_list, from, to);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 is the one used when the chooser is started for a result; the toast
        // appears only when a result intent comes back.
        if (requestCode == 999 && data != null) {
            Toast.makeText(this, this.getString(R.string.msg_backupsent), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets up the toolbar and buttons, then creates the SmartPlus data folder and points
     * companiesPath at it, which the company scans read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_data_setting);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.backupButton = (Button)this.findViewById(R.id.btnbackup);
        this.emailButton = (Button)this.findViewById(R.id.btnemail);
        this.emailSupportButton = (Button)this.findViewById(R.id.btnemailtosupport);
        this.restoreButton = (Button)this.findViewById(R.id.btnrestore);
        Button shownButton;
        // In restricted mode the two email buttons are hidden and restore is shown; the backup
        // button keeps its layout visibility. Otherwise backup and both email buttons are shown
        // and restore is hidden.
        if (restrictedMode) {
            this.emailButton.setVisibility(View.GONE);
            this.emailSupportButton.setVisibility(View.GONE);
            shownButton = this.restoreButton;
        } else {
            this.backupButton.setVisibility(View.VISIBLE);
            this.emailButton.setVisibility(View.VISIBLE);
            this.restoreButton.setVisibility(View.GONE);
            shownButton = this.emailSupportButton;
        }

        shownButton.setVisibility(View.VISIBLE);
        StringBuilder dirBuilder = new StringBuilder();
        dirBuilder.append(Environment.getExternalStorageDirectory());
        dirBuilder.append("/SmartPlus");
        // Only the top folder is created, with mkdir, so this relies on the storage root existing.
        com.welvatix.smartplus.util.AppConfig.dataDirectory = new File(dirBuilder.toString());
        if (!com.welvatix.smartplus.util.AppConfig.dataDirectory.exists()) {
            com.welvatix.smartplus.util.AppConfig.dataDirectory.mkdir();
        }

        com.welvatix.smartplus.util.AppConfig.companiesPath = com.welvatix.smartplus.util.AppConfig.dataDirectory.getAbsolutePath();
        this.progressDialog = new ProgressDialog(this);
        this.fileHelper = new com.welvatix.smartplus.util.FileHelper(this);
    }

    /**
     * Restricted mode chooses a folder; otherwise a file browser limited to ".zip" files is
     * opened.
     */
    public void restorebackup(View view) {
        if (restrictedMode) {
            (new com.welvatix.smartplus.util.FolderChooser(this, "FolderChoose", new DataSettingLoadCallback(this))).show();
        } else {
            FolderBrowser browser = new FolderBrowser(this);
            browser.setExtensionFilter(".zip");
            browser.setOnFileSelectedListener(new DataImportCallback(this));
            browser.show();
        }

    }

    /**
     * Restricted mode picks a company from the list dialog; otherwise a destination folder is
     * chosen.
     */
    public void takebackup(View view) {
        if (restrictedMode) {
            this.showCompanyDialog();
        } else {
            (new com.welvatix.smartplus.util.FolderChooser(this, "FolderChoose", new DataSettingBackupListener(this))).show();
        }

    }

    /**
     * Runs the work named by actionType with a progress dialog shown from pre-execute until
     * post-execute.
     */
    class BackupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... Restore) {
            Toast toast;
            try {
                int action = -1;
                // Maps the action name to a code: EMAILSUPPORT 3, EMAIL 2, RESTORE 1, BACKUP 0;
                // any other name gives -1 and does nothing.
                switch (data_setting.this.actionType) {
                    case "EMAILSUPPORT":
                        action = 3;
                        break;
                    case "EMAIL":
                        action = 2;
                        break;
                    case "RESTORE":
                        action = 1;
                        break;
                    case "BACKUP":
                        action = 0;
                        break;
                    default:
                        break;
                }

                switch(action) {
                    case 0:
                        // An empty companyPath skips the zip and the task still ends normally.
                        if (!com.welvatix.smartplus.util.AppConfig.companyPath.isEmpty()) {
                            File source = new File(com.welvatix.smartplus.util.AppConfig.companyPath);
                            LicenseManager.zipFileOrFolder(com.welvatix.smartplus.util.AppConfig.companyPath, data_setting.this.backupDir + "/" + source.getName() + ".zip");
                        }
                        return null;
                    case 1:
                        // Extracts the archive named by restoreSource into the current
                        // companyPath.
                        LicenseManager.unzipFile(data_setting.this.restoreSource, com.welvatix.smartplus.util.AppConfig.companyPath);
                        return null;
                    case 3:
                    case 2:
                        // Both email actions zip the company into a "spbackup" folder on external
                        // storage and attach that zip.
                        StringBuilder dirBuilder = new StringBuilder();
                        dirBuilder.append(Environment.getExternalStorageDirectory());
                        dirBuilder.append("/spbackup");
                        String backupFolder = dirBuilder.toString();
                        (new File(backupFolder)).mkdirs();
                        File source = null;
                        if (!com.welvatix.smartplus.util.AppConfig.companyPath.isEmpty()) {
                            File companyDir = new File(com.welvatix.smartplus.util.AppConfig.companyPath);
                            LicenseManager.zipFileOrFolder(com.welvatix.smartplus.util.AppConfig.companyPath, backupFolder + "/" + companyDir.getName() + ".zip");
                            source = companyDir;
                        }

                        String attachmentPath;
                        if (source != null) {
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(backupFolder);
                            pathBuilder.append("/");
                            pathBuilder.append(source.getName());
                            pathBuilder.append(".zip");
                            attachmentPath = pathBuilder.toString();
                        } else {
                            attachmentPath = "";
                        }

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/html");
                        intent.setType("vnd.android.cursor.dir/email");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{data_setting.this.emailAddress});
                        // The attachment goes out as a FileProvider content URI, and the
                        // read-grant flag lets the receiving app open it.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(data_setting.this, BillPrinter.AUTHORITY, new File(attachmentPath)));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The subject carries the current day and time, as in "SmartPlus Backup
                        // -05-03-2024 14:20:00".
                        intent.putExtra(Intent.EXTRA_SUBJECT, "SmartPlus Backup -" + (new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).format(new Date()).toString());
                        List<ResolveInfo> activities = data_setting.this.getPackageManager().queryIntentActivities(intent, 0);
                        String gmailActivity = null;

                        // Prefer the Gmail app when it is installed
                        Iterator<ResolveInfo> iterator = activities.iterator();
                        // Stops at the first resolver from the preferred mail package whose
                        // activity name is non-empty.
                        while (iterator.hasNext()) {
                            ResolveInfo info = iterator.next();
                            if (!info.activityInfo.packageName.equals("com.google.android.gm")) {
                                continue;
                            }
                            gmailActivity = info.activityInfo.name;
                            if (gmailActivity != null && !gmailActivity.isEmpty()) {
                                break;
                            }
                        }

                        // When that package is found, the intent is aimed at its activity;
                        // otherwise any matching app can be chosen.
                        if (gmailActivity != null) {
                            intent.setClassName("com.google.android.gm", gmailActivity);
                            data_setting.this.startActivity(Intent.createChooser(intent, "Send email..."));
                        } else {
                            // Started for a result with code 999 so onActivityResult can confirm
                            // the send.
                            data_setting.this.startActivityForResult(Intent.createChooser(intent, "Select"), 999);
                        }
                        return null;
                    default:
                        return null;
                }
            } catch (ActivityNotFoundException e) {
                toast = Toast.makeText(data_setting.this, "No email clients installed.", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                toast = Toast.makeText(data_setting.this, e.getMessage(), Toast.LENGTH_SHORT);
            }

            // Reached only after a caught exception; a missing email app gets a fixed message and
            // other failures show their own message.
            toast.show();
            return null;
        }

        /**
         * Dismisses the progress dialog and shows toastMessage when it is set.
         */
        @Override
        protected void onPostExecute(Void Restore) {
            try {
                data_setting.this.progressDialog.dismiss();
                if (!data_setting.this.toastMessage.isEmpty()) {
                    Toast.makeText(data_setting.this, data_setting.this.toastMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(data_setting.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows a non-cancelable wait dialog before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            try {
                data_setting.this.progressDialog.setMessage(data_setting.this.getString(R.string.msg_wait));
                data_setting.this.progressDialog.setTitle(data_setting.this.getString(R.string.smart_plus));
                data_setting.this.progressDialog.setCancelable(false);
                data_setting.this.progressDialog.show();
            } catch (Exception e) {
                Toast.makeText(data_setting.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
