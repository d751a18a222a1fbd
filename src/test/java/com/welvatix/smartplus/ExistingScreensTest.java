/*
 * Opens existing screens from the dashboard and checks what their less obvious actions do to the
 * database, the widgets or an exported file. Each test seeds its own rows through DatabaseHelper,
 * walks there by button clicks with open, drives dialogs through Robolectric shadows, and then
 * queries the tables or reads the widget state back. count, productCode, position and row are
 * small lookups these tests share.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Existing screens whose parts were reached under other names or not at all: product list
 * long-press, journal delete, GST setup date typing, bank receipt account pick,
 * SMS list ticks and the GSTR-3B export, each opened from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistingScreensTest {

    private DashboardLayout dashboard;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // A fresh dashboard is made for each test, and the helper below reads and writes the
        // database it works on.
        dashboard = AppTestSupport.dashboard();
        db = new DatabaseHelper(dashboard);
    }

    /** Taps {@code button} on {@code from} and opens the screen it starts. */
    private Activity open(Activity from, int button) {
        AppTestSupport.click(from, button);
        return AppTestSupport.next(from);
    }

    /**
     * Counts the rows the query returns and closes the cursor.
     */
    private int count(String sql) {
        Cursor c = db.rawQuery(sql);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Reads the code of the first product with the given name. It fails with a cursor error if
     * there is none.
     */
    private String productCode(String name) {
        Cursor c = db.rawQuery("select ProductCode from ProductMaster where ProductName = '" + name + "'");
        c.moveToFirst();
        String code = c.getString(0);
        c.close();
        return code;
    }

    /**
     * Returns the adapter position of the first product whose name matches, or fails naming it.
     */
    private int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.welvatix.smartplus.util.ProductItem) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void productInUseIsKeptAndAnUnusedOneIsDeletedAfterConfirming() {
        db.executeWrite("Insert into ProductMaster (ProductName,SalePrice,OpeningStock,ldefault) values ('Soap','10','5','1')");
        db.executeWrite("Insert into ProductMaster (ProductName,SalePrice,OpeningStock,ldefault) values ('Tea','20','5','1')");
        // A T02 line points at Soap's code, so Soap counts as used and Tea does not.
        db.executeWrite("Insert into T02 (FIELD01,FIELD03) values ('SS0001','" + productCode("Soap") + "')");
        ListProduct screen = (ListProduct) open(open(dashboard, R.id.master), R.id.mstproduct);
        ListView list = screen.findViewById(R.id.listView);

        // The long-press listener is called directly, and the second entry of its menu starts the
        // delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, "Soap"), 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1);
        // A product in use gets a not-deleted toast and stays in the table.
        assertEquals(screen.getString(R.string.msg_prdnotdeleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("select * from ProductMaster where ProductName = 'Soap'"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, "Tea"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // An unused product first asks for confirmation, and only the positive button deletes it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.msg_prddelconfirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is finished by running the main looper's pending work before the table is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("select * from ProductMaster where ProductName = 'Tea'"));
    }

    @Test
    public void journalVoucherIsDeletedFromTheJournalList() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Takes the first two account codes in the table as the two sides. The dashboard setup has
        // to leave at least two accounts there.
        Cursor acc = db.rawQuery("select FIELD01 from AccountMaster");
        acc.moveToFirst();
        String a1 = acc.getString(0);
        acc.moveToNext();
        String a2 = acc.getString(0);
        acc.close();
        // The T41 header and the T01 line share the voucher number JR0000000001, so the list shows
        // one voucher.
        db.executeWrite("Insert into T41 (FIELD01,FIELD02,FIELD04,FIELD05,FIELD12) values ('JR0000000001','" + today + "','" + a1 + "','" + a2 + "','1')");
        db.executeWrite("Insert into T01 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06) values ('JR0000000001','" + today + "','" + a1 + "','" + a2 + "','100','C')");
        jourlist screen = (jourlist) open(open(dashboard, R.id.transaction), R.id.journal);
        ListView list = screen.findViewById(R.id.listViewjour);
        assertEquals(1, list.getAdapter().getCount());

        // A plain tap opens the options, and the second entry leads to a confirm dialog before
        // anything is deleted.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the header and its line are removed, and the list is emptied.
        assertEquals(0, count("select * from T41 where FIELD01 = 'JR0000000001'"));
        assertEquals(0, count("select * from T01 where FIELD01 = 'JR0000000001'"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void typedGstDateGetsItsDashesAndBackspaceOverADashIsKept() {
        GSTSetup screen = (GSTSetup) open(open(dashboard, R.id.setting), R.id.GSTsetup);
        android.widget.EditText date = screen.findViewById(R.id.edtngstdate);
        // Cleared first so any date the screen filled in does not change the result.
        date.setText("");
        date.append("1");
        date.append("2");
        // After the second digit a dash is added on its own.
        assertEquals("12-", date.getText().toString());
        // Deleting only the dash leaves 12, and the dash is not put back.
        date.getText().delete(2, 3);
        assertEquals("12", date.getText().toString());
    }

    /** Position of the suggestion whose key holds value. */
    private int row(android.widget.AutoCompleteTextView field, String key, String value) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (value.equals(((java.util.Map<?, ?>) field.getAdapter().getItem(i)).get(key))) {
                return i;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    @Test
    public void bankReceiptIsSavedWithThePickedAccounts() {
        db.executeWrite("Insert into AccountMaster (FIELD01,FIELD02,FIELD04,FIELD07,FIELD90,FIELD97,FIELD98,FIELD99,MOBILE) values ('BANK1','State Bank','B','BK','0','0','0','500','')");
        db.executeWrite("Insert into AccountMaster (FIELD01,FIELD02,FIELD04,FIELD07,FIELD90,FIELD97,FIELD98,FIELD99,MOBILE) values ('PARTY1','Ravi Traders','B','PR','0','0','0','0','9000000000')");
        banklist book = (banklist) open(dashboard, R.id.cashbank);
        // The add handler is called directly with a null view, and it starts the receipt entry
        // screen.
        book.addbank_click(null);
        addbankdet screen = (addbankdet) AppTestSupport.next(book);

        // saving without a bank or cash account is refused
        screen.amountEdit.setText("250");
        // An amount alone cannot be saved. Without a bank or cash account the msg_selacc toast is
        // shown.
        shadowOf(screen).clickMenuItem(R.id.action_save);
        assertEquals(screen.getString(R.string.msg_selacc), ShadowToast.getTextOfLatestToast());

        android.widget.AutoCompleteTextView bank = screen.findViewById(R.id.txtbankacc);
        android.widget.AutoCompleteTextView opp = screen.findViewById(R.id.txtoppacc);
        // The suggestion listeners need an AdapterView. A throwaway ListView holding the field's
        // own adapter makes the position refer to the same suggestion rows.
        ListView bankRows = new ListView(screen);
        bankRows.setAdapter(bank.getAdapter());
        bank.getOnItemClickListener().onItemClick(bankRows, null, row(bank, "acccode", "BANK1"), 0);
        assertEquals("BANK1", screen.bankAccCode);
        assertEquals("State Bank", bank.getText().toString());
        // The label shows BANK1's FIELD99 of 500.
        assertEquals("500", screen.bankBalanceLabel.getText().toString());
        ListView oppRows = new ListView(screen);
        oppRows.setAdapter(opp.getAdapter());
        opp.getOnItemClickListener().onItemClick(oppRows, null, row(opp, "oppacccode", "PARTY1"), 0);
        assertEquals("PARTY1", screen.oppAccCode);

        // With both accounts picked, the save writes one T41 entry with the party in FIELD04 and
        // the bank in FIELD05.
        shadowOf(screen).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("select * from T41 where FIELD04 = 'PARTY1' and FIELD05 = 'BANK1'"));
    }

    @Test
    public void tickingOnePartyInTheSmsListSelectsOnlyThatParty() {
        // Two parties with non-zero balances and mobile numbers to be offered in the SMS list.
        db.executeWrite("Insert into AccountMaster (FIELD01,FIELD02,FIELD07,FIELD17,FIELD19,FIELD99,MOBILE,ldefault) values ('P1','Anil','PR','','','-50','9000000001','1')");
        db.executeWrite("Insert into AccountMaster (FIELD01,FIELD02,FIELD07,FIELD17,FIELD19,FIELD99,MOBILE,ldefault) values ('P2','Bina','PR','','','-70','9000000002','1')");
        Activity book = open(open(open(dashboard, R.id.reports), R.id.acctreports), R.id.acccashbook);
        shadowOf(book).clickMenuItem(R.id.action_sms);
        ListSMS screen = (ListSMS) AppTestSupport.next(book);
        ListView list = screen.accountList;
        // Builds the list's child views so getChildAt can reach a row's checkbox.
        shadowOf(list).populateItems();
        int bina = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("P2".equals(((AccountItem) list.getAdapter().getItem(i)).getCode())) {
                bina = i;
            }
        }
        // Ticks Bina's row checkbox and nothing else.
        list.getChildAt(bina).findViewById(R.id.chkSelect).performClick();

        // Only the ticked row's item is selected. The account code is the assert message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AccountItem item = (AccountItem) list.getAdapter().getItem(i);
            assertEquals(item.getCode(), i == bina, item.isSelected());
        }
    }

    @Test
    public void gstr3bOkOfTheMonthDialogWritesTheReturnJson() throws Exception {
        // This value is what the export writes as gstin.
        AppConfig.printerAddress = "24AAAAA0000A1Z5";
        Report_GSTRegister screen = (Report_GSTRegister) open(open(dashboard, R.id.reports), R.id.GSTregister);
        screen.findViewById(R.id.GSTR3B).performClick();
        // The month picker is the latest dialog after the GSTR3B button is clicked.
        androidx.appcompat.app.AlertDialog months = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Spinner spinner = months.findViewById(R.id.spmonthlist);
        // Choosing the fifth entry is what makes ret_period start with 05 below.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 4, 4);
        months.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-looper work is run twice before waiting on the background export.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // the export runs off the main thread; its result dialog follows
        for (int i = 0; i < 200 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() != months); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait ran out, this is still the month picker.
        androidx.appcompat.app.AlertDialog saved = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The export is read from PlusJson/GSTR3B.json under external storage.
        File json = new File(android.os.Environment.getExternalStorageDirectory(), "PlusJson/GSTR3B.json");
        String text = new String(java.nio.file.Files.readAllBytes(json.toPath()), "UTF-8");
        org.json.JSONObject ret = new org.json.JSONObject(text);
        assertEquals("24AAAAA0000A1Z5", ret.getString("gstin"));
        // The period is the chosen month followed by a four-digit year.
        assertTrue(ret.getString("ret_period").matches("05-\\d{4}"));
        assertEquals("GST2.2.8", ret.getString("version"));
    }
}
