/*
 * Drives the report screens through the dashboard's reports tile against a shared set of bills and
 * checks the figures each report shows. reportsWithBills seeds a category, two products and the
 * party Ravi Traders, then saves three bills through the real invoice and checkout screens before
 * opening the reports menu. Each test calls it first and then walks menu to screen with open,
 * which clicks, takes the started activity and settles it. pick, tap and refusesDateOutsideYear
 * drive the date buttons, the Show button and the financial-year check that most report screens
 * share.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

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
import java.util.HashMap;
import java.util.Map;

/**
 * The report screens of the first commit, reached from the dashboard's
 * reports tile, on bills saved through the invoice and checkout screens: a credit sale of Rice x2
 * and Salt x1 (220) and a credit purchase of Salt x1 (15) for the party Ravi Traders, and a cash
 * sale of Salt x1 (20). Rice starts with 10 in stock and Salt with 5.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistingReportsTest {

    /**
     * Shared by the date-check toast lookup, the string resources and the helpers that open the
     * database directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by reportsWithBills and read by invoice, so the bill helpers work only after it has run.
     */
    private DashboardLayout dashboard;

    /**
     * Seeds the database and saves the bills in order: credit sale, credit purchase, cash sale,
     * then opens the reports menu. Every figure asserted below follows from these rows.
     */
    private Activity reportsWithBills() {
        dashboard = AppTestSupport.dashboard();
        // Rice (CategoryCode 1, the Grains row) sells at 100 and Salt (CategoryCode 0) at 20 and
        // buys at 15. Their OpeningStock and ClosingQty of 10 and 5 are the starting stock the
        // ledgers count from.
        android.database.sqlite.SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("Insert into CategoryMaster (CategoryName) values ('Grains')");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode)"
                + " values ('Rice', 'P1', 100, 80, 0, 0, 1, 1, '', 10, 10, 1)");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode)"
                + " values ('Salt', 'P2', 20, 15, 0, 0, 1, 1, '', 5, 5, 0)");
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G0000009', 'PR', 0, 0, 0, 0, '', '', '1')");
        // Rice, Rice, Salt is typed as three product entries; the reports later read them as Rice
        // x2 at 100 plus Salt x1 at 20, a bill of 220.
        creditBill(false, "P1", "P1", "P2");
        creditBill(true, "P2");
        cashSale("P2");
        // The reports screen is started from the dashboard and not from the last bill screen, so
        // next is taken from the dashboard.
        AppTestSupport.click(dashboard, R.id.reports);
        return AppTestSupport.next(dashboard);
    }

    /**
     * A sale comes from the dashboard's invoice tile, and a purchase from the transaction screen's
     * purchase button. Both give an Invoice.
     */
    private Invoice invoice(boolean purchase) {
        if (!purchase) {
            AppTestSupport.click(dashboard, R.id.invoice);
            return (Invoice) AppTestSupport.next(dashboard);
        }
        // open settles the transaction screen before its purchase button is clicked.
        transaction_screen transactions = (transaction_screen) open(dashboard, R.id.transaction);
        return (Invoice) open(transactions, R.id.purchase);
    }

    /** The invoice's debit button: the bill is saved on credit of the party. */
    private void creditBill(boolean purchase, String... ids) {
        Invoice invoice = invoice(purchase);
        AppTestSupport.typeProducts(invoice, ids);
        // The debit button raises a confirm dialog. accountId is assigned directly instead of
        // picking a party, so the bill is posted to AM000001 when the positive button is pressed.
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000001";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save finish before the next bill screen is opened.
        AppTestSupport.idle();
    }

    /** Checkout paid in cash. */
    private void cashSale(String id) {
        Invoice invoice = invoice(false);
        AppTestSupport.typeProducts(invoice, id);
        CheckOut checkOut = (CheckOut) open(invoice, R.id.btncheckout);
        // The first child of the payment methods layout takes the cash amount. 20 pays the single
        // Salt at its sale price in full.
        LinearLayout methods = checkOut.findViewById(R.id.methodlayout);
        ((EditText) methods.getChildAt(0)).setText("20");
        // Saving goes through the options menu item, not a button.
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
    }

    /**
     * Clicks a button, takes the activity it started and settles it so its lists are filled before
     * the caller reads them.
     */
    private Activity open(Activity from, int id) {
        AppTestSupport.click(from, id);
        Activity next = AppTestSupport.next(from);
        AppTestSupport.settle();
        return next;
    }

    private String text(Activity screen, int id) {
        // Report totals are read trimmed, so padding in the views does not affect the comparisons.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Taps the button that carries the given word. */
    private void tap(Activity screen, String word) {
        // The assert message is the word, so a missing button names itself in the failure.
        assertTrue(word, tap(screen.getWindow().getDecorView(), word));
        AppTestSupport.idle();
    }

    /**
     * Depth-first search of the view tree. It returns at the first Button whose text equals word
     * exactly and clicks it, so a second button with the same text is never reached.
     */
    private boolean tap(View view, String word) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(word)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), word)) return true;
            }
        }
        return false;
    }

    /** Taps a date button and sets the picker to the day given by its yyyy-MM-dd text. */
    private void pick(Activity screen, int button, String date) {
        AppTestSupport.click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        // DatePickerDialog months are zero-based, so the month part of the text is lowered by one.
        // For a yyyy-MM-dd text with month 04 the picker gets 3.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private String today() {
        // Today in the same yyyy-MM-dd form as AppConfig's year dates, so the two can be compared
        // as strings.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** A day before the open financial year. */
    private String beforeYear() {
        // For a year starting in year Y this gives March 1 of Y-1, which is before the year start
        // because it lies in the year before.
        return (Integer.parseInt(AppConfig.yearStartDate.substring(0, 4)) - 1) + "-03-01";
    }

    private String display(String date) {
        // Reorders yyyy-MM-dd into the dd-MM-yyyy form the date buttons show, by fixed substring
        // positions.
        return date.substring(8) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4);
    }

    /** Picking a date outside the year is refused and leaves the button as it was. */
    private void refusesDateOutsideYear(Activity screen, int button) {
        // The label is read before picking, so the check shows that the refused pick changed
        // nothing.
        String before = ((Button) screen.findViewById(button)).getText().toString();
        pick(screen, button, beforeYear());
        assertEquals(app.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((Button) screen.findViewById(button)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> row(ListView list, String key, String value) {
        // Returns the first row whose key holds value, or fails naming the key and value.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Some report adapters hold plain maps and others hold LedgerRow items whose values
            // field is the map. Both are read through the same keys.
            Map<String, String> map = item instanceof Map ? (Map<String, String>) item : ((com.welvatix.smartplus.util.LedgerRow) item).values;
            if (value.equals(map.get(key))) return map;
        }
        throw new AssertionError("no row " + key + "=" + value);
    }

    // reports -> party report -> the party: its bills' lines, received and issued
    @Test
    public void partyReportTotalsTheLinesOfTheParty() {
        Activity reports = reportsWithBills();
        Activity parties = open(reports, R.id.prtyreport);
        ListView list = parties.findViewById(R.id.listviewledger);
        // Stays -1 if the party is not listed, and the click below then uses that position.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("AM000001".equals(((AccountItem) list.getAdapter().getItem(i)).getCode())) position = i;
        }
        // performItemClick with a null view still calls the list's item listener with the given
        // position.
        list.performItemClick(null, position, position);
        ListPartyReport party = (ListPartyReport) AppTestSupport.next(parties);
        AppTestSupport.settle();
        // Received is the purchase: Salt x1 for 15. Issued is the credit sale: Rice 2 plus Salt 1
        // is 3.00, for 220. The cash sale is not on this party.
        assertEquals("1.00", text(party, R.id.txtrecqty));
        assertEquals("15.00", text(party, R.id.txtrecamt));
        assertEquals("3.00", text(party, R.id.txtissqty));
        assertEquals("220.00", text(party, R.id.txtissamt));
        // a period after today's bills holds none of their lines
        if (!today().equals(AppConfig.yearEndDate)) {
            pick(party, R.id.dtfrom, AppConfig.yearEndDate);
            tap(party, "Show");
            assertEquals("0.00", text(party, R.id.txtrecqty));
            assertEquals("0.00", text(party, R.id.txtissamt));
        }
        // The date check runs last because it only adds a toast and leaves the button as it was.
        refusesDateOutsideYear(party, R.id.dtfrom);
    }

    // reports -> accounts -> cash book; receipts / payments filters; a tap opens the book
    @Test
    public void cashBookListsTheCashAccountByBalance() {
        Activity reports = reportsWithBills();
        Activity accounts = open(reports, R.id.acctreports);
        CashBankBook book = (CashBankBook) open(accounts, R.id.acccashbook);
        ListView list = book.findViewById(R.id.listviewledger);
        // Only the cash account shows, and its balance of -20.00 is the cash sale of 20.
        assertEquals(1, list.getAdapter().getCount());
        AccountItem cash = (AccountItem) list.getAdapter().getItem(0);
        assertEquals(AppConfig.cashAccountCode, cash.getCode());
        assertEquals("-20.00", cash.getBalance());
        // The cash book holds only a receipt, so Payments empties the list and Receipts brings the
        // one row back.
        tap(book, "Payments");
        assertEquals(0, list.getAdapter().getCount());
        tap(book, "Receipts");
        assertEquals(1, list.getAdapter().getCount());
        // The row click starts the sub-ledger with the account code in the aCode extra.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(ListSubLedger.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConfig.cashAccountCode, next.getStringExtra("aCode"));
    }

    // reports -> balance sheet menu -> trial balance
    @Test
    public void trialBalanceAgreesAndNamesEachAccount() {
        Activity reports = reportsWithBills();
        Activity menu = open(reports, R.id.balsheet);
        TrialBalanceSheet trial = (TrialBalanceSheet) open(menu, R.id.trialbalance);
        // Both sides total 240, the sales account's 220 credit sale plus the 20 cash sale.
        assertEquals("240.00", text(trial, R.id.txtcrtotal));
        assertEquals("240.00", text(trial, R.id.txtdbtotal));
        // The difference label stays empty when the two sides agree.
        assertEquals("", text(trial, R.id.txtdiff));
        Map<String, String> balances = new HashMap<>();
        // Gathers every child row across the groups into a code-to-balance map.
        for (int g = 0; g < trial.expandAdapter.getGroupCount(); g++) {
            for (int c = 0; c < trial.expandAdapter.getChildrenCount(g); c++) {
                HashMap<String, String> child = (HashMap<String, String>) trial.expandAdapter.getChild(g, c);
                balances.put(child.get("AccCode"), child.get("finalclbal"));
            }
        }
        // The party owes 220 and is owed 15, giving -205. The purchase account holds -15.
        assertEquals("-205.00", balances.get("AM000001"));
        assertEquals("-20.00", balances.get("ACASHACT"));
        assertEquals("240.00", balances.get("ASALEACT"));
        assertEquals("-15.00", balances.get("APURCACT"));
        // a period starting after today's bills carries them in the opening balances
        pick(trial, R.id.dtfrom, AppConfig.yearEndDate);
        tap(trial, "Show");
        assertEquals("240.00", text(trial, R.id.txtcrtotal));
        assertEquals("240.00", text(trial, R.id.txtdbtotal));
        // The outside-year check is done on the to-date here, after the from-date pick above.
        refusesDateOutsideYear(trial, R.id.dtto);
    }

    // balance sheet, profit and loss and trading account from the same menu
    @Test
    public void balanceSheetProfitAndLossAndTradingAgree() {
        Activity reports = reportsWithBills();
        Activity menu = open(reports, R.id.balsheet);
        BalanceSheet balance = (BalanceSheet) open(menu, R.id.balance);
        // Both sides total 225, which is the 240 of sales less the 15 purchase.
        assertEquals("225.00", text(balance, R.id.txtcrtotal));
        assertEquals("225.00", text(balance, R.id.txtdbtotal));
        refusesDateOutsideYear(balance, R.id.dtfrom);
        // the net profit row leads on to the profit and loss statement
        ExpandableListView rows = balance.findViewById(R.id.lvExp1);
        // Stays -1 unless a child row has the AccCode Net.
        long net = -1;
        for (int g = 0; g < balance.expandableAdapter.getGroupCount(); g++) {
            for (int c = 0; c < balance.expandableAdapter.getChildrenCount(g); c++) {
                if ("Net".equals(((Map<?, ?>) balance.expandableAdapter.getChild(g, c)).get("AccCode"))) {
                    // A collapsed group's children have no flat list position, so the group is
                    // expanded before the position is used.
                    rows.expandGroup(g);
                    net = ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
        }
        // Tapping the net profit row starts BalanceSheet again and sets the static reportType to
        // PL for it.
        rows.performItemClick(null, rows.getFlatListPosition(net), 0);
        assertEquals(BalanceSheet.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PL", BalanceSheet.reportType);
        // The profit and loss and trading screens are opened from the same settled menu, and each
        // is a BalanceSheet.
        BalanceSheet profit = (BalanceSheet) open(menu, R.id.plstatement);
        assertEquals("225.00", text(profit, R.id.txtcrtotal));
        assertEquals("225.00", text(profit, R.id.txtdbtotal));
        Map<?, ?> gross = null;
        for (int g = 0; g < profit.expandableAdapter.getGroupCount(); g++) {
            for (int c = 0; c < profit.expandableAdapter.getChildrenCount(g); c++) {
                Map<?, ?> child = (Map<?, ?>) profit.expandableAdapter.getChild(g, c);
                if ("Gross".equals(child.get("AccCode"))) gross = child;
            }
        }
        assertEquals(app.getString(R.string.grossprofit), gross.get("Name"));
        // Gross profit is 225, the 240 of sales less the 15 purchase.
        assertEquals("225.00", gross.get("finalclbal"));
        BalanceSheet trading = (BalanceSheet) open(menu, R.id.trading);
        // The trading account balances at the 240 sales total.
        assertEquals("240.00", text(trading, R.id.txtcrtotal));
        assertEquals("240.00", text(trading, R.id.txtdbtotal));
        // an account saved with the group list's placeholder (no group) still counts on the balance sheet
        new DatabaseHelper(app).getWritableDatabase().execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AM000002', 'Capital', 'B', '0', 'PR', 500, 0, 0, 500, '', '', '1')");
        // The new account's 500 is added to the earlier 225, giving 725. It is counted even though
        // its group field is 0.
        assertEquals("725.00", text(open(menu, R.id.balance), R.id.txtcrtotal));
    }

    // reports -> stock report -> Rice -> its product ledger
    @Test
    public void productLedgerShowsOpeningSalesAndClosing() throws Exception {
        Activity reports = reportsWithBills();
        // mode is a static field set before the stock screen opens, so the list is built in Stock
        // mode.
        ListStock.mode = "Stock";
        Activity stock = open(reports, R.id.stkreport);
        ListView list = stock.findViewById(R.id.listStock);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Rice".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("prdname"))) position = i;
        }
        list.performItemClick(null, position, position);
        // The stock list starts the product ledger directly, so next is taken from the stock
        // screen.
        list_prod_ledger ledger = (list_prod_ledger) AppTestSupport.next(stock);
        AppTestSupport.settle();
        assertEquals("10.00", text(ledger, R.id.txtcrqty));
        assertEquals("2.00", text(ledger, R.id.txtdbqty));
        // Opening 10 less the 2 sold leaves 8, marked CR. The debit total of 200.00 is 2 x 100.
        assertEquals("8.00 CR", text(ledger, R.id.txtclqty));
        assertEquals("200.00", text(ledger, R.id.txtdbtotal));
        // the CSV ends with the opening and closing quantities, as the PDF does
        shadowOf(ledger).clickMenuItem(R.id.action_csvrpt);
        // The CSV is written under the app's files directory at a fixed relative path.
        String csv = new String(Files.readAllBytes(new File(ledger.getFilesDir(), "meta/subdir/Single_Ledger.csv").toPath()), StandardCharsets.UTF_8);
        // The assert message is the whole CSV, so a failure shows what was written.
        assertTrue(csv, csv.trim().endsWith("\"10.00\",\"8.00\""));
        // a start picked after the shown end moves the end with it: today's sale is listed again
        pick(ledger, R.id.dtto, AppConfig.yearStartDate);
        // The end has just been set to the year start, so picking today as the start pushes the
        // end forward. Today's sale of 2 is then listed again.
        pick(ledger, R.id.dtfrom, today());
        tap(ledger, "Show");
        assertEquals("2.00", text(ledger, R.id.txtdbqty));
        refusesDateOutsideYear(ledger, R.id.dtfrom);
    }

    // reports -> stock menu -> category-wise stock
    @Test
    public void categoryStockSumsTheClosingQuantities() {
        Activity reports = reportsWithBills();
        Activity stockMenu = open(reports, R.id.stkrep);
        Activity categories = open(stockMenu, R.id.catledger);
        ListView list = categories.findViewById(R.id.listStock);
        // Grains is Rice, 10 less the 2 sold, which is 8.
        assertEquals("8", row(list, "prdname", "Grains").get("prdqty"));
        // Salt has CategoryCode 0 and is listed as No Category. It starts at 5, goes down 1 for
        // the credit sale, up 1 for the purchase and down 1 for the cash sale, leaving 4.
        assertEquals("4", row(list, "prdname", "No Category").get("prdqty"));
    }

    // reports -> item summary; a period without bills says so
    @Test
    public void itemSummaryTotalsEachProduct() {
        Activity reports = reportsWithBills();
        ItemSummary summary = (ItemSummary) open(reports, R.id.disummary);
        ListView list = summary.findViewById(R.id.listItemSummary);
        // Rice is 2 at 100, so 200.00.
        assertEquals("2.00", row(list, "isname", "Rice").get("isqty"));
        assertEquals("200.00", row(list, "isname", "Rice").get("isamount"));
        // Salt's 3.00 is one unit on each of the three bills.
        assertEquals("3.00", row(list, "isname", "Salt").get("isqty"));
        refusesDateOutsideYear(summary, R.id.dtto);
        String start = AppConfig.yearStartDate;
        // The start is picked before the end so that both are set to the year start, and the end
        // button then shows that date.
        pick(summary, R.id.dtfrom, start);
        pick(summary, R.id.dtto, start);
        assertEquals(display(start), ((Button) summary.findViewById(R.id.dtto)).getText().toString());
        // When the year starts today, the bills fall inside that one-day period, so the empty
        // result is only checked on other days.
        if (!start.equals(today())) {
            tap(summary, "Show");
            assertEquals(app.getString(R.string.label_nodatefound), ShadowToast.getTextOfLatestToast());
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    // reports -> date-wise summary of one product; without a product nothing is found
    @Test
    public void dateSummaryTotalsOneProductPerDay() {
        Activity reports = reportsWithBills();
        date_summary summary = (date_summary) open(reports, R.id.idatesummary);
        // With no product picked yet, Show gives the data-not-found toast.
        tap(summary, "Show");
        assertEquals(app.getString(R.string.label_datanotfound), ShadowToast.getTextOfLatestToast());
        Spinner products = summary.findViewById(R.id.spinner);
        // Picks Rice by its prdname. If Rice is not found, the spinner keeps its current product.
        for (int i = 0; i < products.getCount(); i++) {
            if ("Rice".equals(((Map<?, ?>) products.getItemAtPosition(i)).get("prdname"))) products.setSelection(i);
        }
        // Lets the selection listener run before Show is tapped.
        AppTestSupport.idle();
        tap(summary, "Show");
        ListView list = summary.findViewById(R.id.listItemSummary);
        assertEquals(1, list.getAdapter().getCount());
        Map<?, ?> day = (Map<?, ?>) list.getAdapter().getItem(0);
        // The per-day row keeps the day in isname, in dd-MM-yyyy form.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), day.get("isname"));
        assertEquals("2.00", day.get("isqty"));
        assertEquals("200.00", day.get("isamount"));
    }

    // reports -> tax summary: the tax-free sales and purchases
    @Test
    public void taxSummaryTotalsSalesAndPurchases() {
        Activity reports = reportsWithBills();
        vat_summary summary = (vat_summary) open(reports, R.id.vatsummary);
        ListView list = summary.findViewById(R.id.listsalesSummary);
        java.util.List<String> amounts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> line = (Map<?, ?>) list.getAdapter().getItem(i);
            // Only tax-free rows are collected, in list order.
            if (app.getString(R.string.label_taxfree).equals(line.get("vtype"))) amounts.add((String) line.get("aamt"));
        }
        // The sales row comes first with 240 (220 credit plus 20 cash), then the purchase row with
        // 15.
        assertEquals(java.util.Arrays.asList("240.00", "15.00"), amounts);
        refusesDateOutsideYear(summary, R.id.dtfrom);
    }

    // reports -> GST register -> sale register lists today's GST bills (the credit and the cash sale)
    @Test
    public void gstSaleRegisterListsTheGstBill() {
        Activity reports = reportsWithBills();
        // The GST register entry has to be visible on the reports screen before it is tapped.
        assertEquals(View.VISIBLE, reports.findViewById(R.id.GSTregister).getVisibility());
        Activity gst = open(reports, R.id.GSTregister);
        GST_ListInvoice register = (GST_ListInvoice) open(gst, R.id.GSTsaleregister);
        ListView list = register.findViewById(R.id.GSTlistInvoiceData);
        // Both sales are listed, the 220 credit and the 20 cash bill. The purchase is not.
        assertEquals(2, list.getAdapter().getCount());
        // The 20.00 bill is the cash sale, and its cashdebit reads Cash.
        Map<String, String> bill = row(list, "billamt", "20.00");
        assertEquals("Cash", bill.get("cashdebit"));
        refusesDateOutsideYear(register, R.id.dtfrom);
    }
}
