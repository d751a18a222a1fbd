/*
 * Drives two tax reports end to end: a GST outward return exported as JSON, and an on-screen VAT
 * summary. Each test builds a company through AppTestSupport.dashboard and seeds products and one
 * party with products(). It then raises bills through the invoice screen with bill(), type() and
 * debitBill(), and walks the reports menus. The dashboard field is set at the start of each test
 * and is where bill() navigates from, so it must be assigned before bill() is called.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** GSTR-1 of a bill of two GST rates and the VAT summary of two VAT rates. */
@RunWith(RobolectricTestRunner.class)
public class TaxReturnsTest {

    private DashboardLayout dashboard;

    /** Products by name, price and tax (none if empty); the party Mumbai Mart of Maharashtra with a GSTIN and TIN. */
    private void products(String... rows) {
        // rows is read in triples of name, sale price and tax scheme name; the name also becomes
        // ProductId, so type() can enter products by their names.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < rows.length; i += 3) {
            db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                    + " values (?, ?, ?, 0, 0, 1, 1, 1, '', 10, 10, '')", new Object[]{rows[i], rows[i], rows[i + 1]});
            // Links the product to its tax scheme by ItemName; the ? <> '' condition makes the
            // select return no row for an empty tax, so Pen, for example, gets no scheme.
            db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, (select ItemCode from TaxScheme where ItemName = ?), 1"
                    + " from ProductMaster where ProductId = ? and ? <> ''", new Object[]{rows[i + 2], rows[i], rows[i + 2]});
        }
        // The party's state code is looked up in StateMaster by name rather than written in.
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, FIELD31, FIELD33, ADDRESS, RegisterType, ldefault, GSTNo, FIELD52, FIELD51)"
                + " values ('AM000001', 'Mumbai Mart', 'B', 'G0000009', 'PR', 0, 0, 0, 0, '', '', '27ABCDE5678G1Z2', '', '', 'Regular', '1', '27ABCDE5678G1Z2', 'Maharashtra',"
                + " (select StateCode from StateMaster where StateName = 'Maharashtra'))");
    }

    /** A new invoice with the products typed in order; a number sets the quantity of the next one. */
    private Invoice bill(String... ids) {
        AppTestSupport.click(dashboard, R.id.invoice);
        return type((Invoice) AppTestSupport.next(dashboard), ids);
    }

    private Invoice type(Invoice invoice, String... ids) {
        for (String id : ids) {
            // A token starting with a digit is a quantity written to amountField for the next
            // product typed; for example, "2", "Tea" bills two Tea.
            if (Character.isDigit(id.charAt(0))) {
                invoice.amountField.setText(id);
                continue;
            }
            AppTestSupport.typeProducts(invoice, id);
        }
        return invoice;
    }

    /** The invoice's Debit button, Mumbai Mart picked from the account suggestions, OK. */
    private void debitBill(Invoice invoice) {
        invoice.findViewById(R.id.btndebit).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The account field is found by type inside the dialog's view tree, and its item-click
        // listener is called with position 0, which takes the first suggestion without any typing.
        AutoCompleteTextView name = AppTestSupport.find(dialog.getWindow().getDecorView(), AutoCompleteTextView.class);
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    // a company in Gujarat bills Mumbai Mart Rice 5 % + Hair Oil 18 %; GSTR-1 of the
    // month lists the bill once under the party's GSTIN with one item per rate
    @Test
    public void gstr1ListsABillOfTwoRatesOnce() throws Exception {
        // A Gujarat company billing a Maharashtra party makes the bill inter-state.
        dashboard = AppTestSupport.dashboard("24ABCDE1234F1Z5", "Gujarat");
        // Prices include tax: Rice 105 = 100 + 5 %, Hair Oil 236 = 200 + 18 %.
        products("Rice", "105", "GST 5%", "Hair Oil", "236", "GST 18%");
        debitBill(bill("Rice", "Hair Oil"));

        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.GSTregister);
        Activity gst = AppTestSupport.next(reports);
        AppTestSupport.click(gst, R.id.GSTR1);
        // The month spinner is zero-based, so the current month from MM minus one selects it; for
        // example, 03 becomes index 2.
        AlertDialog month = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) month.findViewById(R.id.spmonthlist)).setSelection(Integer.parseInt(new SimpleDateFormat("MM").format(new Date())) - 1);
        AppTestSupport.idle();
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second dialog follows the month choice; pressing its positive button and idling writes
        // GSTR1.json under PlusJson on external storage, which is read below.
        AppTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        File file = new File(Environment.getExternalStorageDirectory(), "PlusJson/GSTR1.json");
        JSONArray b2b = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("b2b");
        // There is one b2b entry for the GSTIN and one invoice under it even though the bill has
        // two rates; the rates are split only in itms.
        assertEquals(1, b2b.length());
        assertEquals("27ABCDE5678G1Z2", b2b.getJSONObject(0).getString("ctin"));
        JSONArray inv = b2b.getJSONObject(0).getJSONArray("inv");
        assertEquals(1, inv.length());
        assertEquals("T1", inv.getJSONObject(0).getString("inum"));
        JSONArray items = inv.getJSONObject(0).getJSONArray("itms");
        assertEquals(2, items.length());
        for (int i = 0; i < 2; i++) {
            JSONObject item = items.getJSONObject(i);
            // Items are numbered from 1 in the order the products were typed, so 5 % comes before
            // 18 %.
            assertEquals(i + 1, item.getInt("num"));
            assertEquals(i == 0 ? "5.00" : "18.00", item.getJSONObject("itm_det").getString("rt"));
            // an inter-state bill has no CGST, written under the key the return reads, as SGST is
            assertEquals("0.00", item.getJSONObject("itm_det").getString("camt"));
            assertEquals("0.00", item.getJSONObject("itm_det").getString("samt"));
        }
    }

    // with GST off, Masters adds VAT 5 and VAT 12; a cash sale 2 Tea + Soap + Pen and a
    // Debit sale Soap + Tea + 2 Tea (two VAT 5 lines), and a Debit purchase of the same three lines;
    // the VAT summary totals each rate apart
    @Test
    public void vatSummaryTotalsEachRateApart() {
        dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.setting);
        Activity settings = AppTestSupport.next(dashboard);
        AppTestSupport.click(settings, R.id.GSTsetup);
        GSTSetup gst = (GSTSetup) AppTestSupport.next(settings);
        ((Spinner) gst.findViewById(R.id.GstInNo)).setSelection(1);
        AppTestSupport.idle();
        // Position 1 of the GstInNo spinner, once saved, is the GST-off setting that the VAT bills
        // below rely on.
        shadowOf(gst).clickMenuItem(R.id.action_save);
        AppTestSupport.click(dashboard, R.id.master);
        Activity masters = AppTestSupport.next(dashboard);
        AppTestSupport.click(masters, R.id.msttax);
        Activity taxes = AppTestSupport.next(masters);
        // Both VAT schemes are made through Tax_Master so that products() can find them by the
        // names VAT 5 and VAT 12.
        for (String rate : new String[]{"5", "12"}) {
            AppTestSupport.click(taxes, R.id.btnAdd);
            Tax_Master tax = (Tax_Master) AppTestSupport.next(taxes);
            ((EditText) tax.findViewById(R.id.txttaxname)).setText("VAT " + rate);
            ((EditText) tax.findViewById(R.id.txttaxperc)).setText(rate);
            shadowOf(tax).clickMenuItem(R.id.action_save);
        }
        // Tea 105 = 100 + 5 %, Soap 112 = 100 + 12 %, and Pen 10 with no scheme.
        products("Tea", "105", "VAT 5", "Soap", "112", "VAT 12", "Pen", "10", "");
        Invoice invoice = bill("2", "Tea", "Soap", "Pen");
        // Cash sale: 2 Tea at 210 + Soap 112 + Pen 10 = 332, the amount written into the first
        // payment method field.
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);
        ((EditText) ((LinearLayout) checkOut.findViewById(R.id.methodlayout)).getChildAt(0)).setText("332");
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
        debitBill(bill("Soap", "Tea", "2", "Tea"));
        // a purchase Debit bill Tea 10 + Soap 5 + Tea 2, each at 80 before VAT
        new DatabaseHelper(dashboard).getWritableDatabase().execSQL("Update ProductMaster set PurchasePrice = SalePrice * 0.8");
        // With purchase prices at 80 % of sale, Tea 84 = 80 + 5 % and Soap 89.6 = 80 + 12 %, which
        // is the 80 before VAT in the comment.
        AppTestSupport.click(dashboard, R.id.transaction);
        Activity transactions = AppTestSupport.next(dashboard);
        AppTestSupport.click(transactions, R.id.purchase);
        // Purchase quantities 10 Tea, 5 Soap, 2 Tea: VAT 5 is 12 × 80 = 960 with 48 tax, and VAT
        // 12 is 5 × 80 = 400 with 48 tax.
        debitBill(type((Invoice) AppTestSupport.next(transactions), "10", "Tea", "5", "Soap", "2", "Tea"));

        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.vatsummary);
        ListView list = AppTestSupport.next(reports).findViewById(R.id.listsalesSummary);
        String sales = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            // Each row becomes name, amount and tax on one line, so consecutive rates can be
            // matched as one substring.
            sales += row.get("vtype") + " " + row.get("aamt") + " " + row.get("vtot") + "\n";
        }
        // Sales: VAT 5 is 200 + 100 + 200 = 500 with 25 tax, and VAT 12 is 100 + 100 = 200 with 24
        // tax; untaxed Pen lifts the sales total to 710 with 49 tax.
        assertTrue(sales, sales.contains("VAT 12 200.00 24.00\nVAT 5 500.00 25.00\n"));
        assertTrue(sales, sales.contains(dashboard.getString(R.string.msg_saletotal) + " 710.00 49.00"));
        // The purchase rows 400/48 and 960/48 give the second total of 1360.00 96.00; the final
        // line holds 1456.00, which is 1360 + 96, and endsWith pins these as the last two lines.
        assertTrue(sales, sales.contains("VAT 12 400.00 48.00\nVAT 5 960.00 48.00\n"));
        assertTrue(sales, sales.endsWith(dashboard.getString(R.string.msg_saletotal) + " 1360.00 96.00\n"
                + dashboard.getString(R.string.msg_vat_taxable) + " 1456.00 \n"));
    }
}
