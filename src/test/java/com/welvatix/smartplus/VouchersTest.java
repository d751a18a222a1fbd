/*
 * Exercises cash/bank vouchers and journal vouchers through their screens and checks the resulting
 * database rows, account balances, exported files and refusals. Helpers reach each screen from the
 * dashboard (receipts, journals, cashLedger), fill a form (fillVoucher, line), press its save menu
 * item (save) and read one value back with a raw query (one). Each test opens its own dashboard
 * first, and the row counts asserted in T41 and T01 are measured against what that setup leaves.
 * Files are checked under files/meta/subdir of the activity, and dates go through the real
 * DatePickerDialog via pickDate.
 */
package com.welvatix.smartplus;

import static com.welvatix.smartplus.AppTestSupport.pick;
import static com.welvatix.smartplus.AppTestSupport.click;
import static com.welvatix.smartplus.AppTestSupport.find;
import static com.welvatix.smartplus.AppTestSupport.idle;
import static com.welvatix.smartplus.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.ListLedger;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/** Cash/bank vouchers, their list, journal vouchers and their list. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {


    /** The dashboard's cash/bank tile: the receipts list. */
    private static banklist receipts(Activity dashboard) {
        // The cash/bank tile opens banklist in receipt mode, as the title toggle in a later test
        // shows.
        click(dashboard, R.id.cashbank);
        return (banklist) next(dashboard);
    }

    /** The list's Add menu item, then a cash voucher between the two accounts for {@code amount}. */
    private static addbankdet fillVoucher(banklist list, String opposite, String amount) {
        // The list's Add menu item opens addbankdet; the bank side is always Cash Account, and a
        // null opposite leaves txtoppacc empty for the refusal test.
        shadowOf(list).clickMenuItem(R.id.action_add);
        addbankdet voucher = (addbankdet) next(list);
        pick((AutoCompleteTextView) voucher.findViewById(R.id.txtbankacc), "accname", "Cash Account");
        if (opposite != null) {
            pick((AutoCompleteTextView) voucher.findViewById(R.id.txtoppacc), "oppaccname", opposite);
        }
        ((EditText) voucher.findViewById(R.id.txtparty)).setText(amount);
        return voucher;
    }

    /**
     * idle() after the menu click lets the save and any finish settle before the assertions run.
     */
    private static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();
    }

    /**
     * Returns column 0 of the first row, or null when the query yields no row; the cursor is
     * closed in finally even if reading fails.
     */
    private static String one(Activity activity, String sql, String... args) {
        Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Sets the date on the picker the button opens and presses OK. */
    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as updateDate expects, so callers subtract one from the month of
        // yearStartDate.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Settings, voucher setup: the default output of receipts and journals set to PDF. */
    private static void pdfAfterSave(Activity dashboard) {
        click(dashboard, R.id.setting);
        Activity settings = next(dashboard);
        click(settings, R.id.vouchersetup);
        Activity setup = next(settings);
        ((Spinner) setup.findViewById(R.id.cmbdefreceipt)).setSelection(2);
        ((Spinner) setup.findViewById(R.id.cmbdefjournal)).setSelection(2);
        // Position 2 of both default-output spinners is the PDF choice named in the method
        // comment; isFinishing below shows that the setup screen accepted the save.
        save(setup);
        assertTrue(setup.isFinishing());
    }

    // a cash receipt from the sales account writes its header, two postings and both balances.
    @Test
    public void cashReceiptIsSavedWithPostingsAndBalances() {
        Activity dashboard = AppTestSupport.dashboard();
        // Needed so that saving the voucher also writes the key's PDF, which is checked below.
        pdfAfterSave(dashboard);
        banklist list = receipts(dashboard);
        addbankdet voucher = fillVoucher(list, "Sales Account", ".");
        save(voucher); // an amount that is no number writes nothing
        assertFalse(voucher.isFinishing());
        // A count of 0 shows the refused save left T41 empty and the screen open.
        assertEquals("0", one(voucher, "select count(*) from T41"));
        ((EditText) voucher.findViewById(R.id.txtparty)).setText("250");
        save(voucher);

        assertTrue(voucher.isFinishing());
        String key = one(voucher, "select FIELD01 from T41");
        // The key is CR followed by ten more characters, 12 in all.
        assertTrue(key, key.startsWith("CR") && key.length() == 12);
        assertEquals("R", one(voucher, "select FIELD16 from T41"));
        assertEquals("2", one(voucher, "select count(*) from T01 where FIELD01 = ?", key));
        // Cash is the D side of a receipt, and its FIELD99 goes to -250 while the sales account
        // goes to +250, so debits are held negative.
        assertEquals("D", one(voucher, "select FIELD06 from T01 where FIELD03 = 'ACASHACT'"));
        assertEquals(-250.0, Double.parseDouble(one(voucher, "select FIELD99 from AccountMaster where FIELD01 = 'ACASHACT'")), 0.001);
        assertEquals(250.0, Double.parseDouble(one(voucher, "select FIELD99 from AccountMaster where FIELD01 = 'ASALEACT'")), 0.001);
        assertTrue(new File(voucher.getFilesDir(), "meta/subdir/" + key + ".pdf").length() > 0);

        // showclick reloads the list for the shown date range; its single row carries the 250.
        list.showclick(null);
        ListView rows = list.findViewById(R.id.listViewbank);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("250.00", ((BankListItem) rows.getAdapter().getItem(0)).getBalance());
    }

    // without an opposite account the voucher is refused and nothing is written.
    @Test
    public void voucherWithoutOppositeAccountIsRefused() {
        Activity dashboard = AppTestSupport.dashboard();
        addbankdet voucher = fillVoucher(receipts(dashboard), null, "250");
        save(voucher);
        assertEquals(voucher.getString(R.string.msg_seloppacc), ShadowToast.getTextOfLatestToast());
        assertFalse(voucher.isFinishing());
        assertEquals("0", one(voucher, "select count(*) from T41"));
    }

    // the list switches between receipts and payments, filters by date and writes PDF and CSV.
    @Test
    public void receiptListSwitchesModeFiltersAndExports() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        banklist list = receipts(dashboard);
        save(fillVoucher(list, "Sales Account", "100"));
        // btnpayment toggles the list between receipts and payments, as the action bar title
        // shows.
        click(list, R.id.btnpayment);
        assertEquals("Payment", list.getSupportActionBar().getTitle());
        save(fillVoucher(list, "Purchase Account", "40"));
        // After the switch the list holds only the payment of 40, with type P.
        list.showclick(null);
        ListView rows = list.findViewById(R.id.listViewbank);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("40.00", ((BankListItem) rows.getAdapter().getItem(0)).getBalance());
        assertEquals("P", ((BankListItem) rows.getAdapter().getItem(0)).getType());
        // A second press returns to receipts, and the same ListView now holds the 100 receipt.
        click(list, R.id.btnpayment);
        assertEquals("Receipt", list.getSupportActionBar().getTitle());
        assertEquals("100.00", ((BankListItem) rows.getAdapter().getItem(0)).getBalance());

        rows.performItemClick(null, 0, 0);
        // The key is read from the row so that the expected PDF name is known before the dialog
        // action writes the file.
        String key = ((BankListItem) rows.getAdapter().getItem(0)).getId();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // receipt PDF
        idle();
        assertTrue(new File(list.getFilesDir(), "meta/subdir/" + key + ".pdf").length() > 0);
        rows.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // print: no printer is set up
        idle();
        assertEquals(list.getString(R.string.msg_printernotconnect), ShadowToast.getTextOfLatestToast());

        // cashprint_click writes the whole list to filenamecash.pdf, apart from the per-voucher
        // PDF.
        list.cashprint_click(null);
        assertTrue(new File(list.getFilesDir(), "meta/subdir/filenamecash.pdf").length() > 0);
        shadowOf(list).clickMenuItem(R.id.action_csvrpt);
        shadowOf(list).clickMenuItem(R.id.action_pdfrpt);
        idle();

        // the To date moved to the first day of the year: today's receipt drops out of the range
        String[] start = AppConfig.yearStartDate.split("-");
        // yearStartDate is split as year-month-day; the month is lowered by one for the picker,
        // and the button shows the date back as day-month-year.
        pickDate(list, R.id.dtto, Integer.parseInt(start[0]), Integer.parseInt(start[1]) - 1, Integer.parseInt(start[2]));
        assertEquals(start[2] + "-" + start[1] + "-" + start[0], ((Button) list.findViewById(R.id.dtto)).getText().toString());
        list.showclick(null);
        // No rows remain, which confirms that showclick used the new To date.
        assertEquals(0, rows.getAdapter().getCount());
    }

    // a payment deleted from the list after a yes is gone with its postings and balances.
    @Test
    public void paymentIsDeletedFromList() {
        Activity dashboard = AppTestSupport.dashboard();
        click(dashboard, R.id.transaction);
        Activity menu = next(dashboard);
        click(menu, R.id.payment);
        banklist list = (banklist) next(menu);
        // Opening from the transaction menu's payment item starts the list already in payment
        // mode.
        assertEquals("Payment", list.getSupportActionBar().getTitle());
        save(fillVoucher(list, "Purchase Account", "60"));
        list.showclick(null);
        ListView rows = list.findViewById(R.id.listViewbank);
        rows.performItemClick(null, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Option 1 is checked by its label before it is tapped, so the tap below is known to be
        // the delete.
        assertEquals(list.getString(R.string.label_del_paymnet), options.getListView().getAdapter().getItem(1).toString());
        shadowOf(options).clickOnItem(1);
        idle();
        // The confirmation dialog's positive button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rows = list.findViewById(R.id.listViewbank);
        assertEquals(0, rows.getAdapter().getCount());
        // The delete also removes the T01 rows and returns the cash FIELD99 to 0.
        assertEquals("0", one(list, "select count(*) from T01"));
        assertEquals(0.0, Double.parseDouble(one(list, "select FIELD99 from AccountMaster where FIELD01 = 'ACASHACT'")), 0.001);
    }

    // a date outside the financial year is refused and the range stays.
    @Test
    public void receiptListRefusesDateOutsideYear() {
        banklist list = receipts(AppTestSupport.dashboard());
        String shown = ((Button) list.findViewById(R.id.dtfrom)).getText().toString();
        pickDate(list, R.id.dtfrom, 2001, 0, 1);
        assertEquals(list.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
        // The button keeps its earlier text, so the refused date never reached the range.
        assertEquals(shown, ((Button) list.findViewById(R.id.dtfrom)).getText().toString());
    }

    /** The journal list, reached through the dashboard's transaction menu. */
    private static jourlist journals(Activity dashboard) {
        click(dashboard, R.id.transaction);
        Activity menu = next(dashboard);
        click(menu, R.id.journal);
        return (jourlist) next(menu);
    }

    /** Adds one journal line through the account picker and the amount dialog. */
    @SuppressWarnings("unchecked")
    private static void line(addjournalentry entry, String account, String amount) {
        // addAccount opens a picker whose rows are HashMaps keyed by accname; clicking the
        // matching row opens the amount dialog.
        entry.addAccount(null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView accounts = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            if (account.equals(((HashMap<String, String>) accounts.getAdapter().getItem(i)).get("accname"))) {
                accounts.performItemClick(null, i, i);
                idle();
                AlertDialog amountDialog = ShadowAlertDialog.getLatestAlertDialog();
                // A null amount keeps the value the dialog proposes, which is the balancing amount
                // for a second line.
                if (amount != null) {
                    find(amountDialog.getWindow().getDecorView(), EditText.class).setText(amount);
                }
                amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row matches, and fails with the account's name.
        fail("no account " + account);
    }

    // a balanced journal (cash credited, sales debited) is saved as a header and two postings.
    @Test
    public void balancedJournalIsSaved() {
        Activity dashboard = AppTestSupport.dashboard();
        pdfAfterSave(dashboard);
        jourlist list = journals(dashboard);
        shadowOf(list).clickMenuItem(R.id.action_add);
        addjournalentry entry = (addjournalentry) next(list);
        line(entry, "Cash Account", "100");
        line(entry, "Sales Account", null); // the dialog proposes the balancing debit of 100
        assertEquals(2, ((ListView) entry.findViewById(R.id.listItem)).getAdapter().getCount());
        // modifying the cash line with an amount that is no number, twice, leaves the totals
        ((ListView) entry.findViewById(R.id.listItem)).performItemClick(null, 0, 0);
        // Item 0 of the line's options opens its amount dialog for modifying.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog amountDialog = ShadowAlertDialog.getLatestAlertDialog();
        find(amountDialog.getWindow().getDecorView(), EditText.class).setText("1o0");
        amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        amountDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Two OKs with 1o0 and then Cancel leave totalCredit at 100, so neither non-numeric
        // attempt changed the line.
        assertEquals(100.0, entry.totalCredit, 0.001);
        save(entry);

        assertTrue(entry.isFinishing());
        String key = one(entry, "select FIELD01 from T41");
        // Journal keys carry JR instead of CR, again 12 characters long, and FIELD16 holds J
        // rather than R.
        assertTrue(key, key.startsWith("JR") && key.length() == 12);
        assertEquals("J", one(entry, "select FIELD16 from T41"));
        assertTrue(new File(entry.getFilesDir(), "meta/subdir/" + key + ".pdf").length() > 0);
        // Credited cash gets C and FIELD99 +100, and debited sales gets D and -100, the reverse of
        // the receipt test's signs.
        assertEquals("C", one(entry, "select FIELD06 from T01 where FIELD03 = 'ACASHACT'"));
        assertEquals("D", one(entry, "select FIELD06 from T01 where FIELD03 = 'ASALEACT'"));
        assertEquals(100.0, Double.parseDouble(one(entry, "select FIELD99 from AccountMaster where FIELD01 = 'ACASHACT'")), 0.001);
        assertEquals(-100.0, Double.parseDouble(one(entry, "select FIELD99 from AccountMaster where FIELD01 = 'ASALEACT'")), 0.001);

        // opened again from the list, its lines come back and a second save replaces it
        list.showclick(null);
        ((ListView) list.findViewById(R.id.listViewjour)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // modify
        idle();
        // Modify opens addjournalentry filled from the saved journal: both lines come back, with
        // the cash line first.
        addjournalentry edit = (addjournalentry) next(list);
        ListView lines = edit.findViewById(R.id.listItem);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Cash Account", ((com.welvatix.smartplus.util.LedgerRow) lines.getAdapter().getItem(0)).values.get("accname"));
        save(edit);
        assertTrue(edit.isFinishing());
        // The second save keeps the key, leaves one T41 row and keeps cash at 100 rather than 200,
        // so the old postings were replaced and not added to.
        assertEquals(key, one(edit, "select FIELD01 from T41"));
        assertEquals("1", one(edit, "select count(*) from T41"));
        assertEquals(100.0, Double.parseDouble(one(edit, "select FIELD99 from AccountMaster where FIELD01 = 'ACASHACT'")), 0.001);
    }

    // a journal whose credits and debits differ is refused.
    @Test
    public void unbalancedJournalIsRefused() {
        jourlist list = journals(AppTestSupport.dashboard());
        shadowOf(list).clickMenuItem(R.id.action_add);
        addjournalentry entry = (addjournalentry) next(list);
        line(entry, "Cash Account", "100");
        save(entry);
        // A single credit of 100 with no debit fails the balance check, and nothing reaches T41.
        assertEquals(entry.getString(R.string.msg_crdbanmt), ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        assertEquals("0", one(entry, "select count(*) from T41"));

        // 0.3 credited against 0.1 and the proposed 0.2 debited is balanced and saved
        shadowOf(list).clickMenuItem(R.id.action_add);
        // In double arithmetic 0.1 + 0.2 is not exactly 0.3, so this save succeeds only if the
        // balance comparison tolerates that rounding.
        addjournalentry decimals = (addjournalentry) next(list);
        line(decimals, "Cash Account", "0.3");
        line(decimals, "Sales Account", "0.1");
        line(decimals, "Purchase Account", null);
        save(decimals);
        assertTrue(decimals.isFinishing());
    }

    /**
     * Saves a journal of 75 crediting cash and debiting sales, then reloads the list so its rows
     * are shown.
     */
    private static void balancedJournal(jourlist list) {
        shadowOf(list).clickMenuItem(R.id.action_add);
        addjournalentry entry = (addjournalentry) next(list);
        line(entry, "Cash Account", "75");
        line(entry, "Sales Account", null);
        save(entry);
        list.showclick(null);
    }

    // the journal list shows the saved journal, writes PDF and CSV and deletes after a yes.
    @Test
    public void journalListExportsAndDeletes() throws Exception {
        jourlist list = journals(AppTestSupport.dashboard());
        balancedJournal(list);
        ListView rows = list.findViewById(R.id.listViewjour);
        assertEquals(2, rows.getAdapter().getCount()); // one row per posting

        list.btnprint_click(null);
        list.btnprint_click(null); // a second print starts its own table
        File pdf = new File(list.getFilesDir(), "meta/subdir/filenamejour.pdf");
        String printed = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(pdf.getPath()), 1);
        // indexOf equal to lastIndexOf means the header Debit RS. appears once, so the second
        // print did not append to the first's table.
        assertEquals(printed, printed.indexOf("Debit RS."), printed.lastIndexOf("Debit RS."));
        list.btncsv_click(null);
        java.util.List<String[]> csv = new au.com.bytecode.opencsv.CSVReader(new java.io.FileReader(new File(list.getFilesDir(), "meta/subdir/filejour.csv"))).readAll();
        // Row 0 is the header and row 1 the first posting; equal lengths mean there is a header
        // over each column.
        assertEquals(csv.get(1).length, csv.get(0).length); // a header over each column
        // The menu's PDF and CSV items only have to run without error here; no file they write is
        // checked.
        shadowOf(list).clickMenuItem(R.id.action_pdfrpt);
        shadowOf(list).clickMenuItem(R.id.action_csvrpt);
        idle();
        // a start picked after the shown end moves the end with it: today's journal is listed again
        String[] start = AppConfig.yearStartDate.split("-");
        // Moves To back to the year's first day, then sets From to today, which lies after the
        // shown end.
        pickDate(list, R.id.dtto, Integer.parseInt(start[0]), Integer.parseInt(start[1]) - 1, Integer.parseInt(start[2]));
        java.util.Calendar today = java.util.Calendar.getInstance();
        pickDate(list, R.id.dtfrom, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        list.showclick(null);
        // Both postings reappear, showing that moving From past To carried To along instead of
        // leaving an empty range.
        assertEquals(2, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting one row removes the whole journal: both list rows and every T01 row are gone.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0", one(list, "select count(*) from T01"));
    }

    // a date outside the financial year is refused.
    @Test
    public void journalListRefusesDateOutsideYear() {
        jourlist list = journals(AppTestSupport.dashboard());
        String shown = ((Button) list.findViewById(R.id.dtto)).getText().toString();
        pickDate(list, R.id.dtto, 2001, 0, 1);
        assertEquals(list.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
        // The To button keeps its text after the refused pick.
        assertEquals(shown, ((Button) list.findViewById(R.id.dtto)).getText().toString());
    }

    /** The Cash Account's sub-ledger, reached through reports, accounts and the ledger list. */
    private static ListSubLedger cashLedger(Activity dashboard) {
        click(dashboard, R.id.reports);
        Activity reports = next(dashboard);
        click(reports, R.id.acctreports);
        Activity accounts = next(reports);
        click(accounts, R.id.accledger);
        // The ledger list is searched by name, and the sub-ledger of the first match is returned;
        // an AssertionError is raised if none matches.
        ListLedger ledgers = (ListLedger) next(accounts);
        for (int i = 0; i < ledgers.listView.getAdapter().getCount(); i++) {
            if ("Cash Account".equals(((AccountItem) ledgers.listView.getAdapter().getItem(i)).getName())) {
                ledgers.listView.performItemClick(null, i, i);
                return (ListSubLedger) next(ledgers);
            }
        }
        throw new AssertionError("no Cash Account");
    }

    /** Long-presses the ledger row and taps the option with the given label. */
    private static void option(ListSubLedger ledger, int row, int label) {
        ListView rows = ledger.findViewById(R.id.listView);
        // Calling the long-click listener directly with row as position and id opens the options
        // dialog for that row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, row);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = options.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Options are matched by the text of the label resource, so callers name an option by
            // its resource id.
            if (ledger.getString(label).equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(options).clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no option " + ledger.getString(label));
    }

    // a receipt opened from the cash ledger gives a PDF and is edited to a new amount.
    @Test
    public void receiptOpenedFromLedgerIsExportedAndEdited() {
        Activity dashboard = AppTestSupport.dashboard();
        save(fillVoucher(receipts(dashboard), "Sales Account", "250"));
        ListSubLedger ledger = cashLedger(dashboard);
        // The cash sub-ledger shows two rows after a single receipt, and the calls below act on
        // row 1.
        assertEquals(2, ((ListView) ledger.findViewById(R.id.listView)).getAdapter().getCount());

        String key = one(ledger, "select FIELD01 from T41");
        // Each option on row 1 acts on the receipt: the PDF and PNG files named by its key must
        // not be empty.
        option(ledger, 1, R.string.action_pdfrpt);
        assertTrue(new File(ledger.getFilesDir(), "meta/subdir/" + key + ".pdf").length() > 0);
        option(ledger, 1, R.string.createimg);
        assertTrue(new File(ledger.getFilesDir(), "meta/subdir/" + key + ".png").length() > 0);
        option(ledger, 1, R.string.msg_printinvoice); // no printer is set up
        assertEquals(ledger.getString(R.string.msg_printernotconnect), ShadowToast.getTextOfLatestToast());
        // Edit opens addbankdet loaded with the receipt, showing its amount of 250.
        option(ledger, 1, R.string.msg_editinvoice);
        addbankdet voucher = (addbankdet) next(ledger);
        EditText amount = voucher.findViewById(R.id.txtparty);
        assertEquals("250", amount.getText().toString());
        amount.setText("300");
        save(voucher);
        assertTrue(voucher.isFinishing());
        // After the edit there is still one T41 row, FIELD06 is 300, there are two T01 rows and
        // cash is at -300, so the receipt was rewritten rather than added.
        assertEquals("1", one(voucher, "select count(*) from T41"));
        assertEquals(300.0, Double.parseDouble(one(voucher, "select FIELD06 from T41")), 0.001);
        assertEquals("2", one(voucher, "select count(*) from T01"));
        assertEquals(-300.0, Double.parseDouble(one(voucher, "select FIELD99 from AccountMaster where FIELD01 = 'ACASHACT'")), 0.001);
    }

    // in the demo a voucher cannot be deleted from the ledger.
    @Test
    public void demoRefusesDeleteFromLedger() {
        Activity dashboard = AppTestSupport.dashboard();
        save(fillVoucher(receipts(dashboard), "Sales Account", "250"));
        ListSubLedger ledger = cashLedger(dashboard);
        option(ledger, 1, R.string.msg_deleteinvoice);
        // The delete request ends in the demonotdeletebill toast and leaves the single T41 row.
        assertEquals(ledger.getString(R.string.demonotdeletebill), ShadowToast.getTextOfLatestToast());
        assertEquals("1", one(ledger, "select count(*) from T41"));
    }
}
