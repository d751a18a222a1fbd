/*
 * Drives three bill-saving paths through the real screens under Robolectric and checks what they
 * leave in the database or print. Each test first calls company() to build a dashboard and seed
 * two products and one party, then walks the UI with open(), which clicks a view and takes the
 * activity that click started. bill() fills a classic invoice with Tea and Ink. reprintPdf() finds
 * a party's row in the sale register, picks an option from its dialog and reads the first page of
 * the PDF written under the files directory. The db handle seeds the masters and also serves the
 * final queries.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LedgerRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

/** Three slips in saving bills (order numbers, a touch POS line, the party of a Debit bill), each reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BillSavingSlipsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are set by company(), so every test calls it first; before that they are null.
     */
    private DashboardLayout dashboard;
    private SQLiteDatabase db;

    /** A new company's dashboard with Tea (P1), Ink (P4) and the party Ravi Traders. */
    private void company() {
        dashboard = AppTestSupport.dashboard();
        db = new DatabaseHelper(app).getWritableDatabase();
        // Tea sells at 100 and Ink at 50, each with 10 in opening and closing stock. The POS test
        // expects Ink's 10 to fall to 9.00 after one line.
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty)"
                + " values ('Tea', 'P1', 100, 80, 0, 0, 1, 1, '', 10, 10), ('Ink', 'P4', 50, 40, 0, 0, 1, 1, '', 10, 10)");
        // The Debit test names this party only by the id AM000001. The reprinted PDF must then
        // show the name Ravi Traders.
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, FIELD31, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G0000009', 'PR', 0, 0, 0, 0, '', '', '', '1')");
    }

    /**
     * Clicks the view with the given id on from and returns the activity that the click started,
     * so screens can be chained as open(open(a, x), y).
     */
    private Activity open(Activity from, int id) {
        AppTestSupport.click(from, id);
        return AppTestSupport.next(from);
    }

    /** Tea and Ink typed by id on the classic invoice. */
    private Invoice bill(Invoice invoice) {
        // Tea at 100 plus Ink at 50 totals 150 on a sales bill, which is the amount the Debit test
        // types as the first payment.
        AppTestSupport.typeProducts(invoice, "P1", "P4");
        return invoice;
    }

    /** Reports -> registers -> sale register: the PDF of the party's bill, as text. */
    private String reprintPdf(String party) throws Exception {
        // Three hops: reports, then registers, then the sale register list.
        ListInvoice sales = (ListInvoice) open(open(open(dashboard, R.id.reports), R.id.register), R.id.saleregister);
        ListView list = sales.findViewById(R.id.listinvoice);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<String, String> row = ((LedgerRow) list.getAdapter().getItem(i)).values;
            // A cash bill is found by its typed customer name and a Debit bill by its account id,
            // so either column may match.
            if (party.equals(row.get("custname")) || party.equals(row.get("acccode"))) {
                list.performItemClick(list, i, i);
                // Clicks index 4 of the dialog the row click opened, then drains pending work so
                // the file exists before it is read.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
                AppTestSupport.idle();
                // The PDF is named after the row's voucher number, under meta/subdir in the app's
                // files directory.
                PdfReader pdf = new PdfReader(new File(app.getFilesDir(), "meta/subdir/" + row.get("vouno") + ".pdf").getPath());
                String text = PdfTextExtractor.getTextFromPage(pdf, 1);
                pdf.close();
                return text;
            }
        }
        // Reached only when no row matched, which fails the test with the party in the message.
        throw new AssertionError("no sale register row of " + party);
    }

    // two purchase orders through Checkout are numbered 1 and 2
    @Test
    public void checkoutOrdersGetTheirOwnNumbers() {
        // Each pass opens Transactions afresh, types the two products on a purchase order, goes to
        // Checkout and saves.
        company();
        for (int i = 0; i < 2; i++) {
            Activity transactions = open(dashboard, R.id.transaction);
            Invoice order = bill((Invoice) open(transactions, R.id.purchaseorder));
            CheckOut checkOut = (CheckOut) open(order, R.id.btncheckout);
            shadowOf(checkOut).clickMenuItem(R.id.action_save);
            AppTestSupport.idle();
        }
        // group_concat of FIELD12 over the T41 rows whose FIELD01 starts with OP, in sorted order.
        // Two orders numbered 1 and 2 give "1,2", while two orders that shared a number would give
        // "1,1".
        assertEquals("1,2", DatabaseUtils.stringForQuery(db, "Select group_concat(FIELD12) from (Select FIELD12 from T41 where FIELD01 like 'OP%' order by FIELD12)", null));
    }

    // Ink typed by its id on the touch POS moves Ink's stock and is in Ink's ledger
    @Test
    public void posLineAddedByIdIsTheProducts() {
        company();
        // With billCategory "1" the dashboard's invoice button is expected to open tab_invoice,
        // which is the cast on the next line.
        AppConfig.billCategory = "1";
        tab_invoice tabs = (tab_invoice) open(dashboard, R.id.invoice);
        TextView search = tabs.findViewById(R.id.txtprdname);
        search.setText("P4");
        // The Done action submits the typed id P4 as one line on the touch bill.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppTestSupport.click(tabs, R.id.btnpay);
        ListStock stock = (ListStock) open(open(dashboard, R.id.reports), R.id.stkreport);
        ListView list = stock.findViewById(R.id.listStock);
        int ink = 0;
        // Walks the stock rows until prdname is Ink. If Ink were missing, the index would run past
        // the adapter.
        while (!"Ink".equals(((Map<?, ?>) list.getAdapter().getItem(ink)).get("prdname"))) {
            ink++;
        }
        // Ink's stock of 10, less the one unit billed, gives 9.00.
        assertEquals("9.00", ((Map<?, ?>) list.getAdapter().getItem(ink)).get("prdqty"));
        list.performItemClick(null, ink, ink);
        list_prod_ledger ledger = (list_prod_ledger) AppTestSupport.next(stock);
        // Ink's product ledger must list two rows once the bill is paid.
        assertEquals(2, ((ListView) ledger.findViewById(R.id.listView)).getAdapter().getCount());
    }

    // a Debit bill saved after another bill's reprint prints its own party
    @Test
    public void debitBillAfterAReprintNamesItsOwnParty() throws Exception {
        company();
        // A classic sales bill of Tea and Ink, taken to Checkout.
        CheckOut checkOut = (CheckOut) open(bill((Invoice) open(dashboard, R.id.invoice)), R.id.btncheckout);
        ((EditText) checkOut.findViewById(R.id.txtcustname)).setText("Mehta Stores");
        ((EditText) ((LinearLayout) checkOut.findViewById(R.id.methodlayout)).getChildAt(0)).setText("150");
        // Saves a cash bill for the typed name Mehta Stores, paid 150 in the first payment field.
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
        // This reprint sets up the case named in the test, so its text is not checked.
        reprintPdf("Mehta Stores");
        Invoice invoice = bill((Invoice) open(dashboard, R.id.invoice));
        // The Debit button opens the party dialog. The party is then set directly by id instead of
        // being picked from a list.
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000001";
        // Confirming the dialog saves the Debit bill.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The Debit bill's register row is found by its account id.
        String text = reprintPdf("AM000001");
        // The label must be followed by Ravi Traders and not by the name from the bill reprinted
        // just before.
        assertTrue(text, text.contains(app.getString(R.string.label_party) + "Ravi Traders"));
    }
}
