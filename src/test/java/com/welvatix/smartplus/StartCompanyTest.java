/*
 * Drives company setup and opening, financial years, passwords, language, backup and restore from
 * the launcher as a user taps through, then checks the outcome in toasts, screen text, files under
 * external storage and the SQLite databases read directly. Private helpers chain the common steps:
 * companyList reaches the company list, newCompany saves a company through CompanyMaster, openYear
 * opens a company and one of its years, and dashboard and settings build on these to reach later
 * screens. App state lives in static fields, so setUp clears the folder, year and login-target
 * statics before each test, and tearDown restores the default locale that the language test
 * changes.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatix.smartplus.Company.CompanyMaster;
import com.welvatix.smartplus.Company.ListCompany;
import com.welvatix.smartplus.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Companies, financial years, passwords, login hint and language, each reached from
 * the launcher as a user taps through.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCompanyTest {

    /**
     * The JVM default locale is captured before each test because choosing a language changes it
     * for the whole process.
     */
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedLocale = Locale.getDefault();
        // The helpers keep their folders in statics, which outlive one test.
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        com.welvatix.smartplus.util.DatabaseHelper.databasePath = "";
        AppConfig.companyPath = "";
        AppConfig.yearPath = "";
        AppConfig.yearNumber = "";
        // login.screenTarget is static too and names the screen the login leads to, as the
        // password tests check; a value left from another test would carry over.
        login.screenTarget = "";
    }

    @After
    public void tearDown() {
        // Puts back the locale captured in setUp, so a language chosen in one test does not affect
        // later ones.
        Locale.setDefault(savedLocale);
    }

    // ---- the way a user goes ----

    private ListCompany companyList() {
        // With no admin password set, the launcher opens MainMenu directly.
        MainMenu menu = (MainMenu) AppTestSupport.launch();
        menu.companylist(null);
        return (ListCompany) AppTestSupport.next(menu);
    }

    /** Taps "New Company", types the name, saves, and comes back to the list. */
    private CompanyMaster newCompany(ListCompany list, String name) {
        list.newcompany(null);
        // The intent is peeked, not taken, so next() below can still start CompanyMaster from it
        // and the same intent can later be answered as a result.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        CompanyMaster master = (CompanyMaster) AppTestSupport.next(list);
        ((EditText) master.findViewById(R.id.txtinvoicetitle)).setText(name);
        shadowOf(master).clickMenuItem(R.id.action_save);
        // Only a successful save finishes CompanyMaster; the result is then fed back to the list,
        // which reloads its companies. A rejected save leaves the screen open and the list as it
        // was.
        if (master.isFinishing()) {
            shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
        }
        return master;
    }

    private ListView companies(ListCompany list) {
        return list.findViewById(R.id.listView);
    }

    private void longPressCompany(ListCompany list, int position) {
        ListView view = companies(list);
        // The long-press listener is called directly, with a null view and the position used as
        // the id.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Depth-first search that checks the root itself, then its children in order, and returns the
     * first view of the type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the company list: tap the company, tick "remember" if asked, tap the year. */
    private void openYear(ListCompany list, int company, int year, boolean remember) {
        // Tapping a company opens a dialog holding a remember checkbox and the list of its years.
        companies(list).performItemClick(null, company, company);
        View root = latestDialog().getWindow().getDecorView();
        if (remember) {
            // With remember ticked, the chosen year is saved as the company's default year, as
            // chosenYearOpensDashboardAndIsRemembered checks.
            find(root, CheckBox.class).setChecked(true);
        }
        find(root, ListView.class).performItemClick(null, year, year);
    }

    /** A new company "Acme Traders" with its first year, opened on the dashboard. */
    private DashboardLayout dashboard() {
        // Each call creates the company afresh, so the first company is CMP0001 with year 1 as its
        // only year.
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        openYear(list, 0, 0, false);
        return (DashboardLayout) AppTestSupport.next(list);
    }

    private SettingScreen settings() {
        DashboardLayout dashboard = dashboard();
        AppTestSupport.click(dashboard, R.id.setting);
        return (SettingScreen) AppTestSupport.next(dashboard);
    }

    private File dataFolder() {
        // The default data folder; each company lives in a CMPnnnn subfolder with its years in YRn
        // subfolders.
        return new File(Environment.getExternalStorageDirectory(), "SmartPlus");
    }

    private SQLiteDatabase companyDb(String folder) {
        // Opens the company's SPCmp.db read-write from outside the app; callers must close it so
        // later opens see its changes.
        return SQLiteDatabase.openDatabase(new File(dataFolder(), folder + "/SPCmp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private String query(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        // Returns the first column of the first row as text, or null when the query gives no rows.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private String string(int id) {
        // Expected texts come from resources, so the asserts hold whatever strings are configured.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- change password, login at start ----

    private change_password passwordScreen(SettingScreen settings, boolean admin, String old, String password, String hint) {
        // Opens the change-password screen and fills it; the confirm field always gets the same
        // value as the new password.
        settings.ChangePwd(null);
        change_password screen = (change_password) AppTestSupport.next(settings);
        // The radio button picks which password is changed: the admin one or the company one.
        screen.findViewById(admin ? R.id.rbadmin : R.id.rbcompany).performClick();
        ((EditText) screen.findViewById(R.id.txtoldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.txtnewpwd)).setText(password);
        ((EditText) screen.findViewById(R.id.txtconfirmpwd)).setText(password);
        ((EditText) screen.findViewById(R.id.txthint)).setText(hint);
        screen.savepwd(null);
        return screen;
    }

    @Test
    public void adminPasswordSetInSettingsIsAskedAtStart() {
        // With no password set yet, an empty old password is accepted.
        change_password screen = passwordScreen(settings(), true, "", "secret", "pet");
        assertTrue(screen.isFinishing());
        assertEquals(string(R.string.msg_pwdchanged), ShadowToast.getTextOfLatestToast());
        login gate = (login) AppTestSupport.launch();
        // Once an admin password exists the launcher opens the login screen instead, aimed at
        // MNSCREEN.
        assertEquals("MNSCREEN", login.screenTarget);
        ((EditText) gate.findViewById(R.id.txtpwd)).setText("secret");
        gate.takepwd(null);
        // The right password leads on to MainMenu.
        assertTrue(AppTestSupport.next(gate) instanceof MainMenu);
    }

    @Test
    public void passwordChangeNeedsTheCurrentPasswordAndAHint() {
        SettingScreen settings = settings();
        passwordScreen(settings, true, "", "secret", "pet");
        // A wrong old password is refused with a toast and the screen stays open.
        change_password screen = passwordScreen(settings, true, "wrong", "other", "cat");
        assertFalse(screen.isFinishing());
        assertEquals(string(R.string.label_invalidpass), ShadowToast.getTextOfLatestToast());
        // The right old password but a hint of only a space is still refused, so a blank hint
        // counts as none.
        passwordScreen(settings, true, "secret", "other", " ");
        assertEquals(string(R.string.label_validpasswordhint), ShadowToast.getTextOfLatestToast());
        // The stored password is read from the app's general database and must still be the first
        // one, so neither refused change was saved.
        SQLiteDatabase general = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("SPGeneral.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("secret", query(general, "Select upassword from GenSetting"));
        general.close();
    }

    @Test
    public void forgottenPasswordIsShownForTheRightHintOnly() {
        passwordScreen(settings(), true, "", "secret", "pet");
        login gate = (login) AppTestSupport.launch();
        gate.forgotpwd(null);
        AlertDialog dialog = latestDialog();
        // A wrong hint gets a toast and does not reveal the password.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("dog");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.label_invalidpasswordhint), ShadowToast.getTextOfLatestToast());
        gate.forgotpwd(null);
        dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("pet");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The right hint shows the current password after the resource label.
        assertEquals(string(R.string.label_currnetpassword) + "secret", ShadowToast.getTextOfLatestToast());
    }

    // ---- masters behind the company password ----

    @Test
    public void companyPasswordGuardsTheMasters() {
        DashboardLayout dashboard = dashboard();
        AppTestSupport.click(dashboard, R.id.setting);
        // The company password is set from the settings screen started from this dashboard, so the
        // same dashboard can be tapped again next.
        passwordScreen((SettingScreen) AppTestSupport.next(dashboard), false, "", "shop", "store");
        AppTestSupport.click(dashboard, R.id.master);
        // With a company password set, the master tile goes through the login screen aimed at
        // MSCREEN.
        login gate = (login) AppTestSupport.next(dashboard);
        assertEquals("MSCREEN", login.screenTarget);
        ((EditText) gate.findViewById(R.id.txtpwd)).setText("shop");
        gate.takepwd(null);
        MasterScreen masters = (MasterScreen) AppTestSupport.next(gate);
        AppTestSupport.click(masters, R.id.mstacc);
        // Only checks which activity the accounts tile starts next, without opening it.
        assertEquals(acclist.class.getName(), shadowOf(masters).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- language ----

    @Test
    public void languageChoiceIsSavedAndApplied() {
        MainMenu menu = (MainMenu) AppTestSupport.launch();
        menu.language(null);
        // Position 1 of the language list is expected to give the code 'hi'.
        find(latestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        // The choice is kept in three places: the static AppConfig code, the default shared
        // preferences and the JVM default locale.
        assertEquals("hi", AppConfig.languageCode);
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(menu)
                .getString("Locale.Helper.Selected.Language", ""));
        assertEquals("hi", Locale.getDefault().getLanguage());
    }

    // ---- company ----

    @Test
    public void newCompanyGetsFolderDatabaseAndFirstYear() {
        ListCompany list = companyList();
        CompanyMaster master = newCompany(list, "Acme Traders");
        assertTrue(master.isFinishing());
        assertEquals(1, companies(list).getAdapter().getCount());
        // Saving a new company creates folder CMP0001 with year 1's database under YR1.
        assertTrue(new File(dataFolder(), "CMP0001/YR1/Smartdb.db").exists());
        SQLiteDatabase db = companyDb("CMP0001");
        assertEquals("Acme Traders", query(db, "Select InvTitle from GenSetting"));
        // The first company gets number 1 and opens year 1 by default.
        assertEquals("1", query(db, "Select cmpno from GenSetting"));
        assertEquals("1", query(db, "Select defyrno from GenSetting"));
        // Year 1 starts on 1 April, so years run from April to March.
        assertTrue(query(db, "Select FIELD02 from plusf01 where FIELD01 = 1").endsWith("-04-01"));
        db.close();
    }

    @Test
    public void companyWithoutNameIsNotSaved() {
        ListCompany list = companyList();
        // A name of only spaces counts as empty: a toast, the screen stays open and no folder is
        // made.
        CompanyMaster master = newCompany(list, "  ");
        assertFalse(master.isFinishing());
        assertEquals(string(R.string.msg_entercmpname), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dataFolder(), "CMP0001").exists());
    }

    @Test
    public void companyIsEditedFromItsLongPressMenu() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        longPressCompany(list, 0);
        // Item 0 of the long-press menu is Edit Company.
        shadowOf(latestDialog()).clickOnItem(0); // Edit Company
        AppTestSupport.idle();
        // The edit screen receives the company number as four digits, the same digits as the
        // CMP0001 folder.
        assertEquals("0001", shadowOf(list).peekNextStartedActivity().getStringExtra("lastcmpno"));
        CompanyMaster master = (CompanyMaster) AppTestSupport.next(list);
        EditText title = master.findViewById(R.id.txtinvoicetitle);
        assertEquals("Acme Traders", title.getText().toString());
        title.setText("Acme Stores");
        // Saving on the edit screen writes the new title into the same company's GenSetting.
        shadowOf(master).clickMenuItem(R.id.action_save);
        SQLiteDatabase db = companyDb("CMP0001");
        assertEquals("Acme Stores", query(db, "Select InvTitle from GenSetting"));
        db.close();
    }

    // ---- open company and year, dashboard ----

    @Test
    public void chosenYearOpensDashboardAndIsRemembered() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        SQLiteDatabase db = companyDb("CMP0001");
        // Sets a different default year first, so reading 1 afterwards proves that the remembered
        // choice was written.
        db.execSQL("Update GenSetting set defyrno = 25");
        db.close();
        openYear(list, 0, 0, true);
        // Opening a year finishes the company list and starts the dashboard.
        assertTrue(list.isFinishing());
        DashboardLayout dashboard = (DashboardLayout) AppTestSupport.next(list);
        assertEquals("1", AppConfig.yearNumber);
        db = companyDb("CMP0001");
        assertEquals("1", query(db, "Select defyrno from GenSetting"));
        db.close();
        Calendar now = Calendar.getInstance();
        // The financial year begins in April: in February of year Y the label reads Y-1 - Y, and
        // from April on it reads Y - Y+1.
        int start = now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) < Calendar.APRIL ? 1 : 0);
        assertEquals(string(R.string.msg_year) + " : " + start + " - " + (start + 1),
                ((TextView) dashboard.findViewById(R.id.lblyr)).getText().toString());
        // The dashboard heading joins the company title and the demo label with ' - '.
        assertTrue(AppTestSupport.screenText(dashboard).contains("Acme Traders - " + string(R.string.title_demo)));
    }

    // ---- delete company ----

    @Test
    public void companyIsDeletedAfterConfirmation() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        longPressCompany(list, 0);
        // Item 1 of the long-press menu is Delete Company, which asks for confirmation.
        shadowOf(latestDialog()).clickOnItem(1); // Delete Company
        AppTestSupport.idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_cmpdeleted), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dataFolder(), "CMP0001").exists());
        // After deletion the folder is gone and the list is empty.
        assertEquals(0, companies(list).getAdapter().getCount());
    }

    @Test
    public void deletingACompanyWhoseFolderIsGoneSaysSo() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        longPressCompany(list, 0);
        shadowOf(latestDialog()).clickOnItem(1);
        AppTestSupport.idle();
        // The folder is removed after the confirmation shows but before OK, so the deletion finds
        // no company.
        assertTrue(ListCompany.deleteRecursive(new File(dataFolder(), "CMP0001")));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_cmpnotexist), ShadowToast.getTextOfLatestToast());
    }

    // ---- other data folder ----

    @Test
    public void companiesOfAnotherFolderAreListed() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        File other = new File(Environment.getExternalStorageDirectory(), "Other");
        other.mkdirs();
        // Moving the company out of the default folder leaves that folder empty, so only the
        // chosen Other folder can list it.
        assertTrue(new File(dataFolder(), "CMP0001").renameTo(new File(other, "CMP0001")));
        // selectfolder opens the folder chooser at the storage root.
        list.selectfolder(null);
        AlertDialog chooser = latestDialog();
        int index = -1;
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            if ("Other/".equals(chooser.getListView().getAdapter().getItem(i))) {
                index = i;
            }
        }
        shadowOf(chooser).clickOnItem(index);
        AppTestSupport.idle();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The path button shows the chosen folder's name relative to the storage root.
        assertEquals("Other", ((TextView) list.findViewById(R.id.btnpath)).getText().toString());
        assertEquals(1, companies(list).getAdapter().getCount());
    }

    // ---- years ----

    private YearEnd yearEnd() {
        SettingScreen settings = settings();
        settings.yearend(null);
        // Reached through settings(), so the company exists and its year 1 is open.
        return (YearEnd) AppTestSupport.next(settings);
    }

    private void createYear(YearEnd screen) {
        screen.createyear(null);
        CreateYear create = (CreateYear) AppTestSupport.next(screen);
        // Saving with the screen's default values creates the year after the last one.
        shadowOf(create).clickMenuItem(R.id.action_save);
    }

    @Test
    public void yearAfterTheLastIsCreated() {
        YearEnd screen = yearEnd();
        createYear(screen);
        assertEquals(string(R.string.msg_yrcreated), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dataFolder(), "CMP0001/YR2/Smartdb.db").exists());
        SQLiteDatabase db = companyDb("CMP0001");
        String firstEnd = query(db, "Select FIELD03 from plusf01 where FIELD01 = 1");
        String secondStart = query(db, "Select FIELD02 from plusf01 where FIELD01 = 2");
        db.close();
        // If year 1 ends in year Y, year 2 must start on Y-04-01.
        assertEquals(firstEnd.substring(0, 4) + "-04-01", secondStart);
    }

    @Test
    public void lastYearIsDeletedButNotTheOpenOne() {
        YearEnd screen = yearEnd();
        createYear(screen);
        screen.deleteyear(null);
        ListView years = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // Year 1, at position 0, is the open year and cannot be deleted.
        years.performItemClick(null, 0, 0); // year 1 is the open one
        assertEquals(string(R.string.msg_cantdeleteyaer), ShadowToast.getTextOfLatestToast());
        // Year 2, at position 1, is the last year; it is deleted once the confirmation is
        // accepted.
        years.performItemClick(null, 1, 1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_yeardeleted), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dataFolder(), "CMP0001/YR2").exists());
        SQLiteDatabase db = companyDb("CMP0001");
        // Only year 1 remains, and it stays the default year.
        assertEquals("1", query(db, "Select count(*) from plusf01"));
        assertEquals("1", query(db, "Select defyrno from GenSetting"));
        db.close();
    }

    // ---- / backup, e-mail, restore ----

    private data_setting dataSettings(SettingScreen settings) {
        settings.datasetting(null);
        return (data_setting) AppTestSupport.next(settings);
    }

    /** Presses OK in the folder chooser, after walking into {@code folder} (null: stay at the root). */
    private void chooseFolder(String folder) {
        AlertDialog chooser = latestDialog();
        if (folder != null) {
            for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
                if ((folder + "/").equals(chooser.getListView().getAdapter().getItem(i))) {
                    shadowOf(chooser).clickOnItem(i);
                    AppTestSupport.idle();
                }
            }
        }
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** Runs the AsyncTasks started next on the calling thread. */
    private static void tasksInline() {
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so
        // the backup file exists before the test checks it.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void companyIsBackedUpToAZipInTheChosenFolder() {
        data_setting data = dataSettings(settings());
        tasksInline();
        data.takebackup(null);
        // A null folder confirms the storage root, so the zip lands directly under it.
        chooseFolder(null);
        File zip = new File(Environment.getExternalStorageDirectory(), "CMP0001.zip");
        assertTrue(zip.exists());
        // The zip comment carries the company title.
        assertEquals("Acme Traders", data_setting.readZipComment(zip.getPath()));
    }

    @Test
    public void backupIsOfferedToAMailApp() {
        data_setting data = dataSettings(settings());
        tasksInline();
        data.emailbackup(null);
        AppTestSupport.idle();
        // The started activity is a chooser wrapping a SEND intent for mail apps.
        Intent chooser = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("SmartPlus Backup -"));
        // The mail backup is written into spbackup under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "spbackup/CMP0001.zip").exists());
    }

    /** A company zipped into <ext>/Backups, then the restore screen of the main menu's utilities. */
    private data_setting restoreScreen() {
        ListCompany list = companyList();
        newCompany(list, "Acme Traders");
        File backups = new File(Environment.getExternalStorageDirectory(), "Backups");
        backups.mkdirs();
        AppConfig.invoiceTitle = "Acme Traders";
        com.welvatix.smartplus.util.LicenseManager.zipFileOrFolder(new File(dataFolder(), "CMP0001").getPath(),
                new File(backups, "CMP0001.zip").getPath());
        MainMenu menu = (MainMenu) AppTestSupport.launch();
        menu.utility(null);
        UtilityScreen utility = (UtilityScreen) AppTestSupport.next(menu);
        utility.datasetting(null);
        data_setting data = (data_setting) AppTestSupport.next(utility);
        // The restore chooser is entered into Backups and confirmed, which shows the list of zips
        // there.
        data.restorebackup(null);
        chooseFolder("Backups");
        return data;
    }

    @Test
    public void backupIsRestoredAsACompany() throws Exception {
        data_setting data = restoreScreen();
        // a backup cut short is not restored, over the company (yes) or as a new one
        File zip = new File(Environment.getExternalStorageDirectory(), "Backups/CMP0001.zip");
        // Keeps the whole zip, then cuts the file to half its length so that it cannot be read to
        // the end.
        byte[] whole = java.nio.file.Files.readAllBytes(zip.toPath());
        java.nio.file.Files.write(zip.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        // In the first pass the company folder still exists, so the overwrite question appears and
        // is answered yes; in the second pass the folder is gone and the backup goes in as a new
        // company. Both passes must report not restored.
        for (int existing = 0; existing < 2; existing++) {
            find(latestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
            AppTestSupport.idle();
            if (existing == 0) latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            assertEquals(string(R.string.msg_datanotrestored), ShadowToast.getTextOfLatestToast());
            // Removing the company folder and reopening the restore list makes the next pass
            // restore into an empty place.
            assertTrue(ListCompany.deleteRecursive(new File(dataFolder(), "CMP0001")));
            data.restorebackup(null);
            chooseFolder("Backups");
        }
        // Writes the whole zip back; the list reopened in the last pass is still showing.
        java.nio.file.Files.write(zip.toPath(), whole);
        ListView backups = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // The company folder was removed in the last pass, so this restore goes in as a new
        // company and succeeds.
        backups.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_datarestored), ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = companyDb("CMP0001");
        assertEquals("Acme Traders", query(db, "Select InvTitle from GenSetting"));
        db.close();
    }

    @Test
    public void restoringOverAnExistingCompanyAsksForAnotherNumber() {
        data_setting data = restoreScreen();
        ListView backups = find(latestDialog().getWindow().getDecorView(), ListView.class);
        backups.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        // The backup's company number is already in use, so a question appears; the negative
        // answer asks for another number.
        AlertDialog question = latestDialog();
        assertEquals(string(R.string.msg_cmpnoavailable),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        AlertDialog number = latestDialog();
        EditText field = find(number.getWindow().getDecorView(), EditText.class);
        // Number 1 is taken and is refused with a toast; number 2 is free, so the backup is
        // restored as CMP0002 with cmpno 2.
        field.setText("1");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_cmpnoexist), ShadowToast.getTextOfLatestToast());
        field.setText("2");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(string(R.string.msg_datarestored), ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = companyDb("CMP0002");
        assertEquals("2", query(db, "Select cmpno from GenSetting"));
        db.close();
    }
}
