/*
 * Exercises the billing screens end to end under Robolectric, starting from a freshly built
 * dashboard. It asserts on widgets, toasts, started intents and rows in the year database. setUp
 * clears static paths and selections on the helpers and screens before each test, because statics
 * outlive a single test. dashboard() builds the company and seeds products P1 to P4, and
 * openInvoice() reaches the classic invoice for a voucher type. press() confirms a dialog and
 * drains the main looper. Tests that seed more rows do so through the db field after dashboard()
 * has opened it.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.welvatix.smartplus.fragment.TakeawayFragment;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Billing: the classic invoice (sales, purchase, orders), the touch bill, checkout, barcode,
 * registers and order list, voucher numbering and the calculator. The app runs as a demo.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private Application app;
    /**
     * Opened by dashboard(), so it is null in any test that has not called it.
     */
    private SQLiteDatabase db;
    /**
     * Formatted as yyyy-MM-dd and used as the date column FIELD02 of seeded vouchers and order
     * lines.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The helpers keep their folders in statics, which outlive one test.
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        DatabaseHelper.databasePath = "";
        AppConfig.companyPath = "";
        AppConfig.yearPath = "";
        AppConfig.yearNumber = "";
        AppConfig.calculatorResult = "";
        // The screen target and the typed party name are cleared as well, so neither carries over
        // from an earlier test.
        login.screenTarget = "";
        Invoice.accountName = "";
        // Reset to -1 rather than 0, so the touch-bill test's check for 0 cannot pass on a value
        // left over from an earlier test.
        TakeawayFragment.selectedIndex = -1;
    }

    // ---- the way a user goes: launcher, new company, its first year, the dashboard ----

    private DashboardLayout dashboard() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        db = new DatabaseHelper(app).getWritableDatabase();
        // Seeds Item1 to Item4 with ids P1 to P4, a sale price of 100×i, a purchase price of 80×i
        // and 50 closing stock. For example, P2 sells at 200 and P1 is bought at 80.
        for (int i = 1; i <= 4; i++) {
            db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, ClosingQty)"
                    + " values (?, ?, ?, ?, 0, 0, 1, 1, '', 50)", new Object[]{"Item" + i, "P" + i, 100 * i, 80 * i});
        }
        return dashboard;
    }

    /** Dashboard "Invoice" for sales, or Transactions and one of its buttons. */
    private Invoice openInvoice(String type) {
        DashboardLayout dashboard = dashboard();
        // Sales bills open straight from the dashboard's invoice button, and every other type goes
        // through Transactions.
        if (type.equals("SS")) {
            AppTestSupport.click(dashboard, R.id.invoice);
            return (Invoice) AppTestSupport.next(dashboard);
        }
        AppTestSupport.click(dashboard, R.id.transaction);
        transaction_screen transactions = (transaction_screen) AppTestSupport.next(dashboard);
        // PP maps to purchase and OS to sales order. Any other code falls through to purchase
        // order.
        AppTestSupport.click(transactions, type.equals("PP") ? R.id.purchase : type.equals("OS") ? R.id.salesorder : R.id.purchaseorder);
        return (Invoice) AppTestSupport.next(transactions);
    }

    private void press(AlertDialog dialog) {
        // Clicks the positive button, then drains the looper so that saves or toasts posted by the
        // click happen before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void salesInvoiceAddsItemsByIdAndGoesToCheckout() {
        Invoice invoice = openInvoice("SS");
        // P2 at 200 gives a single line and a total of 200.00.
        AppTestSupport.typeProducts(invoice, "P2");
        assertEquals(1, invoice.items.size());
        assertEquals("Item2", invoice.items.get(0).get("prdname"));
        assertEquals("200.00", ((TextView) invoice.findViewById(R.id.txtTotal)).getText().toString());

        // Checkout is started with the total as a double extra, and CheckOut.voucherType is left
        // at SS for the sale.
        invoice.findViewById(R.id.btncheckout).performClick();
        Intent next = shadowOf(invoice).getNextStartedActivity();
        assertEquals(CheckOut.class.getName(), next.getComponent().getClassName());
        assertEquals(200d, next.getDoubleExtra("total", 0), 0.001);
        assertEquals("SS", CheckOut.voucherType);
    }

    // taxes of the product's schemes are backed out of the inclusive price, then shown as GST
    @Test
    public void inclusivePriceIsSplitIntoCgstAndSgst() {
        Invoice invoice = openInvoice("SS");
        // Two 5% schemes with item codes 101 and 102.
        db.execSQL("Insert into TaxScheme (ItemCode, ItemName, ItemType, Percentage, AccCode, ldefault) values (101, 'CGST 5', 'T', 5, 'ACGST', 1)");
        db.execSQL("Insert into TaxScheme (ItemCode, ItemName, ItemType, Percentage, AccCode, ldefault) values (102, 'SGST 5', 'T', 5, 'ASGST', 1)");
        // SeqCode 1 ties P1 to the sequence rows below, and 110 is its tax-inclusive price.
        db.execSQL("Update ProductMaster set SeqCode = 1, SalePrice = 110 where ProductId = 'P1'");
        // Links scheme 101 and then 102 to P1's product code under sequence 1, in that order.
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, '101', 1 from ProductMaster where ProductId = 'P1'");
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, '102', 2 from ProductMaster where ProductId = 'P1'");
        AppTestSupport.typeProducts(invoice, "P1");
        // 110 divided by 1.10 gives a rate of 100.00 and tax of 10.00, while the total stays at
        // the inclusive 110.00.
        assertEquals("100.00", invoice.items.get(0).get("calcrate"));
        assertEquals("10.00", ((TextView) invoice.findViewById(R.id.txtTax)).getText().toString());
        assertEquals("110.00", ((TextView) invoice.findViewById(R.id.txtTotal)).getText().toString());

        // The GST dialog splits the 10.00 into 5.00 CGST and 5.00 SGST.
        AppTestSupport.click(invoice, R.id.btngst);
        View gst = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("5.00", ((TextView) gst.findViewById(R.id.cgsttxt)).getText().toString());
        assertEquals("5.00", ((TextView) gst.findViewById(R.id.sgsttxt)).getText().toString());
        // inter-state: the same tax is shown as IGST
        AppTestSupport.click(invoice, R.id.btnigst);
        // After switching to IGST, the detail dialog shows the whole 10.00 as one tax.
        AppTestSupport.click(invoice, R.id.btnigstdetail);
        View igst = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("10.00", ((TextView) igst.findViewById(R.id.txtigsttax)).getText().toString());
    }

    // demo gate
    @Test
    public void demoBillHoldsAtMostThreeLines() {
        Invoice invoice = openInvoice("SS");
        // Four products are typed. The fourth is refused with msg_notmoreitem, which leaves three
        // lines.
        for (int i = 1; i <= 4; i++) {
            AppTestSupport.typeProducts(invoice, "P" + i);
        }
        assertEquals(3, invoice.items.size());
        assertEquals(app.getString(R.string.msg_notmoreitem), ShadowToast.getTextOfLatestToast());
    }

    // custom line
    @Test
    public void customLineWithoutNameIsRefused() {
        Invoice invoice = openInvoice("SS");
        // The custom-line dialog is opened and given a price and quantity but no name.
        invoice.findViewById(R.id.btncustom).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        invoice.priceEdit.setText("10");
        invoice.qtyEdit2.setText("2");
        // Confirming without a name shows msg_enterprdnm and adds nothing.
        press(dialog);
        assertEquals(app.getString(R.string.msg_enterprdnm), ShadowToast.getTextOfLatestToast());
        assertEquals(0, invoice.items.size());

        invoice.findViewById(R.id.btncustom).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With a name, the line is stored under the id CUSTOMITEM and totals 10×2 = 20.00.
        invoice.nameEdit.setText("Service");
        invoice.priceEdit.setText("10");
        invoice.qtyEdit2.setText("2");
        press(dialog);
        assertEquals(1, invoice.items.size());
        assertEquals("CUSTOMITEM", invoice.items.get(0).get("prdid"));
        assertEquals("20.00", ((TextView) invoice.findViewById(R.id.txtTotal)).getText().toString());
    }

    @Test
    public void purchaseInvoiceUsesPurchasePrice() {
        Invoice invoice = openInvoice("PP");
        AppTestSupport.typeProducts(invoice, "P1");
        // A purchase bill prices P1 at its purchase price of 80, not its sale price of 100.
        assertEquals("80.00", ((TextView) invoice.findViewById(R.id.txtTotal)).getText().toString());
    }

    @Test
    public void salesOrderIsSavedOnThePartyAndCounted() {
        Invoice invoice = openInvoice("OS");
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, MOBILE, FIELD31) values ('AM000001', 'Ravi Traders', 'PR', '', '')");
        AppTestSupport.typeProducts(invoice, "P1");
        // The Debit button opens the party dialog. The same dialog is confirmed twice below.
        invoice.findViewById(R.id.btndebit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // no party picked or typed: nothing is saved
        press(dialog);
        assertEquals("Enter Account name..", ShadowToast.getTextOfLatestToast());

        invoice.accountId = "AM000001";
        press(dialog);
        // The saved order's FIELD04 holds the party id and its FIELD06 holds 100, the value of one
        // P1.
        Cursor cursor = db.rawQuery("Select FIELD04, FIELD06 from T41 where FIELD01 like 'OS%'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("AM000001", cursor.getString(0));
        assertEquals(100d, cursor.getDouble(1), 0.001);
        cursor.close();
        // The OS/TB counter row in T92 now reads 1.
        cursor = db.rawQuery("Select FIELD03 from T92 where FIELD01 = 'OS' and FIELD04 = 'TB'", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        // Saving clears the lines from the invoice.
        assertEquals(0, invoice.items.size());
    }

    // demo gate: at most 100 saved vouchers
    @Test
    public void demoStopsSavingAtHundredVouchers() {
        Invoice invoice = openInvoice("SS");
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, MOBILE, FIELD31) values ('AM000001', 'Ravi Traders', 'PR', '', '')");
        for (int i = 0; i < 100; i++) {
            // 100 sales vouchers dated today, with ids SS1000000000 to SS1000000099.
            db.execSQL("Insert into T41 (FIELD01, FIELD02) values (?, ?)", new Object[]{"SS" + (1000000000L + i), today});
        }
        AppTestSupport.typeProducts(invoice, "P1");
        invoice.findViewById(R.id.btndebit).performClick();
        invoice.accountId = "AM000001";
        press(ShadowAlertDialog.getLatestAlertDialog());
        // The 101st save is refused with msg_notmoreitem, and the bill keeps its single line.
        assertEquals(app.getString(R.string.msg_notmoreitem), ShadowToast.getTextOfLatestToast());
        assertEquals(1, invoice.items.size());
    }

    // the payment is typed on the calculator, the rest must be paid too
    @Test
    public void checkoutNeedsPaymentsEqualToTheTotal() {
        Invoice invoice = openInvoice("SS");
        AppTestSupport.typeProducts(invoice, "P1");
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);

        LinearLayout methods = checkOut.findViewById(R.id.methodlayout);
        EditText cash = (EditText) methods.getChildAt(0);
        // Focusing the first payment field starts the calculator. Its intent is kept so the result
        // can be routed back below.
        cash.getOnFocusChangeListener().onFocusChange(cash, true);
        Intent calcIntent = shadowOf(checkOut).peekNextStartedActivity();
        DialogCalc calc = (DialogCalc) AppTestSupport.next(checkOut);
        // The calculator opens showing the amount still due, 100.00.
        assertEquals("100.00", calc.screen.getText().toString());
        AppTestSupport.click(calc, R.id.btnFour);
        AppTestSupport.click(calc, R.id.btnZero);
        AppTestSupport.click(calc, R.id.btnOk);
        // The calculator's result intent is handed back to Checkout by hand.
        shadowOf(checkOut).receiveResult(calcIntent, Activity.RESULT_OK, shadowOf(calc).getResultIntent());
        assertEquals("40", cash.getText().toString());
        // 40 paid out of 100 leaves 60.00 remaining.
        assertEquals("60.00", ((TextView) checkOut.findViewById(R.id.txtremain)).getText().toString());

        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        // Payments short of the total are refused with sel_amtnotsame.
        assertEquals(app.getString(R.string.sel_amtnotsame), ShadowToast.getTextOfLatestToast());

        ((Spinner) checkOut.findViewById(R.id.cmbbilltype)).setSelection(1);
        AppTestSupport.idle();
        // Selecting the second bill type sets billTypeCode to "1".
        assertEquals("1", checkOut.billTypeCode);

        // a payment field holding no number: its error shows, nothing is written and it stays open
        cash.setText("100");
        ((EditText) methods.getChildAt(1)).setText(".");
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
        // The toast quotes the bad value ".". The screen stays open and T41Type has no payment
        // rows.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"."));
        assertFalse(checkOut.isFinishing());
        assertEquals(0L, android.database.DatabaseUtils.longForQuery(db, "Select count(*) from T41Type", null));
    }

    @Test
    public void touchBillHoldsTheBillOfATable() {
        DashboardLayout dashboard = dashboard();
        // One table, T1, exists for the touch bill.
        db.execSQL("Insert into TableMaster (TableName) values ('T1')");
        AppConfig.billCategory = "1";
        AppTestSupport.click(dashboard, R.id.invoice);
        tab_invoice tabs = (tab_invoice) AppTestSupport.next(dashboard);
        // The touch bill works as a sale, and its first tab is titled msg_invoice.
        assertEquals("SS", com.welvatix.smartplus.fragment.InvoiceFragment.voucherType);
        assertEquals(app.getString(R.string.msg_invoice), tabs.tabAdapter.getPageTitle(0).toString());
        // paying an empty bill is refused, and the tables page comes up
        AppTestSupport.click(tabs, R.id.btnpay);
        // Paying with no lines shows msg_makebill. The pager moves to page 1 and the first table
        // is selected, index 0.
        assertEquals(app.getString(R.string.msg_makebill), ShadowToast.getTextOfLatestToast());
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertEquals(0, TakeawayFragment.selectedIndex);
    }

    @Test
    public void scannedBarcodeIsPutOnTheBill() {
        Invoice invoice = openInvoice("SS");
        AppTestSupport.click(invoice, R.id.btnscan);
        Intent scan = shadowOf(invoice).getNextStartedActivity();
        assertEquals(CustomScannerLayout.class.getName(), scan.getComponent().getClassName());
        // the camera is not started; the decoded code is handed over as the scanner view would
        CustomScannerLayout scanner = Robolectric.buildActivity(CustomScannerLayout.class, scan).create().get();
        ScanResultHandler handler = new ScanResultHandler(scanner);
        // A known code, P3, adds one line and shows Item3 in the status text.
        handler.barcodeResult(new BarcodeResult(new Result("P3", null, null, BarcodeFormat.EAN_13), null));
        assertEquals(1, invoice.items.size());
        assertEquals("Item3", ((TextView) scanner.findViewById(R.id.txtstatus)).getText().toString());
        // An unknown code, 999, adds nothing. The status shows the code followed by
        // msg_prdnotfound.
        handler.barcodeResult(new BarcodeResult(new Result("999", null, null, BarcodeFormat.EAN_13), null));
        assertEquals(1, invoice.items.size());
        assertEquals("999 " + app.getString(R.string.msg_prdnotfound), ((TextView) scanner.findViewById(R.id.txtstatus)).getText().toString());
    }

    // demo refuses to edit a sales invoice from the register
    @Test
    public void registerRefusesToEditASalesInvoiceInDemo() {
        DashboardLayout dashboard = dashboard();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07) values ('AM000001', 'Ravi Traders', 'PR')");
        // One sales voucher, SS0000000001, of 150 for the party, dated today.
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD06, FIELD12, FIELD16, FIELD21, FIELD30, FIELD31, INVOICETYPE, totdiscount) values (?, ?, 'AM000001', 150, 'R1', 'D', 'R', '', '', '0', 0)",
                new Object[]{"SS0000000001", today});
        AppTestSupport.click(dashboard, R.id.reports);
        report_screen reports = (report_screen) AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.register);
        report_register registers = (report_register) AppTestSupport.next(reports);
        AppTestSupport.click(registers, R.id.saleregister);
        ListInvoice register = (ListInvoice) AppTestSupport.next(registers);
        ListView list = register.findViewById(R.id.listinvoice);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Option 0, edit, is refused with demonoteditbill, and option 1, delete, with
        // demonotdeletebill.
        shadowOf(options).clickOnItem(0);
        assertEquals(app.getString(R.string.demonoteditbill), ShadowToast.getTextOfLatestToast());
        shadowOf(options).clickOnItem(1);
        assertEquals(app.getString(R.string.demonotdeletebill), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voucherNumberCannotGoBelowOneAlreadyUsed() {
        DashboardLayout dashboard = dashboard();
        // An existing sales voucher whose number field is 'T5'. Below, 3 is then refused and 9 is
        // accepted.
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD12) values ('SS0000000001', ?, 'T5')", new Object[]{today});
        AppTestSupport.click(dashboard, R.id.setting);
        SettingScreen settings = (SettingScreen) AppTestSupport.next(dashboard);
        // The settings handler is called directly with a null view.
        settings.vounoclick(null);
        ListVouNo numbering = (ListVouNo) AppTestSupport.next(settings);
        ListView list = numbering.findViewById(R.id.listvouno);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            java.util.HashMap row = (java.util.HashMap) list.getAdapter().getItem(i);
            // position stays -1 if no SS/TB row is listed.
            if ("SS".equals(row.get("vtype")) && "TB".equals(row.get("btype"))) position = i;
        }
        list.performItemClick(list, position, 0);
        // A number already taken by the seeded voucher is refused with label_existingvouno.
        numbering.voucherNoField.setText("3");
        press(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.label_existingvouno), ShadowToast.getTextOfLatestToast());

        list.performItemClick(list, position, 0);
        numbering.voucherNoField.setText("9");
        press(ShadowAlertDialog.getLatestAlertDialog());
        Cursor cursor = db.rawQuery("Select FIELD03 from T92 where FIELD01 = 'SS' and FIELD04 = 'TB'", null);
        cursor.moveToFirst();
        // Accepting 9 stores it as the SS/TB counter in T92.
        assertEquals(9, cursor.getInt(0));
        cursor.close();
    }

    // a division by zero shows Error, C clears it
    @Test
    public void calculatorShowsErrorOnDivisionByZero() {
        Invoice invoice = openInvoice("SS");
        // Focusing the amount field opens the calculator.
        invoice.amountField.getOnFocusChangeListener().onFocusChange(invoice.amountField, true);
        DialogCalc calc = (DialogCalc) AppTestSupport.next(invoice);
        AppTestSupport.click(calc, R.id.btnEight);
        AppTestSupport.click(calc, R.id.btnDivide);
        AppTestSupport.click(calc, R.id.btnZero);
        AppTestSupport.click(calc, R.id.btnEqual);
        // 8 divided by 0 shows Error.
        assertEquals("Error", calc.screen.getText().toString());
        // the failed sum is dropped: the next one starts afresh
        AppTestSupport.click(calc, R.id.btnThree);
        AppTestSupport.click(calc, R.id.btnAdd);
        AppTestSupport.click(calc, R.id.btnTwo);
        AppTestSupport.click(calc, R.id.btnEqual);
        // 3 + 2 then shows 5.0, so nothing from the failed division remains.
        assertEquals("5.0", calc.screen.getText().toString());
        AppTestSupport.click(calc, R.id.btnClear);
        // C empties the screen.
        assertEquals("", calc.screen.getText().toString());
    }

    // a receipt needs its accounts and amount
    @Test
    public void cashReceiptNeedsAnAccount() {
        DashboardLayout dashboard = dashboard();
        AppTestSupport.click(dashboard, R.id.cashbank);
        banklist receipts = (banklist) AppTestSupport.next(dashboard);
        shadowOf(receipts).clickMenuItem(R.id.action_add);
        addbankdet voucher = (addbankdet) AppTestSupport.next(receipts);
        // Saving a new receipt with nothing filled in shows msg_selacc.
        shadowOf(voucher).clickMenuItem(R.id.action_save);
        assertEquals(app.getString(R.string.msg_selacc), ShadowToast.getTextOfLatestToast());
    }

    // a journal needs at least one row
    @Test
    public void journalWithoutRowsIsNotSaved() {
        DashboardLayout dashboard = dashboard();
        AppTestSupport.click(dashboard, R.id.transaction);
        transaction_screen transactions = (transaction_screen) AppTestSupport.next(dashboard);
        AppTestSupport.click(transactions, R.id.journal);
        jourlist journals = (jourlist) AppTestSupport.next(transactions);
        shadowOf(journals).clickMenuItem(R.id.action_add);
        addjournalentry journal = (addjournalentry) AppTestSupport.next(journals);
        // Saving a journal with no rows shows msg_makeentry.
        shadowOf(journal).clickMenuItem(R.id.action_save);
        assertEquals(app.getString(R.string.msg_makeentry), ShadowToast.getTextOfLatestToast());
    }

    // an order is deleted from the order list after confirmation
    @Test
    public void orderIsDeletedAfterConfirmation() {
        DashboardLayout dashboard = dashboard();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07) values ('AM000001', 'Ravi Traders', 'PR')");
        // An open sales order for 100 for the party.
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD06, FIELD12, FIELD15, FIELD16, FIELD21, FIELD51) values ('OS0000000001', ?, 'AM000001', 100, '1', '', 'C', 'R', '0')", new Object[]{today});
        // Its single line: one P1 at 100.
        db.execSQL("Insert into T02 (FIELD01, FIELD02, FIELD03, FIELD06, FIELD07, FIELD08, FIELD12, taxamt, discountamt) select 'OS0000000001', ?, ProductCode, 1, 100, 100, 'AM000001', 0, 0 from ProductMaster where ProductId = 'P1'", new Object[]{today});
        AppTestSupport.click(dashboard, R.id.reports);
        report_screen reports = (report_screen) AppTestSupport.next(dashboard);
        AppTestSupport.click(reports, R.id.orderrepo);
        report_order orderReports = (report_order) AppTestSupport.next(reports);
        AppTestSupport.click(orderReports, R.id.orderreports);
        ListOrder orders = (ListOrder) AppTestSupport.next(orderReports);
        android.widget.ExpandableListView list = orders.findViewById(R.id.lvExp);
        list.expandGroup(0);
        // With group 0 expanded, flat position 1 is that group's first child.
        list.performItemClick(null, 1, 1);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // edited, its debit part and a typed name but no party picked: refused, and kept
        db.execSQL("Insert into T41Type (VouNumber, MethodCode, Amount) select 'OS0000000001', MethodCode, 100 from MethodMaster where MethodName = 'DEBIT'");
        shadowOf(options).clickOnItem(0);
        Invoice order = (Invoice) AppTestSupport.next(orders);
        AppTestSupport.click(order, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(order);
        ((TextView) checkOut.findViewById(R.id.txtcustname)).setText("Walk-in");
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
        // A typed name without a picked party is refused with sel_partyacc, and the order row is
        // kept.
        assertEquals(app.getString(R.string.sel_partyacc), ShadowToast.getTextOfLatestToast());
        assertEquals(1L, android.database.DatabaseUtils.longForQuery(db, "Select count(*) from T41 where FIELD01 = 'OS0000000001'", null));
        shadowOf(options).clickOnItem(1);
        AppTestSupport.idle();
        // Option 1 asks for confirmation, and pressing it removes the order.
        press(ShadowAlertDialog.getLatestAlertDialog());
        Cursor cursor = db.rawQuery("Select count(*) from T41 where FIELD01 = 'OS0000000001'", null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }
}
