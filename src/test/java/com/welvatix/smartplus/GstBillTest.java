/*
 * Bills one product through the dashboard's invoice and checkout screens, then reads the saved
 * line and bill back from the database. The product and its link to the seeded tax scheme are
 * inserted straight into the tables before the invoice opens, so the invoice finds them when it
 * loads.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A product under the seeded GST rate 'GST 5%' (TaxScheme of type G) sold through the invoice
 * and checkout: the bill is saved with its CGST and SGST.
 */
@RunWith(RobolectricTestRunner.class)
public class GstBillTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the product's GST scheme is backed out of its inclusive price and saved split into
    // CGST and SGST on the line and on the bill
    @Test
    public void gstSchemeOfAProductIsSavedAsCgstAndSgst() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // SalePrice 210 is the tax-inclusive price that the expected amounts below are derived
        // from.
        db.execSQL("Insert into ProductMaster (ProductName, ProductId, SalePrice, PurchasePrice, mrp, SeqCode, defbillqty, ldefault, Packing, OpeningStock, ClosingQty, FIELD04)"
                + " values ('Tea', 'P1', 210, 150, 0, 1, 1, 1, '', 5, 5, '0902')");
        // The TSSequence row ties the product to the scheme named 'GST 5%' at sequence 1. The
        // scheme's code is looked up by name in a subquery, so the test does not depend on what
        // that code is.
        db.execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) select 1, ProductCode, (select ItemCode from TaxScheme where ItemName = 'GST 5%'), 1"
                + " from ProductMaster where ProductId = 'P1'");

        AppTestSupport.click(dashboard, R.id.invoice);
        Invoice invoice = (Invoice) AppTestSupport.next(dashboard);
        AppTestSupport.typeProducts(invoice, "P1");
        AppTestSupport.click(invoice, R.id.btncheckout);
        CheckOut checkOut = (CheckOut) AppTestSupport.next(invoice);
        LinearLayout methods = checkOut.findViewById(R.id.methodlayout);
        ((EditText) methods.getChildAt(0)).setText("210");
        shadowOf(checkOut).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();

        // Worked figures: 210 inclusive at 5% gives 210 / 1.05 = 200 taxable and 10 of tax. The
        // tax splits evenly as 5 CGST and 5 SGST, with no IGST, and GSTTAXCODE only has to be
        // non-empty.
        Cursor line = db.rawQuery("Select FIELD08, CGSTAMT, SGSTAMT, IGSTAMT, GSTTAXCODE from T02", null);
        assertTrue(line.moveToFirst());
        assertEquals(200d, line.getDouble(0), 0.001);
        assertEquals(5d, line.getDouble(1), 0.001);
        assertEquals(5d, line.getDouble(2), 0.001);
        assertEquals(0d, line.getDouble(3), 0.001);
        assertTrue(!line.getString(4).isEmpty());
        line.close();
        // The bill header is expected to carry the same 5 and 5 as its single line.
        Cursor bill = db.rawQuery("Select CGSTTAX, SGSTTAX from T41", null);
        assertTrue(bill.moveToFirst());
        assertEquals(5d, bill.getDouble(0), 0.001);
        assertEquals(5d, bill.getDouble(1), 0.001);
        bill.close();
    }
}
