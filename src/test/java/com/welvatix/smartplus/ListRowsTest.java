/*
 * Checks that three lists reached from the dashboard show the rows the database holds. These are a
 * category's product list, the opening-balance account list, and the product master list while a
 * search is active. Data goes in through direct SQL on a fresh helper from db(), and results are
 * read back from the list adapters rather than the tables. Screens are reached by clicking through
 * with AppTestSupport. The product list is the exception: it is built with its own controller so
 * it can be paused and resumed.
 */
package com.welvatix.smartplus;

import static com.welvatix.smartplus.AppTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.ProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Lists that showed the wrong rows, reached from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call opens a new helper on the application context, so every insert lands in the
     * database the screens read.
     */
    private SQLiteDatabase db() {
        return new DatabaseHelper(app).getWritableDatabase();
    }

    /** Two products of the category Stationery. */
    private void stationery() {
        // Both products below use CategoryCode 143, the code this test gives to Stationery.
        db().execSQL("Insert into CategoryMaster (CategoryCode, CategoryName) values (143, 'Stationery')");
        db().execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode, FIELD04, ProdImageName)"
                + " values ('Blue Pen', 'P1', 10, 8, 0, 0, 1, 1, '', 5, 5, 143, '', '')");
        db().execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode, FIELD04, ProdImageName)"
                + " values ('Red Pen', 'P2', 12, 9, 0, 0, 1, 1, '', 7, 7, 143, '', '')");
    }

    /**
     * Lets the adapter's filter finish. The filter runs off the main thread and posts its results
     * back, so the main looper is idled twenty times, 25 ms apart, for about half a second in all.
     */
    private static void waitForFilter() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Reports -> Stock reports -> Category ledger -> Stationery lists its two products
    @Test
    public void categoryOpensItsProducts() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        stationery();
        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.stkrep);
        Activity stock = AppTestSupport.next(reports);
        AppTestSupport.click(stock, R.id.catledger);
        CategoryLedger ledger = (CategoryLedger) AppTestSupport.next(stock);
        ListView categories = ledger.findViewById(R.id.listStock);
        int row = 0;
        // Finds Stationery's position instead of assuming it, since other categories may be listed
        // before it.
        while (!"Stationery".equals(((HashMap<?, ?>) categories.getAdapter().getItem(row)).get("prdname"))) {
            row++;
        }
        // Passing the position as both position and id mimics a tap on that row.
        categories.performItemClick(null, row, row);
        ListStock products = (ListStock) AppTestSupport.next(ledger);
        ListView list = products.findViewById(R.id.listStock);
        // Exactly two rows are expected, in the order Blue Pen then Red Pen.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Blue Pen", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("prdname"));
        assertEquals("Red Pen", ((HashMap<?, ?>) list.getAdapter().getItem(1)).get("prdname"));
    }

    /** The Cash Account row's debit and credit columns as the list draws them. */
    private static String cashRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Cash Account".equals(((AccountItem) list.getAdapter().getItem(i)).getName())) {
                // The row is built through the adapter with no view to reuse, so the texts are
                // exactly what the adapter binds for that row.
                android.view.View row = list.getAdapter().getView(i, null, list);
                return ((TextView) row.findViewById(R.id.debit)).getText() + "|" + ((TextView) row.findViewById(R.id.credit)).getText();
            }
        }
        // Reached only when no row is named Cash Account.
        throw new AssertionError("no cash account row");
    }

    // after a receipt into cash, Balance sheet -> Opening balance shows Cash at its opening
    // balance, and an opening balance typed there is what the row then shows
    @Test
    public void openingBalanceListShowsOpeningBalances() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.cashbank);
        banklist book = (banklist) AppTestSupport.next(dashboard);
        book.addbank_click(null);
        addbankdet voucher = (addbankdet) AppTestSupport.next(book);
        ((Spinner) voucher.findViewById(R.id.txtvoucher)).setSelection(1);
        ((Spinner) voucher.findViewById(R.id.txtrecp)).setSelection(0);
        // Idling lets the spinners' selection listeners run before the accounts are picked.
        AppTestSupport.idle();
        pick((AutoCompleteTextView) voucher.findViewById(R.id.txtbankacc), "accname", "Cash Account");
        pick((AutoCompleteTextView) voucher.findViewById(R.id.txtoppacc), "oppaccname", "Sales Account");
        ((EditText) voucher.findViewById(R.id.txtparty)).setText("100");
        shadowOf(voucher).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();

        AppTestSupport.click(dashboard, R.id.reports);
        Activity reports = AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.balsheet);
        Activity menu = AppTestSupport.next(reports);
        AppTestSupport.click(menu, R.id.opbalance);
        acclist accounts = (acclist) AppTestSupport.next(menu);
        ListView list = accounts.findViewById(R.id.listViewacc);
        // Both columns are expected empty even though 100 was received into cash. The list
        // therefore reflects the opening balance, not the receipt.
        assertEquals("|", cashRow(list));

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Cash Account".equals(((AccountItem) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spncrdb)).setSelection(1);
        AppTestSupport.idle();
        ((EditText) dialog.findViewById(R.id.txtopbal)).setText("40");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("40.00|", cashRow(list));
    }

    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ProductItem) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    // Masters -> Product, search "pen", delete Red Pen: it leaves the list; a product added
    // meanwhile shows on return when it matches the search
    @Test
    public void productListFollowsTheTableAfterASearch() throws Exception {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        stationery();
        AppTestSupport.click(dashboard, R.id.master);
        Activity masters = AppTestSupport.next(dashboard);
        AppTestSupport.click(masters, R.id.mstproduct);
        Intent open = shadowOf(masters).getNextStartedActivity();
        // The activity is built here so the controller is kept, since pause().resume() needs it
        // later.
        ActivityController<ListProduct> controller = Robolectric.buildActivity(ListProduct.class, open).setup();
        ListProduct products = controller.get();
        AppTestSupport.idle();
        ListView list = products.findViewById(R.id.listView);
        // The search view is the action view of the toolbar menu's search item.
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) products.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("pen", false);
        waitForFilter();
        assertEquals(List.of("Blue Pen", "Red Pen"), shown(list));

        // Position 1 is Red Pen in the filtered list; option 1 plus confirmation removes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFilter();
        assertEquals(List.of("Blue Pen"), shown(list));

        // Green Pen has no category, but its name matches "pen", so it should appear after the
        // resume.
        db().execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04, ProdImageName)"
                + " values ('Green Pen', 'P3', 11, 8, 0, 0, 1, 1, '', 3, 3, '', '')");
        // Pausing and resuming is expected to reload the list with the query "pen" still applied.
        // That is why exactly Blue Pen and Green Pen are expected.
        controller.pause().resume();
        waitForFilter();
        assertEquals(List.of("Blue Pen", "Green Pen"), shown(list));
    }
}
