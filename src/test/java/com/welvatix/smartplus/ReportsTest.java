/*
 * Exercises the report screens and the licence registration screen under Robolectric, each test
 * starting from a dashboard obtained through AppTestSupport. Some tests walk the real menu chain:
 * they click a tile and take the activity it started with next. Others build a report activity
 * directly, with the extras its callers set. The ledger and cash book checks first post cash
 * receipts through the cash/bank voucher screen, so the balances they read come from rows the app
 * itself wrote. Each click or dialog button is followed by idle or settle before the assertions
 * read views, toasts or the next started intent.
 */
package com.welvatix.smartplus;

import static com.welvatix.smartplus.AppTestSupport.pick;
import static com.welvatix.smartplus.AppTestSupport.click;
import static com.welvatix.smartplus.AppTestSupport.idle;
import static com.welvatix.smartplus.AppTestSupport.next;
import static com.welvatix.smartplus.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.ListLedger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/** Reports and licence registration, reached from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** The report menu, opened from the dashboard's Reports tile. */
    private static Activity reports() {
        Activity dashboard = AppTestSupport.dashboard();
        click(dashboard, R.id.reports);
        return next(dashboard);
    }

    /** Enters a cash receipt of {@code amount} from the sales account through the cash/bank screen. */
    private static void cashReceiptFromSales(Activity dashboard, String amount) {
        click(dashboard, R.id.cashbank);
        // The book's add handler is called directly, with null in place of the clicked view.
        banklist book = (banklist) next(dashboard);
        book.addbank_click(null);
        addbankdet voucher = (addbankdet) next(book);
        ((Spinner) voucher.findViewById(R.id.txtvoucher)).setSelection(1);
        ((Spinner) voucher.findViewById(R.id.txtrecp)).setSelection(0);
        // Spinner delivers selection changes to its listener through a posted layout pass, so
        // idling lets any reaction to the voucher type and receipt choice run before the account
        // fields are filled.
        idle();
        pick((AutoCompleteTextView) voucher.findViewById(R.id.txtbankacc), "accname", "Cash Account");
        pick((AutoCompleteTextView) voucher.findViewById(R.id.txtoppacc), "oppaccname", "Sales Account");
        ((EditText) voucher.findViewById(R.id.txtparty)).setText(amount);
        // Saving goes through the options menu item, as a user tap would, and idle lets the save
        // finish before the caller posts another receipt or opens a report.
        shadowOf(voucher).clickMenuItem(R.id.action_save);
        idle();
    }

    /**
     * Amounts are compared as the exact displayed strings, including the leading space and any DB
     * or CR suffix.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the ledger list opens an account's sub-ledger with its entries and closing balance.
    @Test
    public void ledgerListOpensSubLedgerWithClosingBalance() {
        Activity dashboard = AppTestSupport.dashboard();
        cashReceiptFromSales(dashboard, "500");
        cashReceiptFromSales(dashboard, "250");
        click(dashboard, R.id.reports);
        Activity reports = next(dashboard);
        click(reports, R.id.acctreports);
        Activity accounts = next(reports);
        click(accounts, R.id.accledger);
        ListLedger ledgers = (ListLedger) next(accounts);

        // -1 marks the account as not found. Because the loop keeps scanning, a name that appeared
        // twice would resolve to the later row.
        int row = -1;
        for (int i = 0; i < ledgers.listView.getAdapter().getCount(); i++) {
            if ("Cash Account".equals(((AccountItem) ledgers.listView.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Position and id are both the found row, so the list's item listener sees that row as the
        // one tapped.
        ledgers.listView.performItemClick(null, row, row);
        ListSubLedger ledger = (ListSubLedger) next(ledgers);

        ListView entries = ledger.findViewById(R.id.listView);
        assertEquals(3, entries.getAdapter().getCount()); // opening row and two receipts
        // Worked through: receipts of 500 and 250 debit the cash account 750 in total with nothing
        // credited, so the closing balance is 750.00 on the debit side.
        assertEquals(" 750.00 DB", text(ledger, R.id.txtclbal));
        assertEquals(" 750.00", text(ledger, R.id.txtdbtotal));
        assertEquals(" 0.00", text(ledger, R.id.txtcrtotal));
    }

    // a From date outside the financial year is refused and the ledger range stays as it was.
    @Test
    public void subLedgerRefusesDateOutsideYear() {
        Activity dashboard = AppTestSupport.dashboard();
        // The sub-ledger is built directly with an account code and a name. It uses the same aCode
        // key the balance sheet passes when it opens a sub-ledger.
        Intent intent = new Intent(dashboard, ListSubLedger.class);
        intent.putExtra("aCode", "ACASHACT");
        intent.putExtra("aCname", "Cash Account");
        ListSubLedger ledger = Robolectric.buildActivity(ListSubLedger.class, intent).setup().get();
        idle();
        // The current From label is kept so the test can show that a refused pick leaves it
        // untouched.
        String shown = text(ledger, R.id.dtfrom);
        click(ledger, R.id.dtfrom);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January. The test relies on the open
        // financial year not including this day.
        picker.updateDate(2001, 0, 1);
        // Pressing OK delivers the picked date to the screen's date listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ledger.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, text(ledger, R.id.dtfrom));
    }

    // The cash book's own sub-ledger screen (nothing in the app starts it; the first commit's book
    // listeners name it) shows the book, and a tapped receipt opens in the voucher screen.
    @Test
    public void subCashBankBookShowsTheBookAndOpensItsVouchers() {
        Activity dashboard = AppTestSupport.dashboard();
        cashReceiptFromSales(dashboard, "500");
        Intent intent = new Intent(dashboard, ListSubCashBankBook.class);
        intent.putExtra("aCode", "ACASHACT");
        intent.putExtra("aCname", "Cash Account");
        ListSubCashBankBook book = Robolectric.buildActivity(ListSubCashBankBook.class, intent).setup().get();
        idle();
        // Only one receipt of 500 is posted here, so the book shows one entry after its opening
        // row, and the closing debit equals that receipt.
        ListView entries = book.findViewById(R.id.listView);
        assertEquals(2, entries.getAdapter().getCount()); // opening row and the receipt
        assertEquals(" 500.00 DB", text(book, R.id.txtclbal));
        // Position 1 is the receipt, because row 0 is the opening line.
        entries.performItemClick(null, 1, 1);
        assertEquals(addbankdet.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    // an account row of the balance sheet opens that account's sub-ledger.
    @Test
    public void balanceSheetRowOpensSubLedger() {
        Activity dashboard = AppTestSupport.dashboard();
        cashReceiptFromSales(dashboard, "500");
        click(dashboard, R.id.reports);
        Activity reports = next(dashboard);
        click(reports, R.id.balsheet);
        Activity menu = next(reports);
        click(menu, R.id.balance);
        BalanceSheet sheet = (BalanceSheet) next(menu);
        ExpandableListView list = sheet.findViewById(R.id.lvExp1);
        // The cash account's group and child index are not fixed, so every child of every group is
        // searched for its code.
        for (int g = 0; g < sheet.expandableAdapter.getGroupCount(); g++) {
            for (int c = 0; c < sheet.expandableAdapter.getChildrenCount(g); c++) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> row = (HashMap<String, String>) sheet.expandableAdapter.getChild(g, c);
                if ("ACASHACT".equals(row.get("AccCode"))) {
                    // Children only have flat list positions while their group is expanded, so the
                    // group is opened before the packed position is converted.
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // Example: with no earlier group expanded, group 0's header sits at flat
                    // position 0 and its child 1 at flat position 2.
                    list.performItemClick(null, flat, 0);
                    Intent opened = shadowOf(sheet).getNextStartedActivity();
                    assertEquals(ListSubLedger.class.getName(), opened.getComponent().getClassName());
                    assertEquals("ACASHACT", opened.getStringExtra("aCode"));
                    return;
                }
            }
        }
        // Reached only when no child row in any group carried the cash account's code.
        fail("no cash account row");
    }

    // the stock report lists the products with their closing quantity; a tap opens the
    // product ledger.
    @Test
    public void stockListOpensProductLedger() {
        Activity reports = reports();
        click(reports, R.id.stkreport);
        ListStock stock = (ListStock) next(reports);
        ListView list = stock.findViewById(R.id.listStock);
        // The first row's map is read before the tap so its prdcode can be compared with the extra
        // the tap sends.
        assertTrue(list.getAdapter().getCount() > 0);
        @SuppressWarnings("unchecked")
        HashMap<String, String> first = (HashMap<String, String>) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(stock).getNextStartedActivity();
        assertEquals(list_prod_ledger.class.getName(), opened.getComponent().getClassName());
        // The product ledger receives the product code under the same aCode key the account
        // ledgers use.
        assertEquals(first.get("prdcode"), opened.getStringExtra("aCode"));
    }

    // the sales summary ends with the sale total of the year; an empty date range is refused.
    @Test
    public void salesSummaryShowsTotalsAndNeedsDates() {
        Activity reports = reports();
        click(reports, R.id.salesummary);
        sales_summary summary = (sales_summary) next(reports);
        ListView list = summary.findViewById(R.id.listsalesSummary);
        @SuppressWarnings("unchecked")
        HashMap<String, String> last = (HashMap<String, String>) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(summary.getString(R.string.msg_saletotal), last.get("vtype"));
        // Nothing in this test posts a sale, so the total is the raw string "0" that the row map
        // holds.
        assertEquals("0", last.get("aamt"));

        ((Button) summary.findViewById(R.id.dtto)).setText("");
        // With the To label cleared, one end of the range is empty. showclick is called directly
        // with a null view and has to answer with the select-valid-date toast.
        summary.showclick(null);
        assertEquals(summary.getString(R.string.label_selvaliddate), ShadowToast.getTextOfLatestToast());
    }

    // the GST summary of the second quarter covers July to September of the financial year;
    // a section row lists that section's invoices for the same dates.
    @Test
    public void gstQuarterlySummaryOpensSectionList() throws Exception {
        Activity reports = reports();
        click(reports, R.id.GSTregister);
        Report_GSTRegister register = (Report_GSTRegister) next(reports);
        click(register, R.id.GSTSummary);
        // The GST Summary button opens an AppCompat dialog holding duration and month spinners.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spduration)).setSelection(1);
        // Idling between the two selections lets any reaction to the duration choice update the
        // month spinner before its entry at index 1 is chosen.
        idle();
        ((Spinner) dialog.findViewById(R.id.spmonth)).setSelection(1);
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        GST_Summary_Report summary = (GST_Summary_Report) next(register);
        Calendar start = Calendar.getInstance();
        start.setTime(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
        // Setting the day to the 1st makes the month arithmetic start at the beginning of the
        // year-start month.
        start.set(Calendar.DAY_OF_MONTH, 1);
        // Worked through: a year starting on 1 April gives 1 July here. Three more months give 1
        // October, and one day less gives 30 September for the end date.
        start.add(Calendar.MONTH, 3);
        assertEquals(AppConfig.isoDateFormat.format(start.getTime()), summary.startDate);
        start.add(Calendar.MONTH, 3);
        start.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(AppConfig.isoDateFormat.format(start.getTime()), summary.endDate);

        ListView sections = summary.findViewById(R.id.listView);
        // Six section rows are expected, and index 0 is the B2B section.
        assertEquals(6, sections.getAdapter().getCount());
        sections.performItemClick(null, 0, 0);
        GST_Summary_SubList b2b = (GST_Summary_SubList) next(summary);
        assertEquals("B2B", b2b.section);
        assertEquals(summary.startDate, b2b.fromDate);
        // No invoices exist in this data, so the B2B list for the quarter is empty.
        assertEquals(0, ((ListView) b2b.findViewById(R.id.listView)).getAdapter().getCount());
    }

    // registering online asks the licence server; its stand-in grants nothing, so no key is
    // stored and the app stays a demo.
    @Test
    public void onlineRegistrationIsRefusedAndAppStaysDemo() {
        // Storage is reported as mounted, so a key file written by registration would be visible
        // at the path checked at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The flag is set true before the screen starts, and a later assertion checks that a
        // refused registration leaves it true.
        AppConfig.syncEnabled = true;
        lcReg reg = Robolectric.buildActivity(lcReg.class).setup().get();
        ((EditText) reg.findViewById(R.id.txtparty)).setText("Asha Stores");
        ((EditText) reg.findViewById(R.id.txtcity)).setText("Pune");
        ((EditText) reg.findViewById(R.id.txtcountry)).setText("India");
        ((EditText) reg.findViewById(R.id.txtmobile)).setText("9800000001");
        // The online handler is invoked directly, with a null view.
        reg.onlineclick(null);
        settle();
        assertEquals(reg.getString(R.string.msg_notfindlicdetail), ShadowToast.getTextOfLatestToast());
        // A refused online request closes the screen, unlike the empty-name case below, which
        // keeps it open.
        assertTrue(reg.isFinishing());
        assertTrue(AppConfig.syncEnabled);
        // The absence of sp.lic in the SmartPlus folder of external storage shows that no key was
        // written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SmartPlus/sp.lic").exists());
    }

    // an empty party name is refused before anything is sent.
    @Test
    public void registrationNeedsPartyName() {
        lcReg reg = Robolectric.buildActivity(lcReg.class).setup().get();
        ((EditText) reg.findViewById(R.id.txtcity)).setText("Pune");
        ((Button) reg.findViewById(R.id.setting)).performClick();
        idle();
        assertEquals(reg.getString(R.string.msg_enternm), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the name can still be entered.
        assertFalse(reg.isFinishing());
    }
}
