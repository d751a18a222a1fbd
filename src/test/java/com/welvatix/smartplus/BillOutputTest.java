/*
 * Robolectric tests that start from a fresh company's dashboard and check three outputs: a tax
 * summary sent by phone SMS, the same summary sent or refused through a web SMS profile, and a
 * repost that rebuilds balances broken on purpose in the database. Each test builds its dashboard
 * with AppTestSupport, then walks the reports or settings screens by clicks and menu items. The
 * web SMS test starts a WebSmsGateway, reads the requests it recorded, and tearDown stops it.
 * Results that a single idle does not produce are awaited with waitUntil, which polls for a toast
 * while idling the main looper.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.welvatix.smartplus.stubs.WebSmsGateway;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.websms.ListSmsProfile;
import com.welvatix.smartplus.websms.addprofile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A summary sent by SMS and by web SMS and the repost of balances, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BillOutputTest {

    /**
     * Only webSmsGoesThroughTheSavedProfile sets this. Each test runs on a new instance, so the
     * field stays null elsewhere and tearDown stops a gateway only when one was started.
     */
    private WebSmsGateway gateway;

    @Before
    public void setUp() {
        // These are the same statics that AppTestSupport.launch clears, so no company or year path
        // from an earlier test is left over before the telephony features are set.
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        DatabaseHelper.databasePath = "";
        AppConfig.companyPath = "";
        AppConfig.yearPath = "";
        AppConfig.yearNumber = "";
        // a phone that can send text messages
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
    }

    @After
    public void tearDown() throws Exception {
        if (gateway != null) gateway.stop();
    }

    /**
     * Polls up to 200 times, idling and then sleeping 25 ms on each pass, so it waits about 5 s at
     * most. A timeout is silent, and the assertion after the call then fails. The last idle runs
     * anything posted after the condition turned true.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppTestSupport.idle();
            Thread.sleep(25);
        }
        AppTestSupport.idle();
    }

    /** Reports, tax summary, menu SMS, the mobile number typed into the dialog and OK. */
    private vat_summary sendTaxSummary(DashboardLayout dashboard, String mobile) {
        AppTestSupport.click(dashboard, R.id.reports);
        report_screen reports = (report_screen) AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.vatsummary);
        vat_summary summary = (vat_summary) AppTestSupport.next(reports);
        shadowOf(summary).clickMenuItem(R.id.action_sms);
        // The SMS menu item opens this dialog. Its first EditText takes the mobile number, and the
        // positive button starts the send.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(mobile);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted, so a phone SMS is already in the shadow SmsManager when
        // this returns.
        AppTestSupport.idle();
        return summary;
    }

    /** Settings, voucher setup with SMS through the web profile, then a profile for the gateway. */
    private void useWebSms(DashboardLayout dashboard, String url) {
        SettingScreen settings = SetupScreensTest.settings(dashboard);
        AppTestSupport.click(settings, R.id.vouchersetup);
        voucher_setup setup = (voucher_setup) AppTestSupport.next(settings);
        ((Spinner) setup.findViewById(R.id.cmbsmstype)).setSelection(1);
        shadowOf(setup).clickMenuItem(R.id.action_save);
        // A null url ends here, which leaves web SMS chosen with no profile at all.
        // webSmsWithoutAProfileIsNotSent depends on that state.
        if (url == null) return;
        settings.websms(null);
        ListSmsProfile profiles = (ListSmsProfile) AppTestSupport.next(settings);
        shadowOf(profiles).clickMenuItem(R.id.action_add);
        addprofile profile = (addprofile) AppTestSupport.next(profiles);
        ((EditText) profile.findViewById(R.id.txtprodesc)).setText("Gateway");
        ((EditText) profile.findViewById(R.id.txtuserid)).setText("acme");
        ((EditText) profile.findViewById(R.id.txtpass)).setText("secret");
        ((EditText) profile.findViewById(R.id.txturl)).setText(url);
        ((EditText) profile.findViewById(R.id.txtsenderid)).setText("ACMETR");
        ((EditText) profile.findViewById(R.id.txtsuccesscond)).setText("Accepted");
        // The test's gateway replies "Message Accepted", which contains the success text typed
        // above, and the test then expects the sent toast.
        shadowOf(profile).clickMenuItem(R.id.action_save);
    }

    @Test
    public void taxSummaryGoesToTheTypedMobileBySms() {
        // The voucher setup is left untouched, so the summary goes out through SmsManager as a
        // multipart message. Its parts are joined before the company name and the summary title
        // are looked for.
        sendTaxSummary(AppTestSupport.dashboard(), "9876543210");

        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("9876543210", sms.getDestinationAddress());
        String text = String.join("", sms.getParts());
        assertTrue(text, text.contains("Acme Traders"));
        assertTrue(text, text.contains(RuntimeEnvironment.getApplication().getString(R.string.btnvatsummary)));
    }

    @Test
    public void webSmsGoesThroughTheSavedProfile() throws Exception {
        gateway = new WebSmsGateway("Message Accepted");
        DashboardLayout dashboard = AppTestSupport.dashboard();
        // Recorded before anything is sent, so the assertSame at the end proves that no phone SMS
        // followed, whether this value is null or an earlier message.
        Object lastPhoneSms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        useWebSms(dashboard, gateway.url());
        sendTaxSummary(dashboard, "9876543210");
        // One idle does not finish the gateway request, so the test polls until the sent toast
        // appears.
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.msg_smssent).equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one request reached the gateway. Its query carries the profile's user, password
        // and sender, then the typed mobile, in that order.
        assertEquals(1, gateway.requests.size());
        String request = gateway.requests.get(0);
        assertTrue(request, request.contains("user=acme&password=secret&sender=ACMETR&mobile=9876543210&message="));
        assertTrue(request, request.contains("Acme Traders"));
        assertSame(lastPhoneSms, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void webSmsWithoutAProfileIsNotSent() throws Exception {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        Object lastPhoneSms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        useWebSms(dashboard, null);
        sendTaxSummary(dashboard, "9876543210");
        // The expected toast is the not-sent text followed directly by the no-profile reason, with
        // no separator.
        String expected = RuntimeEnvironment.getApplication().getString(R.string.msg_smsnotsent)
                + RuntimeEnvironment.getApplication().getString(R.string.msg_nosmsprofile);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertSame(lastPhoneSms, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    /**
     * Returns column 0 of the first row as a double. The query must return a row, because the
     * result of moveToFirst is not checked.
     */
    private static double value(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        double value = cursor.getDouble(0);
        cursor.close();
        return value;
    }

    @Test
    public void repostRebuildsAccountAndStockBalances() throws Exception {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = new DatabaseHelper(dashboard).getWritableDatabase();
        db.execSQL("insert into ProductMaster (ProductName,ProductId,SalePrice,PurchasePrice,OpeningStock,CreditQty,CreditAmt,DebitQty,DebitAmt,ClosingQty,ClosingAmt)"
                + " values ('Soap','SOAP',50,40,10,0,0,0,0,10,400)");
        // The insert above does not give ProductCode, so the code is read back and passed as the
        // string that the bill line keeps in prdid.
        String product = String.valueOf((long) value(db, "select ProductCode from ProductMaster where ProductName = 'Soap'"));
        // a cash sale of 2 soaps at 50, saved the way the bill screen saves it
        List<HashMap<String, String>> lines = new ArrayList<>();
        HashMap<String, String> line = new HashMap<>();
        line.put("prdid", product);
        line.put("prdname", "");
        line.put("custqty", "2");
        line.put("freeqty", "0");
        line.put("calcrate", "50");
        line.put("prdtotal", "100.00");
        line.put("schamt", "0");
        line.put("taxamt", "0");
        line.put("taxdiscstr", "");
        lines.add(line);
        // The bill's single line goes in through the helper's itemAdapter and its header through
        // BillPrinter's statics, all of them set before saveInvoice runs. Only prdid is bound to a
        // view.
        AppConfig.databaseHelper.itemAdapter = new SimpleAdapter(dashboard, lines, android.R.layout.simple_list_item_1, new String[]{"prdid"}, new int[]{android.R.id.text1});
        BillPrinter.docType = "SS";
        BillPrinter.billDate = AppConfig.yearStartDate;
        BillPrinter.grandTotal = 100;
        BillPrinter.paymentMode = "CASH";
        BillPrinter.partyCode = AppConfig.cashAccountCode;
        BillPrinter.billType = "R";
        BillPrinter.invoiceNo = "";
        AppConfig.databaseHelper.saveInvoice("SS" + AppConfig.databaseHelper.randomDigits(10));
        // balances that went wrong, e.g. after a restore
        db.execSQL("update AccountMaster set FIELD97 = 0, FIELD98 = 0, FIELD99 = FIELD90");
        // Stock is undone as well: the 2 soaps sold are cleared, and closing returns to the
        // opening 10.
        db.execSQL("update ProductMaster set DebitQty = 0, ClosingQty = OpeningStock");

        SettingScreen settings = SetupScreensTest.settings(dashboard);
        // Repost has to rebuild the balances from the saved bill alone. Its completion toast is
        // what the wait below looks for.
        settings.repost(null);
        String done = settings.getString(R.string.msg_repostingcomplete);
        waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // After repost, the 100 cash sale shows as -100 in the cash account's FIELD99 and +100 in
        // the sales account's, and closing stock is 10 - 2 = 8 soaps.
        assertEquals(-100, value(db, "select FIELD99 from AccountMaster where FIELD01 = ?", AppConfig.cashAccountCode), 0.001);
        assertEquals(100, value(db, "select FIELD99 from AccountMaster where FIELD01 = ?", AppConfig.salesAccountCode), 0.001);
        assertEquals(8, value(db, "select ClosingQty from ProductMaster where ProductCode = ?", product), 0.001);
    }
}
