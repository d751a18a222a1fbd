/*
 * Robolectric tests that walk the app from the dashboard into its settings, SMS, import and export
 * screens, using AppTestSupport.click and next to follow each started activity. They check results
 * in toasts, the shadow SMS manager, files on emulated external storage and rows read back from
 * the app's SQLite databases. Each test writes its own data with raw SQL or files before it opens
 * the screens that read that data. The private helpers open the database, read one value from a
 * query, read the latest toast, resolve string resources and type into edit texts.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.websms.ListSmsProfile;
import com.welvatix.smartplus.websms.addprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings and messages: each test goes from the
 * dashboard through the screens a user taps, does the job, and tries one harmless mistake the
 * job's code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Dashboard -> Settings tile: the settings hub. */
    private SettingScreen settings() {
        // Starts a fresh dashboard and returns the activity its Settings tile starts; the cast
        // throws ClassCastException if that tile ever starts a different screen.
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.setting);
        return (SettingScreen) AppTestSupport.next(dashboard);
    }

    /**
     * Builds a new helper on each call, so a test reads the same database the screens wrote to
     * rather than a cached handle.
     */
    private static SQLiteDatabase smartDb() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Returns the first column of the first row as text, or null when the query gives no rows; for
     * example "select count(*) ..." on a one-row table gives "1". The cursor is closed on every
     * path by try-with-resources.
     */
    private static String string(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Text of the most recent toast shown, or null if no toast has appeared yet.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Expected messages come from the app's own resources, so the assertions follow any change to
     * those strings.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Replaces the whole text of the EditText with that id; no key events are sent, but text
     * watchers on the field still fire.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The phone's SMS service, which answers with subscription 1 and plain defaults. */
    @SuppressWarnings("unchecked")
    private static void smsService() {
        // Loads the hidden ISms interface by name and registers a dynamic proxy for it as the
        // "isms" binder service, so SmsManager calls reach this proxy.
        try {
            Class<? extends IInterface> isms = (Class<? extends IInterface>) Class.forName("com.android.internal.telephony.ISms");
            Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[]{isms}, (proxy, method, args) -> {
                Class<?> r = method.getReturnType();
                // The reply depends only on the return type: a new Binder for IBinder, 1 for int,
                // false for boolean, 0 for long, and null for void and every other type.
                return r == IBinder.class ? new Binder() : r == int.class ? 1 : r == boolean.class ? Boolean.FALSE : r == long.class ? 0L : null;
            });
            ShadowServiceManager.addBinderService("isms", isms, (IInterface) service);
        } catch (ClassNotFoundException e) {
            // If the framework has no such interface, the test fails with the cause attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void balanceReminderGoesByTextToTheTickedParty() {
        // Two accounts with mobile numbers and balances of -250 and 100; both appear on the SMS
        // list at first, and the receivable filter later narrows it to Ravi's row.
        DashboardLayout dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = smartDb();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, FIELD17, FIELD19, MOBILE, FIELD99, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'PR', 'Pune', 'Camp', '9800000001', '-250', '0')");
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, FIELD17, FIELD19, MOBILE, FIELD99, ldefault)"
                + " values ('AM000002', 'Sita Stores', 'PR', 'Pune', 'Camp', '9800000002', '100', '0')");
        // Dashboard, then Reports, then Account reports, then the cash/bank book; each next call
        // returns the activity the previous click started.
        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.acctreports);
        Activity accounts = AppTestSupport.next(reports);
        AppTestSupport.click(accounts, R.id.acccashbook);
        CashBankBook book = (CashBankBook) AppTestSupport.next(accounts);
        // the book's receivable filter makes the SMS screen offer the balance-reminder text
        book.recclick(null);
        // The book's SMS menu item opens the SMS list for the book's accounts.
        shadowOf(book).clickMenuItem(R.id.action_sms);
        ListSMS sms = (ListSMS) AppTestSupport.next(book);
        // a phone that can send text messages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        smsService();

        // The prefilled message already holds the cumulative-balance placeholder, because the book
        // had its receivable filter applied.
        assertTrue(((EditText) sms.findViewById(R.id.txtSMSDet)).getText().toString().contains("<<Balance Amt.(Cummulative)>>"));
        ListView list = sms.findViewById(R.id.listviewsms);
        // Both accounts are listed before the SMS screen applies its own filter.
        assertEquals(2, list.getAdapter().getCount());
        // no text: nothing is sent
        type(sms, R.id.txtSMSDet, "");
        shadowOf(sms).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.msg_entermsg), toast());

        // receivable filter, tick Ravi, send the reminder
        sms.recclick(null);
        assertEquals(1, list.getAdapter().getCount());
        // populateItems makes the ListView create its row views, so getChildAt(0) exists and its
        // CheckBox can be ticked.
        shadowOf(list).populateItems();
        AppTestSupport.find(list.getChildAt(0), CheckBox.class).setChecked(true);
        type(sms, R.id.txtSMSDet, "Please pay <<Balance Amt.(Cummulative)>> by <<Report End Date>>.");
        shadowOf(sms).clickMenuItem(R.id.action_save);
        // The params are null when nothing was sent; the latest toast is used as the failure
        // message, so a refused send shows the screen's reason.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertNotNull(toast(), sent);
        assertEquals("9800000001", sent.getDestinationAddress());
        // The balance placeholder becomes the stored balance "-250". The date placeholder is only
        // checked to be replaced, since no "<<" may remain.
        assertTrue(sent.getText(), sent.getText().startsWith("Please pay -250 by "));
        assertFalse(sent.getText().contains("<<"));
        // the network reports the message sent
        try {
            // Fires the message's sent PendingIntent with RESULT_OK, as the radio would; idle then
            // runs the app's handling on the main looper, which shows msg_smssent.
            sent.getSentIntent().send(Activity.RESULT_OK);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppTestSupport.idle();
        assertEquals(text(R.string.msg_smssent), toast());

        // keep the text as a template and pick it again
        sms.saveclick(null);
        assertEquals(text(R.string.msg_msgsave), toast());
        assertEquals("Please pay <<Balance Amt.(Cummulative)>> by <<Report End Date>>.",
                string(smartDb(), "select Sms from SmsMaster order by SmsCode desc"));

        // a tap on the message field offers the saved templates; the one picked replaces the text
        type(sms, R.id.txtSMSDet, "");
        sms.templateclick(null);
        ListView picker = AppTestSupport.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(picker).populateItems();
        // The last entry in the picker list is the template saved just above.
        picker.performItemClick(null, picker.getAdapter().getCount() - 1, 0);
        assertEquals("Please pay <<Balance Amt.(Cummulative)>> by <<Report End Date>>.",
                ((EditText) sms.findViewById(R.id.txtSMSDet)).getText().toString());
    }

    @Test
    public void webSmsProfileIsSavedAndReplaced() {
        // Voucher setup's SMS-type spinner at position 1 is saved as AppConfig.smsType "1".
        SettingScreen settings = settings();
        // web SMS shows only with SMS type "web": set it in voucher setup and come back
        AppTestSupport.click(settings, R.id.vouchersetup);
        Activity vouchers = AppTestSupport.next(settings);
        ((Spinner) vouchers.findViewById(R.id.cmbsmstype)).setSelection(1);
        shadowOf(vouchers).clickMenuItem(R.id.action_save);
        assertEquals("1", AppConfig.smsType);
        // recreate rebuilds the hub, so its tiles are laid out again under the new SMS type.
        settings.recreate();
        AppTestSupport.click(settings, R.id.websms);
        ListSmsProfile profiles = (ListSmsProfile) AppTestSupport.next(settings);
        shadowOf(profiles).clickMenuItem(R.id.action_add);
        addprofile add = (addprofile) AppTestSupport.next(profiles);
        type(add, R.id.txtprodesc, "Gateway");
        type(add, R.id.txtuserid, "acme");
        type(add, R.id.txtpass, "secret");
        type(add, R.id.txturl, "http://localhost/sms");
        // Save is tried with every field filled except the sender id.
        shadowOf(add).clickMenuItem(R.id.action_save);
        // no sender id: not saved
        assertEquals(text(R.string.msg_entersenderid), toast());
        // The refused save leaves the add screen open.
        assertFalse(add.isFinishing());
        type(add, R.id.txtsenderid, "ACMETR");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.msg_smsprofilesaved), toast());
        // A valid save closes the screen and copies the user id into AppConfig.
        assertTrue(add.isFinishing());
        assertEquals("acme", AppConfig.smsUserId);

        // the second profile replaces the first
        shadowOf(profiles).clickMenuItem(R.id.action_add);
        // The second add screen opens prefilled with the saved profile, so only the description
        // needs changing.
        addprofile again = (addprofile) AppTestSupport.next(profiles);
        assertEquals("Gateway", ((EditText) again.findViewById(R.id.txtprodesc)).getText().toString());
        type(again, R.id.txtprodesc, "Gateway 2");
        shadowOf(again).clickMenuItem(R.id.action_save);
        // Profiles are kept through the database package's DatabaseHelper, not the util one that
        // smartDb uses.
        SQLiteDatabase spcmp = new com.welvatix.smartplus.database.DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals("1", string(spcmp, "select count(*) from SmsSetup"));
        assertEquals("Gateway 2", string(spcmp, "select ProfileDesc from SmsSetup"));
        // The stored SmsId is "S" followed by exactly eight digits.
        assertTrue(string(spcmp, "select SmsId from SmsSetup").matches("S\\d{8}"));

        // long-press the profile, delete it, first answer no, then yes
        AppTestSupport.click(settings, R.id.websms);
        ListSmsProfile list = (ListSmsProfile) AppTestSupport.next(settings);
        ListView rows = list.findViewById(R.id.listViewprofile);
        assertEquals(1, rows.getAdapter().getCount());
        // The long-click listener is called directly with a null view for row 0; item 0 of its
        // menu leads to the delete confirmation.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer leaves the row in place, which the count of "1" confirms.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals("1", string(spcmp, "select count(*) from SmsSetup"));
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the confirmed delete run before the table and the adapter are both checked to
        // be empty.
        AppTestSupport.idle();
        assertEquals("0", string(spcmp, "select count(*) from SmsSetup"));
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void companyInvoiceSettingsAreSaved() throws Exception {
        // Fills the invoice title, headers, tax number, SMS number and footer, then sets the logo
        // through a camera photo.
        SettingScreen settings = settings();
        AppTestSupport.click(settings, R.id.companysetup);
        AllSetting all = (AllSetting) AppTestSupport.next(settings);
        type(all, R.id.txtinvoicetitle, "TAX INVOICE");
        type(all, R.id.txtinvoiceheader1, "Main Road");
        type(all, R.id.txtinvoiceheader2, "Pune");
        type(all, R.id.txttinno, "27ABCDE1234F1Z5");
        type(all, R.id.txtsmsno, "9800000009");
        type(all, R.id.txtfooter, "Thank you");

        // a camera photo that is cancelled leaves the logo unset
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        cameraApp.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        cameraApp.activityInfo.applicationInfo.packageName = "com.example.camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // SelectImage shows a source chooser, and item 0 is the camera, as the started capture
        // intent confirms.
        all.SelectImage(null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        Intent camera = shadowOf(all).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri names the file the camera must write, and its last segment starts with
        // "JPEG_".
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.getLastPathSegment().startsWith("JPEG_"));
        assertEquals("content", photo.getScheme()); // a file Uri would crash the camera's start from Android 7
        // A cancelled result leaves logoPath as the empty string.
        shadowOf(all).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("", all.logoPath);

        // the photo taken becomes the logo
        all.SelectImage(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        camera = shadowOf(all).getNextStartedActivity();
        // A real 300x400 JPEG is written to the public Pictures file that the new Uri names,
        // standing in for the camera's output.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The OK result carries no data Intent, so the screen must use the file it chose before
        // the camera started.
        shadowOf(all).receiveResult(camera, Activity.RESULT_OK, null);

        shadowOf(all).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.label_savesuccess), toast());
        assertTrue(all.isFinishing());
        SQLiteDatabase db = smartDb();
        assertEquals("TAX INVOICE", string(db, "select InvTitle from GenSetting"));
        assertEquals("Thank you", string(db, "select InvFooter from GenSetting"));
        assertEquals("9800000009", string(db, "select smsno from GenSetting"));
        // The logo is stored as that file's absolute path.
        assertEquals(shot.getAbsolutePath(), string(db, "select cmplogo from GenSetting"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), shot.getParentFile());

        // opened again, the screen shows what was saved
        AppTestSupport.click(settings, R.id.companysetup);
        // Reopening the screen from the hub shows that fields are loaded back from GenSetting.
        AllSetting reopened = (AllSetting) AppTestSupport.next(settings);
        assertEquals("27ABCDE1234F1Z5", ((EditText) reopened.findViewById(R.id.txttinno)).getText().toString());
    }

    @Test
    public void gstSetupSeedsStates() {
        SettingScreen settings = settings();
        AppTestSupport.click(settings, R.id.GSTsetup);
        GSTSetup gst = (GSTSetup) AppTestSupport.next(settings);
        ((Spinner) gst.findViewById(R.id.GstInNo)).setSelection(0);
        AppTestSupport.idle();
        // a normal-GST date outside the year is refused
        EditText date = gst.findViewById(R.id.edtngstdate);
        // Setting the text runs the date check at once, and an out-of-range date opens an
        // appcompat alert.
        date.setText("01-01-1990");
        androidx.appcompat.app.AlertDialog bad = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(bad.isShowing());
        // Confirming the alert clears the field, so Save later goes ahead with no normal-GST date.
        bad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("", date.getText().toString());
        shadowOf(gst).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.label_savesuccess), toast());
        assertTrue(gst.isFinishing());
        assertTrue(AppConfig.gstEnabled);
        assertEquals("0", string(smartDb(), "select gstinrequied from GenSetting"));
        // Saving GST setup seeds StateMaster with 38 rows.
        assertEquals("38", string(smartDb(), "select count(*) from StateMaster"));

        // opened again with GST on, the screen shows GST's options and has the return database made
        AppTestSupport.click(settings, R.id.GSTsetup);
        GSTSetup again = (GSTSetup) AppTestSupport.next(settings);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.lygst).getVisibility());
        // The reopened screen creates Jsondb.db under JsonDatabaseHelper.databasePath.
        assertTrue(new File(com.welvatix.smartplus.database.JsonDatabaseHelper.databasePath + "Jsondb.db").exists());
    }

    @Test
    public void accountsAndProductsComeInFromCsv() throws Exception {
        SettingScreen settings = settings();
        // Both CSV files go in the external storage root, the folder the import browser lists. The
        // accounts file has one full 15-field line and one 2-field line.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        try (FileWriter w = new FileWriter(new File(root, "Accounts.csv"))) {
            w.write("AC1,Ravi Traders,Pune,Camp,x,x,12 Main,Road,,,x,x,9800000001,x,-250\n");
            w.write("AC2,Short\n");
        }
        try (FileWriter w = new FileWriter(new File(root, "items.csv"))) {
            // Product line: id P9, name Soap, and 35 as the seventh field, which becomes
            // SalePrice.
            w.write("P9,Soap,x,x,x,12,35\n");
        }
        // the import runs on a background thread, as on a device
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        settings.impexp(null);
        import_export screen = (import_export) AppTestSupport.next(settings);
        // Export without a chosen option only shows the msg_exportCSVopt toast.
        screen.exportclick(null);
        assertEquals(text(R.string.msg_exportCSVopt), toast());

        screen.importclick(null);
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView files = AppTestSupport.find(browser.getWindow().getDecorView(), ListView.class);
        // The import starts when a file name in the browser dialog's list is tapped.
        files.performItemClick(null, position(files, "Accounts.csv"), 0);
        // Waiting on an empty task submitted after the import means the import has finished, since
        // the single thread runs them in order; idle then runs its results on the main looper.
        background.submit(() -> { }).get();
        AppTestSupport.idle();
        // the short line ends the import with a message
        assertEquals("Index 2 out of bounds for length 2", toast());
        SQLiteDatabase db = smartDb();
        assertEquals("Ravi Traders", string(db, "select FIELD02 from AccountMaster where FIELD01 = 'AC1'"));
        // The seventh and eighth fields are joined with no separator: "12 Main" + "Road" gives "12
        // MainRoad".
        assertEquals("12 MainRoad", string(db, "select ADDRESS from AccountMaster where FIELD01 = 'AC1'"));
        assertEquals("9800000001", string(db, "select MOBILE from AccountMaster where FIELD01 = 'AC1'"));
        // the short second line is not imported
        assertNull(string(db, "select FIELD02 from AccountMaster where FIELD01 = 'AC2'"));

        screen.importclick(null);
        browser = ShadowDialog.getLatestDialog();
        files = AppTestSupport.find(browser.getWindow().getDecorView(), ListView.class);
        files.performItemClick(null, position(files, "items.csv"), 0);
        background.submit(() -> { }).get();
        AppTestSupport.idle();
        assertEquals("Soap", string(db, "select ProductName from ProductMaster where ProductId = 'P9'"));
        assertEquals("35", string(db, "select SalePrice from ProductMaster where ProductId = 'P9'"));
    }

    /**
     * Finds a file's row by comparing String.valueOf of each adapter item with the name, and fails
     * the test with an AssertionError when the name is absent.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void tallyXmlFilesAreWritten() throws Exception {
        SettingScreen settings = settings();
        SQLiteDatabase db = smartDb();
        // FIELD33 is cleared in a separate update after the insert.
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD06, FIELD07, FIELD51, FIELD52, ADDRESS, MOBILE, GSTNo, RegisterType)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G0000021', 'G0000021', 'PR', '', '', '12 Main Road', '9800000001', '', '')");
        db.execSQL("Update AccountMaster set FIELD33 = '' where FIELD01 = 'AM000001'");
        // a cash receipt of 500 from Ravi Traders
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD06, FIELD12, FIELD21) values ('CR0000000001', '2026-12-16', 'AM000001', 500, 'R1', '')");
        db.execSQL("Insert into T01 (FIELD01, FIELD02, FIELD03, FIELD05, FIELD06) values ('CR0000000001', '2026-12-16', 'AM000001', 500, 'C')");
        db.execSQL("Insert into T01 (FIELD01, FIELD02, FIELD03, FIELD05, FIELD06) values ('CR0000000001', '2026-12-16', ?, 500, 'D')",
                new Object[]{AppConfig.cashAccountCode});
        settings.exportxml(null);
        ExportMenu export = (ExportMenu) AppTestSupport.next(settings);

        // cancel: the file is created but nothing is exported into it
        export.onclikdaybook(null);
        File dayBook = new File(Environment.getExternalStorageDirectory(), "DayBook.xml");
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        // File.length is 0 for an empty or an absent file, so this only checks that nothing was
        // written.
        assertEquals(0, dayBook.length());

        export.onclikdaybook(null);
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Xml File Created SuccessFully", toast());
        String day = new String(Files.readAllBytes(dayBook.toPath()), StandardCharsets.UTF_8);
        // The voucher type is the app's Reciept string, and the date 2026-12-16 is written as
        // 20261216.
        assertTrue(day, day.contains("<VOUCHERTYPENAME>" + text(R.string.Reciept) + "</VOUCHERTYPENAME>"));
        assertTrue(day, day.contains("<DATE>20261216</DATE>"));
        assertTrue(day, day.contains("<LEDGERNAME>Ravi Traders</LEDGERNAME>"));
        // The party's ledger line carries the 500 as -500.
        assertTrue(day, day.contains("<AMOUNT>-500</AMOUNT>"));

        export.onclickxml(null);
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The master export writes Master.xml next to DayBook.xml, with the account as a ledger.
        String master = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Master.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(master, master.contains("Ravi Traders"));
        assertTrue(master, master.contains("LEDGER"));
    }

    @Test
    public void helpMenusOpenTheManualsAndTheStore() {
        SettingScreen settings = settings();
        shadowOf(settings).clickMenuItem(R.id.action_english);
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(AppConfig.helpUrlSmartPlus, help.getDataString());
        shadowOf(settings).clickMenuItem(R.id.action_hindi);
        assertEquals(AppConfig.helpUrlSmartPlusH, shadowOf(settings).getNextStartedActivity().getDataString());
        shadowOf(settings).clickMenuItem(R.id.action_rateus);
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertNotNull(market);
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://details?id="));
    }
}
