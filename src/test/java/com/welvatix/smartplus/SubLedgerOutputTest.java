/*
 * Builds one customer's ledger through the real screens and checks that the sub-ledger's PDF and
 * CSV exports agree with what the screen shows. An account with an opening debit and a product are
 * inserted straight into the database. A cash receipt and a credit sale are then entered through
 * the voucher and invoice screens, and the ledger is reached via reports, account reports and the
 * ledger list. Both exports are read back from files/meta/subdir and compared as flattened text.
 */
package com.welvatix.smartplus;

import static com.welvatix.smartplus.AppTestSupport.pick;
import static com.welvatix.smartplus.AppTestSupport.click;
import static com.welvatix.smartplus.AppTestSupport.idle;
import static com.welvatix.smartplus.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.ListLedger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The sub-ledger's PDF and CSV carry the rows its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SubLedgerOutputTest {

    // Ravi: opening 1000 Dr, a cash receipt of 100 from him, a credit sale of 150 to him.
    @Test
    public void pdfAndCsvCarryOpeningPostingsTotalsAndClosing() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = new DatabaseHelper(dashboard).getWritableDatabase();
        // FIELD99 of -1000 is the opening of 1000 Dr from the comment above; VouchersTest shows
        // the same sign, where a debited cash account reads -250.
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G0000009', 'PR', -1000, 0, 0, -1000, '', '', '1')");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty)"
                + " values ('Rice', 'P1', 150, 100, 0, 0, 1, 1, '', 10, 10)");

        click(dashboard, R.id.cashbank);
        banklist vouchers = (banklist) next(dashboard);
        vouchers.addbank_click(null);
        addbankdet receipt = (addbankdet) next(vouchers);
        ((Spinner) receipt.findViewById(R.id.txtvoucher)).setSelection(1);
        ((Spinner) receipt.findViewById(R.id.txtrecp)).setSelection(0);
        // Flushes the main looper so work posted by the two spinner selections finishes before the
        // account fields are filled.
        idle();
        pick((AutoCompleteTextView) receipt.findViewById(R.id.txtbankacc), "accname", "Cash Account");
        pick((AutoCompleteTextView) receipt.findViewById(R.id.txtoppacc), "oppaccname", "Ravi Traders");
        ((EditText) receipt.findViewById(R.id.txtparty)).setText("100");
        shadowOf(receipt).clickMenuItem(R.id.action_save);
        idle();

        click(dashboard, R.id.invoice);
        Invoice invoice = (Invoice) next(dashboard);
        AppTestSupport.typeProducts(invoice, "P1");
        invoice.findViewById(R.id.btndebit).performClick();
        // The account id is set on the field directly rather than picked in the dialog; the
        // positive button then posts the sale on AM000001.
        invoice.accountId = "AM000001";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(dashboard, R.id.reports);
        Activity reports = next(dashboard);
        click(reports, R.id.acctreports);
        Activity accounts = next(reports);
        click(accounts, R.id.accledger);
        ListLedger ledgers = (ListLedger) next(accounts);
        // Finds the row by its account name rather than relying on a position in the list.
        for (int i = 0; i < ledgers.listView.getAdapter().getCount(); i++) {
            if ("Ravi Traders".equals(((AccountItem) ledgers.listView.getAdapter().getItem(i)).getName())) {
                ledgers.listView.performItemClick(null, i, i);
            }
        }
        ListSubLedger ledger = (ListSubLedger) next(ledgers);
        // Closing balance: 1000 opening Dr + 150 sale - 100 receipt = 1050, shown with a leading
        // space and DB.
        assertEquals(" 1050.00 DB", ((TextView) ledger.findViewById(R.id.txtclbal)).getText().toString());

        shadowOf(ledger).clickMenuItem(R.id.action_pdfrpt);
        shadowOf(ledger).clickMenuItem(R.id.action_csvrpt);
        File dir = new File(ledger.getFilesDir(), "meta/subdir");
        PdfReader reader = new PdfReader(new File(dir, "Single_Ledger___Ravi_Traders.pdf").getPath());
        String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        String csv = new String(Files.readAllBytes(new File(dir, "Single_Ledger___Ravi_Traders.csv").toPath()), "UTF-8");
        // The CSV's quotes become spaces, and then every run of whitespace or commas collapses to
        // one space, so the PDF layout and the CSV cells compare as the same phrases.
        for (String text : new String[]{pdf, csv.replace("\"", " ")}) {
            text = text.replaceAll("[\\s,]+", " ");
            assertTrue(text, text.contains("Opening Balance 1000.00"));
            assertTrue(text, text.contains("Cash Account 100.00") && text.contains("Sales Account 150.00"));
            assertTrue(text, text.contains("Closing Balance 1050.00 DB"));
            // Totals: credits of 100 (the receipt) and debits of 1000 + 150 = 1150 (opening plus
            // sale).
            assertTrue(text, text.contains("100.00 1150.00")); // the credit and debit totals
            // The stored opening is -1000, so this checks that the exports print its size, not the
            // raw signed value.
            assertFalse(text, text.contains("-1000.00"));
        }
    }
}
