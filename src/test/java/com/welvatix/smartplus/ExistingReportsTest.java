package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.ListLedger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The report screens that exist in the first commit, run on bills saved through the invoice screen. */
@RunWith(RobolectricTestRunner.class)
public class ExistingReportsTest {

    private DashboardLayout dashboard;
    private SQLiteDatabase db;

    /** A fresh company with two products, a party, one credit sale and one credit purchase. */
    private DashboardLayout withBills() {
        dashboard = AppTestSupport.dashboard();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("Insert into CategoryMaster (CategoryName) values ('Grains')");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode)"
                + " values ('Rice', 'P1', 100, 80, 0, 0, 1, 1, '', 10, 10, 1)");
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, CategoryCode)"
                + " values ('Salt', 'P2', 20, 15, 0, 0, 1, 1, '', 5, 5, 0)");
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD04, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, MOBILE, FIELD17, ldefault)"
                + " values ('AM000001', 'Ravi Traders', 'B', 'G000012G', 'PR', 0, 0, 0, 0, '', '', '1')");
        bill("SS", "P1", "P1", "P2");
        bill("PP", "P2");
        return dashboard;
    }

    /** Opens the sales or purchase invoice from the dashboard, types the product ids, saves it on credit of the party. */
    private void bill(String type, String... ids) {
        Invoice invoice;
        if (type.equals("SS")) {
            AppTestSupport.click(dashboard, R.id.invoice);
            invoice = (Invoice) AppTestSupport.next(dashboard);
        } else {
            AppTestSupport.click(dashboard, R.id.transaction);
            transaction_screen transactions = (transaction_screen) AppTestSupport.next(dashboard);
            AppTestSupport.click(transactions, R.id.purchase);
            invoice = (Invoice) AppTestSupport.next(transactions);
        }
        for (String id : ids) {
            invoice.productSearch.setText(id);
            invoice.productSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000001";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    private Activity reports() {
        AppTestSupport.click(dashboard, R.id.reports);
        return AppTestSupport.next(dashboard);
    }

    private Activity open(Activity from, int id) {
        AppTestSupport.click(from, id);
        return AppTestSupport.next(from);
    }

    /** Taps a date button and picks the date in its picker. */
    private void pick(Activity screen, int button, int year, int month, int day) {
        AppTestSupport.click(screen, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void explore() {
        withBills();
        Activity reports = reports();
        System.out.println(AppTestSupport.screenText(reports));
        Activity parties = open(reports, R.id.prtyreport);
        ListView list = parties.findViewById(R.id.listviewledger);
        list.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        Activity party = AppTestSupport.next(parties);
        System.out.println(AppTestSupport.screenText(party));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
