/*
 * Drives the classic invoice screen, which each test opens from the dashboard with one
 * uncategorised product. Most tests tap, click or focus one of its numeric fields and check that
 * the calculator opens with the field's current text and writes its result back. Others bill the
 * product from its category button or try an invalid quantity in the change-quantity dialog. The
 * calculator round trip is shared in keyFortyTwo, which must run right after the field starts the
 * calculator, so that its intent is the next one queued.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The calculator fields, the calculator button and the product buttons of the classic invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListenersTest {

    private Application app;

    /**
     * Static fields outlive a test instance, so each one is reset before every test to keep one
     * test's state from reaching the next.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        DatabaseHelper.databasePath = "";
        AppConfig.calculatorResult = "";
        login.screenTarget = "";
        Invoice.accountName = "";
    }

    /** Dashboard "Invoice" with one product that has no category. */
    private Invoice openInvoice() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // The row leaves CategoryCode unset, and productWithoutCategoryHasAButtonThatBillsIt
        // relies on the product still getting a button. It sells at 100 with stock 50.
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, ClosingQty)"
                + " values ('Item1', 'P1', 100, 80, 0, 0, 1, 1, '', 50)");
        AppTestSupport.click(dashboard, R.id.invoice);
        return (Invoice) AppTestSupport.next(dashboard);
    }

    /** The calculator the invoice opened: checks its request code and seed, keys 4 2, OK. */
    private void keyFortyTwo(Invoice invoice, int requestCode, String seed) {
        // Peeking leaves the started intent queued, so it can be checked here and still answered
        // below.
        ShadowActivity.IntentForResult started = shadowOf(invoice).peekNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        DialogCalc calc = (DialogCalc) AppTestSupport.next(invoice);
        // The calculator's screen must open holding the seed, which is the field's text at the
        // moment the calculator was opened.
        assertEquals(seed, calc.screen.getText().toString());
        AppTestSupport.click(calc, R.id.btnFour);
        AppTestSupport.click(calc, R.id.btnTwo);
        AppTestSupport.click(calc, R.id.btnOk);
        // The calculator's result intent is fed back under the original request code with
        // RESULT_OK; this is what brings "42" into the invoice's field.
        shadowOf(invoice).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(calc).getResultIntent());
    }

    @Test
    public void tapOnQuantityFieldOpensCalculator() {
        Invoice invoice = openInvoice();
        invoice.amountField.setText("3");
        invoice.amountField.performClick();
        // A tap on the quantity field is expected to use request code 18; the calc button in the
        // next test uses 11.
        keyFortyTwo(invoice, 18, "3");
        assertEquals("42", invoice.amountField.getText().toString());
    }

    @Test
    public void calcButtonFillsQuantityField() {
        Invoice invoice = openInvoice();
        invoice.amountField.setText("5");
        AppTestSupport.click(invoice, R.id.btncalc);
        keyFortyTwo(invoice, 11, "5");
        assertEquals("42", invoice.amountField.getText().toString());
    }

    @Test
    public void productWithoutCategoryHasAButtonThatBillsIt() {
        Invoice invoice = openInvoice();
        LinearLayout categories = invoice.findViewById(R.id.categorylayout1);
        Button product = (Button) categories.getChildAt(0);
        assertEquals("Item1", product.getText().toString());
        product.performClick();
        AppTestSupport.idle();
        assertEquals(1, invoice.items.size());
        assertEquals("Item1", invoice.items.get(0).get("prdname"));
    }

    @Test
    public void changeQtyDialogQuantityOpensCalculator() {
        Invoice invoice = openInvoice();
        AppTestSupport.typeProducts(invoice, "P1");
        invoice.itemList.performItemClick(null, 0, 0);
        // Item 0 of the row's options dialog opens the change-quantity dialog, whose field starts
        // at 1.00 for the one unit billed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.idle();
        invoice.qtyField.performClick();
        keyFortyTwo(invoice, 12, "1.00");
        assertEquals("42", invoice.qtyField.getText().toString());
    }

    @Test
    public void changeQtyDialogRefusesAQuantityThatIsNoNumber() {
        Invoice invoice = openInvoice();
        AppTestSupport.typeProducts(invoice, "P1");
        invoice.itemList.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.idle();
        // A lone "." is not a number. After confirming, the toast is the only effect: the total
        // stays 100.00 (1 × 100) and the line quantity stays 1.00.
        invoice.qtyField.setText(".");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(app.getString(R.string.msg_entervalidqty), ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", invoice.totalView.getText().toString());
        assertEquals("1.00", invoice.items.get(0).get("custqty"));
    }

    @Test
    public void changePriceFieldOpensCalculatorOnFocus() {
        Invoice invoice = openInvoice();
        AppTestSupport.typeProducts(invoice, "P1");
        invoice.itemList.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.idle();
        // Earlier starts are cleared so that the peek in keyFortyTwo sees only the calculator that
        // the focus change launches.
        shadowOf(invoice).clearNextStartedActivities();
        EditText rate = invoice.rateEdit;
        // Focus is delivered by calling the listener directly rather than by requesting focus on
        // the view.
        rate.getOnFocusChangeListener().onFocusChange(rate, true);
        keyFortyTwo(invoice, 14, rate.getText().toString());
        assertEquals("42", invoice.rateEdit.getText().toString());
    }

    @Test
    public void customLinePriceOpensCalculatorOnFocus() {
        Invoice invoice = openInvoice();
        AppTestSupport.click(invoice, R.id.btncustom);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(invoice).clearNextStartedActivities();
        invoice.priceEdit.setText("7");
        invoice.priceEdit.getOnFocusChangeListener().onFocusChange(invoice.priceEdit, true);
        // The custom-line dialog opened by btncustom must still be showing after the calculator
        // returns, which the last assertion checks.
        keyFortyTwo(invoice, 16, "7");
        assertEquals("42", invoice.priceEdit.getText().toString());
        assertEquals(true, dialog.isShowing());
    }
}
