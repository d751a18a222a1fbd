package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.ListLedger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Bills of a company in Gujarat with a GSTIN (a new year has GST on): 3 Tea at 105 incl. GST 5 %
 * (300 + 15 tax) and 1 Pen at 10 without GST, a bill of 325. Parties: Ravi Traders of Gujarat
 * (AM000001) and Meena Stores of Maharashtra (AM000002). Each bill is read where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPartyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardLayout dashboard;
    private SQLiteDatabase db;

    /** Launcher -> a new company "Acme Traders" in Gujarat with its GSTIN -> its first year. */
    private void gujaratCompany() {
        dashboard = AppTestSupport.dashboard("24ABCDE1234F1Z5", "Gujarat");
        db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                + " values ('Tea', 'P1', 105, 90, 0, 1, 1, 1, '', 10, 10, '0902'), ('Pen', 'P2', 10, 8, 0, 0, 1, 1, '', 10, 10, '')");
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, (select ItemCode from TaxScheme where ItemName = 'GST 5%'), 1"
                + " from ProductMaster where ProductId = 'P1'");
        for (String[] p : new String[][]{{"AM000001", "Ravi Traders", "Gujarat", "24AAAAA0000A1Z5"}, {"AM000002", "Meena Stores", "Maharashtra", "27AAAAA0000A1Z5"}}) {
            db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, FIELD31, FIELD33, ADDRESS, RegisterType, ldefault, GSTNo, FIELD52, FIELD51)"
                    + " values (?, ?, 'B', 'G0000009', 'PR', 0, 0, 0, 0, '', '', '', '', '', 'Regular', '1', ?, ?, (select StateCode from StateMaster where StateName = ?))",
                    new Object[]{p[0], p[1], p[3], p[2], p[2]});
        }
    }

    /** The dashboard's invoice with 3 Tea and 1 Pen. */
    private Invoice bill() {
        AppTestSupport.click(dashboard, R.id.invoice);
        Invoice invoice = (Invoice) AppTestSupport.next(dashboard);
        invoice.amountField.setText("3");
        AppTestSupport.typeProducts(invoice, "P1", "P2");
        return invoice;
    }

    /** The invoice's Debit button: the bill (with any more products typed) is saved on credit of the party. */
    private void debitBill(String party, String... more) {
        Invoice invoice = bill();
        AppTestSupport.typeProducts(invoice, more);
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = party;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** Checkout of the bill, the party (if any) picked with Select account, paid by method fields in order. */
    private void checkoutBill(String party, String... amounts) {
        Invoice invoice = bill();
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);
        if (party != null) {
            AppTestSupport.click(checkOut, R.id.btnacc);
            AutoCompleteTextView name = AppTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AutoCompleteTextView.class);
            for (int i = 0; i < name.getAdapter().getCount(); i++) {
                if (party.equals(((Map<?, ?>) name.getAdapter().getItem(i)).get("accid"))) name.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        LinearLayout methods = checkOut.findViewById(R.id.methodlayout);
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) methods.getChildAt(i)).setText(amounts[i]);
        }
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
    }

    private Activity open(Activity from, int id) {
        AppTestSupport.click(from, id);
        return AppTestSupport.next(from);
    }

    /** Reports -> GST register -> sale register: its rows by party code. */
    private Map<String, String> gstRegisterRow(String party) {
        GST_ListInvoice register = (GST_ListInvoice) open(open(open(dashboard, R.id.reports), R.id.GSTregister), R.id.GSTsaleregister);
        ListView list = register.findViewById(R.id.GSTlistInvoiceData);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<String, String> row = ((LedgerRow) list.getAdapter().getItem(i)).values;
            if (party.equals(row.get("acccode"))) return row;
        }
        throw new AssertionError("no GST register row of " + party);
    }

    /** Reports -> accounts -> ledger -> the account's ledger. */
    private ListSubLedger ledger(String name) {
        ListLedger ledgers = (ListLedger) open(open(open(dashboard, R.id.reports), R.id.acctreports), R.id.accledger);
        for (int i = 0; i < ledgers.listView.getAdapter().getCount(); i++) {
            if (name.equals(((AccountItem) ledgers.listView.getAdapter().getItem(i)).getName())) ledgers.listView.performItemClick(null, i, i);
        }
        return (ListSubLedger) AppTestSupport.next(ledgers);
    }

    /** The ledger's row of the bill (row 0 is the opening balance). */
    private static Map<String, String> billRow(ListSubLedger ledger) {
        return ((LedgerRow) ((ListView) ledger.findViewById(R.id.listView)).getAdapter().getItem(1)).values;
    }

    // with GST on, a Debit bill of the classic invoice is a GST bill, as checkout saves it
    @Test
    public void debitBillIsSavedAsAGstBill() {
        gujaratCompany();
        debitBill("AM000001");
        Map<String, String> row = gstRegisterRow("AM000001");
        assertEquals("0", row.get("invoicetype"));
        assertEquals("7.50", row.get("cgstamt"));
        assertEquals("7.50", row.get("sgstamt"));
        assertEquals("325.00", row.get("billamt"));
    }

    // with the Pen at GST 18 %, the register's amount adds the lines of both rates
    @Test
    public void gstRegisterAmountAddsEachRatesLines() {
        gujaratCompany();
        db.execSQL("Update ProductMaster set SeqCode = 1 where ProductId = 'P2'");
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, (select ItemCode from TaxScheme where ItemName = 'GST 18%'), 1"
                + " from ProductMaster where ProductId = 'P2'");
        debitBill("AM000001");
        Map<String, String> row = gstRegisterRow("AM000001");
        assertEquals(row.toString(), Double.parseDouble(row.get("accessibleamt")), Double.parseDouble(row.get("Amt")), 0.005);
    }

    // a credit sale through checkout is the party's bill; the party's ledger line is against sales
    @Test
    public void checkoutCreditSaleIsThePartysBill() {
        gujaratCompany();
        checkoutBill("AM000001", "", "325");
        Map<String, String> row = billRow(ledger("Ravi Traders"));
        assertEquals("AM000001", row.get("acccode"));
        assertEquals("Sales Account", row.get("accname"));
        assertEquals("325.00", row.get("nspamt"));
        assertEquals("AM000001", DatabaseUtils.stringForQuery(db, "Select group_concat(distinct FIELD12) from T02", null));
    }

    // a bill paid CASH 200 + CARD 125 posts the card part to the card method's bank account
    @Test
    public void splitPaymentGoesToEachMethodsAccount() {
        gujaratCompany();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AHDFC', 'HDFC Bank', 'B', 'G0000006', 'BK', 0, 0, 0, 0, '', '', '1')");
        db.execSQL("Insert into MethodMaster (MethodName, ldefault, AccCode) values ('CARD', '0', 'AHDFC')");
        checkoutBill(null, "200", "", "125");
        assertEquals(" 125.00 DB", ((TextView) ledger("HDFC Bank").findViewById(R.id.txtclbal)).getText().toString());
        assertEquals(" 200.00 DB", ((TextView) ledger("Cash Account").findViewById(R.id.txtclbal)).getText().toString());
    }

    // CGST/SGST within Gujarat, IGST for a party of Maharashtra (state GST codes compared)
    @Test
    public void interStateIsTheOtherStatesParty() {
        gujaratCompany();
        debitBill("AM000001");
        checkoutBill("AM000002", "", "325");
        Map<String, String> local = gstRegisterRow("AM000001");
        assertEquals("7.50", local.get("cgstamt"));
        assertEquals("", local.get("igstamt"));
        Map<String, String> other = gstRegisterRow("AM000002");
        assertEquals("15.00", other.get("igstamt"));
        assertEquals("", other.get("cgstamt"));
    }

    // the GST register's assessable amount is the bill's value before tax
    @Test
    public void gstRegisterShowsTheAssessableAmount() {
        gujaratCompany();
        db.execSQL("Update ProductMaster set mrp = 120 where ProductId = 'P1'");
        debitBill("AM000001");
        assertEquals("310.00", gstRegisterRow("AM000001").get("accessibleamt"));
    }

    // the Tally day book exports a sales bill's stock lines whole, each line of a product typed twice
    @Test
    public void tallyDayBookHoldsTheSalesBill() throws Exception {
        gujaratCompany();
        debitBill("AM000001", "P2");
        SettingScreen settings = (SettingScreen) open(dashboard, R.id.setting);
        settings.exportxml(null);
        ExportMenu export = (ExportMenu) AppTestSupport.next(settings);
        export.onclikdaybook(null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        String day = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DayBook.xml").toPath()), StandardCharsets.UTF_8);
        assertEquals(day, 2, day.split("<STOCKITEMNAME>Pen</STOCKITEMNAME>", -1).length - 1);
        assertTrue(day, day.trim().endsWith("</ENVELOPE>"));
    }

    // the demo opens a sales bill from the ledger but does not save it again
    @Test
    public void demoRefusesSavingAnEditedBill() {
        gujaratCompany();
        debitBill("AM000001");
        ListSubLedger ledger = ledger("Ravi Traders");
        ((ListView) ledger.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Invoice invoice = (Invoice) AppTestSupport.next(ledger);
        assertEquals(2, invoice.items.size());
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000002";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(app.getString(R.string.demonoteditbill), ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(invoice, R.id.btncheckout);
        assertNull(shadowOf(invoice).getNextStartedActivity());
        assertEquals("AM000001", DatabaseUtils.stringForQuery(db, "Select group_concat(FIELD04) from T41", null));
    }

    // the tax-invoice PDF of a debit bill from the sale register names the party
    @Test
    public void taxInvoicePdfNamesTheParty() throws Exception {
        gujaratCompany();
        debitBill("AM000001");
        ListInvoice sales = (ListInvoice) open(open(open(dashboard, R.id.reports), R.id.register), R.id.saleregister);
        ListView list = sales.findViewById(R.id.listinvoice);
        list.performItemClick(list, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        AppTestSupport.idle();
        String vouNo = ((LedgerRow) list.getAdapter().getItem(0)).values.get("vouno");
        PdfReader pdf = new PdfReader(new File(app.getFilesDir(), "meta/subdir/" + vouNo + ".pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        pdf.close();
        assertTrue(text, text.contains(app.getString(R.string.label_party) + "Ravi Traders"));
    }
}
