/*
 * Robolectric tests for the sales and purchase registers and the GSTR-1 JSON export.
 * reportsWithBills inserts the products, the two tax schemes with their TSSequence links to Salt,
 * and the party account directly with SQL. It then saves three bills through the real invoice and
 * checkout screens and opens the reports screen. It also sets the dashboard field that invoice()
 * uses, so it must run before any other helper. The register tests go through report_register to
 * ListInvoice. The GST tests go through Report_GSTRegister and read PlusJson/GSTR1.json back from
 * external storage with org.json.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LedgerRow;

import org.json.JSONObject;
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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sales / purchase register and the GSTR-1 return JSON, reached from the dashboard's
 * reports tile, on bills saved through the invoice and checkout screens: a credit sale of Rice x2
 * (200) and a credit purchase of Rice x1 (80) for the party Ravi Traders, and a cash sale of Salt x1
 * (21). Salt carries CGST 5 % + SGST 5 % (tax schemes of type T) inside its price and the HSN
 * code 2501.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardLayout dashboard;

    private report_screen reportsWithBills() {
        dashboard = AppTestSupport.dashboard();
        // The seed rows use the same database the screens open through DatabaseHelper on the
        // application context.
        android.database.sqlite.SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                + " values ('Rice', 'P1', 100, 80, 0, 0, 1, 1, '', 10, 10, '')");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                + " values ('Salt', 'P2', 21, 15, 0, 1, 1, 1, '', 5, 5, '2501')");
        db.execSQL("Insert into TaxScheme (ItemCode, ItemName, ItemType, Percentage, AccCode, ldefault) values (101, 'CGST 5', 'T', 5, 'ACGST', 1)");
        db.execSQL("Insert into TaxScheme (ItemCode, ItemName, ItemType, Percentage, AccCode, ldefault) values (102, 'SGST 5', 'T', 5, 'ASGST', 1)");
        // The product insert does not give ProductCode, so insert-select copies whatever code
        // Salt's row received. This links schemes 101 and 102 to Salt in sequence 1 and 2.
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, '101', 1 from ProductMaster where ProductId = 'P2'");
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, '102', 2 from ProductMaster where ProductId = 'P2'");
        // FIELD01 AM000001 is the account code that creditBill later assigns to each credit
        // invoice.
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G0000009', 'PR', 0, 0, 0, 0, '', '', '1')");
        // The sale is saved before the purchase and the cash sale. The Rice sale typed twice gives
        // 2 x 100 = 200, and the sale register expects it as R1 with the cash sale as R2.
        creditBill(false, "P1", "P1");
        creditBill(true, "P1");
        cashSale("P2");
        AppTestSupport.click(dashboard, R.id.reports);
        return (report_screen) AppTestSupport.next(dashboard);
    }

    private Invoice invoice(boolean purchase) {
        if (!purchase) {
            AppTestSupport.click(dashboard, R.id.invoice);
            return (Invoice) AppTestSupport.next(dashboard);
        }
        // Purchases start from the transaction tile's purchase button, and it opens the same
        // Invoice screen as sales.
        AppTestSupport.click(dashboard, R.id.transaction);
        Activity transactions = AppTestSupport.next(dashboard);
        AppTestSupport.click(transactions, R.id.purchase);
        return (Invoice) AppTestSupport.next(transactions);
    }

    /** The invoice's debit button: the bill is saved on credit of the party. */
    private void creditBill(boolean purchase, String... ids) {
        Invoice invoice = invoice(purchase);
        AppTestSupport.typeProducts(invoice, ids);
        // The debit button opens a confirmation dialog. accountId is set directly before the
        // positive click, skipping the party picker, so the assignment must come first.
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000001";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** Checkout paid in cash. */
    private void cashSale(String id) {
        Invoice invoice = invoice(false);
        AppTestSupport.typeProducts(invoice, id);
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);
        LinearLayout methods = checkOut.findViewById(R.id.methodlayout);
        ((EditText) methods.getChildAt(0)).setText("21");
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
    }

    private ListInvoice register(report_screen reports, int button) {
        AppTestSupport.click(reports, R.id.register);
        report_register registers = (report_register) AppTestSupport.next(reports);
        AppTestSupport.click(registers, button);
        return (ListInvoice) AppTestSupport.next(registers);
    }

    /** The text of one field of the list's row as the screen draws it. */
    private String shown(ListView list, int i, int id) {
        // getView with a null convertView inflates a fresh row bound the same way the screen binds
        // it, so the test reads the text as drawn.
        return ((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private LedgerRow row(ListView list, int i) {
        // Register rows are LedgerRow objects whose values map holds fields such as vouno.
        return (LedgerRow) list.getAdapter().getItem(i);
    }

    // reports -> registers -> sale register lists today's sales; a bill opens as a PDF, its
    // print needs a printer; the purchase register holds the purchase
    @Test
    public void saleRegisterListsTheSalesAndMakesAPdf() throws Exception {
        report_screen reports = reportsWithBills();
        ListInvoice sales = register(reports, R.id.saleregister);
        assertEquals(app.getString(R.string.title_sale_register), sales.getSupportActionBar().getTitle());
        ListView list = sales.findViewById(R.id.listinvoice);
        // Only the two sales are listed; the purchase appears only in the purchase register.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ravi Traders", shown(list, 0, R.id.accountnm1));
        assertEquals("R1", shown(list, 0, R.id.voucherno1));
        assertEquals("200.00", shown(list, 0, R.id.billamt1));
        assertEquals(app.getString(R.string.debit), shown(list, 0, R.id.cashdebit1));
        assertEquals("R2", shown(list, 1, R.id.voucherno1));
        assertEquals("21.00", shown(list, 1, R.id.billamt1));
        assertEquals(app.getString(R.string.label_cash), shown(list, 1, R.id.cashdebit1));

        list.performItemClick(list, 0, 0);
        android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Index 4 of the row options is the choice that the following assertions expect to open a
        // PDF through an ACTION_VIEW intent.
        shadowOf(options).clickOnItem(4);
        AppTestSupport.settle();
        android.content.Intent view = shadowOf(sales).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is written under meta/subdir in the app's files folder and is named after the
        // bill's voucher number.
        assertTrue(new File(app.getFilesDir(), "meta/subdir/" + row(list, 0).values.get("vouno") + ".pdf").length() > 0);

        list.performItemClick(list, 1, 1);
        // Option index 2 on the cash bill is the one that reports the printer as not connected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppTestSupport.settle();
        // no printer is set up: the bill is not printed
        assertEquals(app.getString(R.string.msg_printernotconnect), ShadowToast.getTextOfLatestToast());
        // The purchase register is opened again through the same report_screen, which is still
        // running.
        ListInvoice purchases = register(reports, R.id.purcregister);
        ListView plist = purchases.findViewById(R.id.listinvoice);
        assertEquals(1, plist.getAdapter().getCount());
        assertEquals("80.00", shown(plist, 0, R.id.billamt1));
    }

    // a From date before the financial year is refused and the list stays as it was
    @Test
    public void registerRefusesADateOutsideTheYear() {
        ListInvoice sales = register(reportsWithBills(), R.id.saleregister);
        Button from = sales.findViewById(R.id.dtfrom);
        String before = from.getText().toString();
        from.performClick();
        AppTestSupport.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Takes the year from the first four characters of yearStartDate, subtracts one and picks
        // 1 March, because DatePicker months are zero-based. A year start in year Y thus gives 1
        // March of Y-1.
        picker.updateDate(Integer.parseInt(AppConfig.yearStartDate.substring(0, 4)) - 1, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(app.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
        assertEquals(before, from.getText().toString());
        AppTestSupport.click(sales, R.id.btnshow);
        // The From date was left unchanged, so Show still finds both sales.
        assertEquals(2, ((ListView) sales.findViewById(R.id.listinvoice)).getAdapter().getCount());
    }

    private Report_GSTRegister gstScreen(report_screen reports) {
        AppTestSupport.click(reports, R.id.GSTregister);
        return (Report_GSTRegister) AppTestSupport.next(reports);
    }

    /** GSTR1 -> the month dialog set to this month. */
    private AlertDialog monthDialog(Report_GSTRegister gst) {
        // MM gives the current month as 1 to 12.
        return monthDialog(gst, Integer.parseInt(new SimpleDateFormat("MM").format(new Date())));
    }

    private AlertDialog monthDialog(Report_GSTRegister gst, int month) {
        AppTestSupport.click(gst, R.id.GSTR1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner months = dialog.findViewById(R.id.spmonthlist);
        // Spinner positions are zero-based, so month 1 selects position 0 and month 12 selects
        // position 11.
        months.setSelection(month - 1);
        AppTestSupport.idle();
        return dialog;
    }

    /** GSTR1 for the month, OK, then OK on "file created". */
    private void exportMonth(Report_GSTRegister gst, int month) {
        // The first OK runs the export. The OK on the next dialog closes the file-created notice.
        monthDialog(gst, month).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private JSONObject gstr1() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(gstr1File().toPath()), StandardCharsets.UTF_8));
    }

    private File gstr1File() {
        return new File(Environment.getExternalStorageDirectory(), "PlusJson/GSTR1.json");
    }

    // reports -> GST register -> GSTR1 -> this month -> OK -> PlusJson/GSTR1.json
    @Test
    public void gstr1JsonHoldsTheMonthsGstSale() throws Exception {
        Report_GSTRegister gst = gstScreen(reportsWithBills());
        monthDialog(gst).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        AlertDialog created = (AlertDialog) ShadowDialog.getLatestDialog();
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Json File Created Successfully", ShadowToast.getTextOfLatestToast());
        // The file is read back as UTF-8 text and parsed as one JSON object.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(gstr1File().toPath()), StandardCharsets.UTF_8));
        // fp is the current month and year in MM-yyyy form.
        assertEquals(new SimpleDateFormat("MM-yyyy").format(new Date()), json.getString("fp"));
        assertEquals("GST2.2.8", json.getString("version"));
        // HSN summary: Salt under its code 2501 at its taxable value, Rice (no code) by name
        org.json.JSONArray hsn = json.getJSONObject("hsn").getJSONArray("data");
        assertEquals(2, hsn.length());
        for (int i = 0; i < 2; i++) {
            JSONObject line = hsn.getJSONObject(i);
            if (line.getString("desc").equals("Salt")) {
                assertEquals("2501", line.getString("hsn_sc"));
                assertEquals(1, line.getInt("qty"));
                // Salt's price of 21 includes 5 % CGST and 5 % SGST, so its taxable value is 21 /
                // 1.10 = 19.0909, shown as 19.09. Rice carries no scheme and stays at 200.00.
                assertEquals("19.09", line.getString("txval"));
            } else {
                assertEquals("Rice", line.getString("desc"));
                assertEquals(2, line.getInt("qty"));
                assertEquals("200.00", line.getString("txval"));
            }
        }
        // documents issued: the two sales bills R1 to R2
        JSONObject docs = json.getJSONObject("doc_issue").getJSONArray("doc_det").getJSONObject(0).getJSONArray("docs").getJSONObject(0);
        assertEquals("R1", docs.getString("from"));
        assertEquals("R2", docs.getString("to"));
        // net_issue is compared as a string.
        assertEquals("2", docs.getString("net_issue"));
    }

    // a month without bills gives a return without them; the tables of the month run
    // before are rebuilt, not kept
    @Test
    public void gstr1OfAnotherMonthHoldsNoneOfThisMonthsBills() throws Exception {
        Report_GSTRegister gst = gstScreen(reportsWithBills());
        exportMonth(gst, Integer.parseInt(new SimpleDateFormat("MM").format(new Date())));
        assertEquals(2, gstr1().getJSONObject("hsn").getJSONArray("data").length());
        // Next month with wrap-around: month 12 gives 12 % 12 + 1 = 1, and month 5 gives 6.
        int other = Integer.parseInt(new SimpleDateFormat("MM").format(new Date())) % 12 + 1;
        exportMonth(gst, other);
        JSONObject json = gstr1();
        // fp starts with the zero-padded month and a dash, for example 01- for January.
        assertEquals(String.format("%02d-", other), json.getString("fp").substring(0, 3));
        // Neither section exists for the month without bills, so nothing from the first export is
        // carried into the second file.
        assertTrue(!json.has("hsn") && !json.has("doc_issue"));
    }
}
