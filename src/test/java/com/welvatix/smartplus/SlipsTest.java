/*
 * Runs six end-to-end journeys under Robolectric, each starting from the launcher through
 * AppTestSupport and checking what the user ends up with: a bill sent by text message, a backup
 * shared through a content URI, the restore list, account details, the group list after an add,
 * and the GSTR-1 JSON. AppTestSupport supplies navigation (dashboard, launch, click, next) and
 * draining of the main looper; the private helpers here only shorten common steps. gstCashSale
 * writes a product and its tax link straight into the app database, then sells it through invoice
 * and checkout, and both the SMS and GSTR-1 tests build on it.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatix.smartplus.Company.ListCompany;
import com.welvatix.smartplus.util.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Six slips on job paths, each reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    /**
     * The application context, used to open the app database directly alongside the screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Taps the dashboard's setting tile and takes the screen that the tap started.
     */
    private static SettingScreen settings(DashboardLayout dashboard) {
        AppTestSupport.click(dashboard, R.id.setting);
        return (SettingScreen) AppTestSupport.next(dashboard);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Robolectric records the most recent framework AlertDialog, so dialogs built inside the
     * screens can be reached without a reference.
     */
    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Product P1 under the seeded rate 'GST 5%', sold in cash through invoice and checkout. */
    private void gstCashSale(DashboardLayout dashboard, String mobile) {
        // The product is written straight into the database the app reads, bypassing the product
        // screens, so the invoice can find it by its id P1.
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                + " values ('Tea', 'P1', 210, 150, 0, 1, 1, 1, '', 5, 5, '0902')");
        // Links P1 to the scheme named 'GST 5%' through TSSequence, looking up both codes by
        // subquery so the test does not depend on their generated values. The scheme row itself
        // must already exist in the app's seeded data.
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, (select ItemCode from TaxScheme where ItemName = 'GST 5%'), 1"
                + " from ProductMaster where ProductId = 'P1'");
        AppTestSupport.click(dashboard, R.id.invoice);
        Invoice invoice = (Invoice) AppTestSupport.next(dashboard);
        AppTestSupport.typeProducts(invoice, "P1");
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);
        ((EditText) ((LinearLayout) checkOut.findViewById(R.id.methodlayout)).getChildAt(0)).setText("210");
        // With a null mobile no customer is ticked, so checkout has no number to text the bill to.
        if (mobile != null) {
            ((CheckBox) checkOut.findViewById(R.id.chkcustomer)).setChecked(true);
            type(checkOut, R.id.txtmobileno, mobile);
        }
        // Save is fired as a menu item; the idle then drains work posted by it, such as sending
        // the bill.
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
    }

    // what Company setup saves heads the bills and the dashboard after the company is reopened
    @Test
    public void invoiceSettingsHoldAfterTheCompanyIsReopened() {
        SettingScreen settings = settings(AppTestSupport.dashboard());
        AppTestSupport.click(settings, R.id.companysetup);
        AllSetting all = (AllSetting) AppTestSupport.next(settings);
        type(all, R.id.txtinvoicetitle, "TAX INVOICE");
        type(all, R.id.txtinvoiceheader1, "Main Road");
        type(all, R.id.txttinno, "27ABCDE1234F1Z5");
        type(all, R.id.txtsmsno, "9800000009");
        type(all, R.id.txtfooter, "Thank you");
        // Saving here stores the bill settings; the rest of the test only passes if they survive
        // closing and reopening the company.
        shadowOf(all).clickMenuItem(R.id.action_save);

        // the launcher again: company list, the company, its year
        MainMenu menu = (MainMenu) AppTestSupport.launch();
        menu.companylist(null);
        ListCompany list = (ListCompany) AppTestSupport.next(menu);
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AppTestSupport.find(latestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        DashboardLayout dashboard = (DashboardLayout) AppTestSupport.next(list);
        // The dashboard heading joins the saved invoice title and the demo label with ' - '.
        assertTrue(AppTestSupport.screenText(dashboard).contains("TAX INVOICE - " + app.getString(R.string.title_demo)));

        // a sale whose bill goes to the customer by text message
        PackageManager pm = app.getPackageManager();
        // Declares telephony and messaging features on the shadow package manager, so the device
        // looks able to send text messages.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        gstCashSale(dashboard, "9876543210");
        // A long bill is sent as a multipart message; joining the parts gives back the whole text.
        String bill = String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
        // The saved title and header each lead on their own line, the tax number appears in the
        // body and the footer closes the message.
        assertTrue(bill, bill.startsWith("TAX INVOICE\nMain Road\n"));
        assertTrue(bill, bill.contains("27ABCDE1234F1Z5"));
        assertTrue(bill, bill.endsWith("Thank you"));
    }

    // the backup zip is offered to a mail app through the app's FileProvider, readable by it
    @Test
    public void backupGoesToMailThroughTheFileProvider() throws Exception {
        SettingScreen settings = settings(AppTestSupport.dashboard());
        // Screen handlers are called directly with a null view, as the layout's onClick would call
        // them.
        settings.datasetting(null);
        data_setting data = (data_setting) AppTestSupport.next(settings);
        data.emailbackup(null);
        AppTestSupport.idle();
        // The started activity is a chooser; the mail intent itself sits in its EXTRA_INTENT.
        Intent mail = shadowOf(data).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());
        assertEquals(BillPrinter.AUTHORITY, zip.getAuthority());
        // Without the read grant the mail app could not open the content URI it was handed.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream behind the URI is compared in size with the zip in spbackup, showing that the
        // URI resolves to that file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "spbackup/CMP0001.zip").length(),
                app.getContentResolver().openInputStream(zip).available());
    }

    // the restore list, opened twice on the same folder, lists each zip once
    @Test
    public void restoreListShowsEachBackupOnce() {
        SettingScreen settings = settings(AppTestSupport.dashboard());
        // Zips the company folder into <ext>/Backups so that the restore chooser has one backup to
        // list.
        File backups = new File(Environment.getExternalStorageDirectory(), "Backups");
        backups.mkdirs();
        com.welvatix.smartplus.util.LicenseManager.zipFileOrFolder(com.welvatix.smartplus.util.AppConfig.companyPath,
                new File(backups, "CMP0001.zip").getPath());
        MainMenu menu = (MainMenu) AppTestSupport.launch();
        menu.utility(null);
        UtilityScreen utility = (UtilityScreen) AppTestSupport.next(menu);
        utility.datasetting(null);
        data_setting data = (data_setting) AppTestSupport.next(utility);
        // Two passes over the same folder: a list that kept entries from the first pass would show
        // the zip twice on the second.
        for (int i = 0; i < 2; i++) {
            data.restorebackup(null);
            AlertDialog chooser = latestDialog();
            for (int j = 0; j < chooser.getListView().getAdapter().getCount(); j++) {
                // Clicking the 'Backups/' entry moves the chooser into that folder; OK below then
                // lists the zips found there.
                if ("Backups/".equals(chooser.getListView().getAdapter().getItem(j))) {
                    shadowOf(chooser).clickOnItem(j);
                    AppTestSupport.idle();
                }
            }
            chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            // The list dialog shown after OK must hold exactly one zip on each pass.
            assertEquals(1, AppTestSupport.find(latestDialog().getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        }
    }

    // Masters -> Accounts -> long-press -> Details shows the account with its GST number
    @Test
    public void accountDetailsShowTheGstNumber() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        // The account is inserted with a GST number straight into AccountMaster, so the account
        // list shows it without going through the add screen.
        new DatabaseHelper(app).getWritableDatabase().execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, GSTNo, ldefault) "
                + "values ('AM000001', 'Ravi Traders', 'G0000009', 'PR', 0, 0, 0, 0, '27ABCDE1234F1Z5', '1')");
        AppTestSupport.click(dashboard, R.id.master);
        Activity masters = AppTestSupport.next(dashboard);
        AppTestSupport.click(masters, R.id.mstacc);
        acclist accounts = (acclist) AppTestSupport.next(masters);
        ListView list = accounts.findViewById(R.id.listViewacc);
        int row = 0;
        // Walks the adapter until the inserted account is found; if it is not listed, getItem runs
        // past the end and the test fails.
        while (!"Ravi Traders".equals(((AccountItem) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        // The long-press listener is called directly, with a null view and the position used as
        // the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        // Item 2 of the long-press menu opens the Details screen.
        shadowOf(latestDialog()).clickOnItem(2);
        AccountDetails details = (AccountDetails) AppTestSupport.next(accounts);
        assertEquals("Ravi Traders", ((TextView) details.findViewById(R.id.txtnm)).getText().toString());
        assertEquals("27ABCDE1234F1Z5", ((TextView) details.findViewById(R.id.txtgstno)).getText().toString());
    }

    // a group added from the group list appears in that list on return
    @Test
    public void addedGroupAppearsInTheGroupList() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.master);
        Activity masters = AppTestSupport.next(dashboard);
        AppTestSupport.click(masters, R.id.mstgroup);
        // The group list is built by hand from the started intent rather than through next(), so
        // the test keeps its controller and can pause and resume it.
        Intent open = shadowOf(masters).getNextStartedActivity();
        ActivityController<grouplist> controller = Robolectric.buildActivity(grouplist.class, open).setup();
        grouplist groups = controller.get();
        ListView list = groups.findViewById(R.id.listViewGrp);
        int before = list.getAdapter().getCount();
        AppTestSupport.click(groups, R.id.btnAdd);
        AddGroupActivity add = (AddGroupActivity) AppTestSupport.next(groups);
        type(add, R.id.txtgroupnm, "Retail Debtors");
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Pausing and resuming stands for coming back from the add screen; the list is expected to
        // reload then, so the new group is counted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= "Retail Debtors".equals(((GroupItem) list.getAdapter().getItem(i)).getGroupName());
        }
        assertTrue(listed);
    }

    // a cash GST sale goes to b2cs of GSTR-1 with its SGST under "samt"
    @Test
    public void gstr1SmallSaleCarriesSamt() throws Exception {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        gstCashSale(dashboard, null);
        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.GSTregister);
        Report_GSTRegister gst = (Report_GSTRegister) AppTestSupport.next(reports);
        AppTestSupport.click(gst, R.id.GSTR1);
        // The GST register builds androidx dialogs, which ShadowAlertDialog does not track, so the
        // generic ShadowDialog is used.
        androidx.appcompat.app.AlertDialog month = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) month.findViewById(R.id.spmonthlist)).setSelection(Integer.parseInt(new SimpleDateFormat("MM").format(new Date())) - 1);
        AppTestSupport.idle();
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        File file = new File(Environment.getExternalStorageDirectory(), "PlusJson/GSTR1.json");
        JSONObject b2cs = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("b2cs").getJSONObject(0);
        // The 210 sale price includes 5% GST: 200 taxable plus 10 tax, split into 5.00 SGST under
        // 'samt' and 5.00 CGST under 'camt'.
        assertEquals("5.00", b2cs.getString("samt"));
        assertEquals("5.00", b2cs.getString("camt"));
    }
}
