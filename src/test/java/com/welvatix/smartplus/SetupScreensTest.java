/*
 * Robolectric tests for the print setup and voucher setup screens, each reached from the settings
 * hub of a dashboard made by AppTestSupport. A test picks spinner positions and types values,
 * presses Save, then reads the stored columns from GenSetting and checks the live values held in
 * AppConfig. The refusal tests check that a bad value keeps the screen open, shows a toast and
 * leaves the stored column unchanged.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvatix.smartplus.Company.CompanyMaster;
import com.welvatix.smartplus.Company.ListCompany;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Print setup and voucher setup, reached from the settings screen of a new company. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    /**
     * These database and AppConfig paths are static, so they are reset to empty before every test;
     * otherwise values set by an earlier test could remain.
     */
    @Before
    public void setUp() {
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        DatabaseHelper.databasePath = "";
        AppConfig.companyPath = "";
        AppConfig.yearPath = "";
        AppConfig.yearNumber = "";
    }

    /** Launcher, company list, a new company and its first year: the dashboard. */

    static SettingScreen settings(DashboardLayout dashboard) {
        // Returns the activity started by the dashboard's Settings tile.
        AppTestSupport.click(dashboard, R.id.setting);
        return (SettingScreen) AppTestSupport.next(dashboard);
    }


    /**
     * Reads a column from the first GenSetting row; the column name is pasted into the SQL, so it
     * expects a literal column name and at least one row.
     */
    static String setting(String column) {
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).rawQuery("select " + column + " from GenSetting");
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /**
     * idle after setSelection lets the spinner's selection listener run before the next step.
     */
    private static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        AppTestSupport.idle();
    }

    private print_setup printSetup() {
        SettingScreen settings = settings(AppTestSupport.dashboard());
        AppTestSupport.click(settings, R.id.printersetup);
        return (print_setup) AppTestSupport.next(settings);
    }

    private voucher_setup voucherSetup() {
        SettingScreen settings = settings(AppTestSupport.dashboard());
        AppTestSupport.click(settings, R.id.vouchersetup);
        return (voucher_setup) AppTestSupport.next(settings);
    }

    @Test
    public void printSetupStoresPrinterPaperAndPrintedLines() {
        print_setup screen = printSetup();
        choose(screen, R.id.cmbprintertype, 1);
        choose(screen, R.id.cmbpaper, 1);
        choose(screen, R.id.cmbescpos, 0);
        choose(screen, R.id.cmbprinthsn, 0);
        choose(screen, R.id.cmbprintrate, 1);
        ((EditText) screen.findViewById(R.id.txtcuttercmd)).setText("1D,56,00");
        shadowOf(screen).clickMenuItem(R.id.action_save);

        assertTrue(screen.isFinishing());
        assertEquals("1", setting("printertype"));
        assertEquals("1", setting("pagetype"));
        assertEquals("0", setting("lEscPOS"));
        assertEquals("1D,56,00", setting("CutterCmd"));
        assertEquals("0", setting("PrintHSN"));
        assertEquals("1", setting("PrintRate"));
        // the running app prints through USB on 3-inch paper from now on
        assertEquals("1", AppConfig.printerType);
        assertEquals(40, AppConfig.sessionTimeoutMinutes);
        assertTrue(AppConfig.isEscPos);
    }

    @Test
    public void printSetupRefusesACutterCommandThatIsNotHexBytes() {
        print_setup screen = printSetup();
        // The value stored before the attempt, to show that a refused save writes nothing.
        String before = setting("CutterCmd");
        ((EditText) screen.findViewById(R.id.txtcuttercmd)).setText("cut paper");
        shadowOf(screen).clickMenuItem(R.id.action_save);

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.msg_invalidcommand), ShadowToast.getTextOfLatestToast());
        assertEquals(before, setting("CutterCmd"));
    }

    @Test
    public void voucherSetupStoresOutputsMinimumStockAndDecimals() {
        voucher_setup screen = voucherSetup();
        // Positions 4 and 2 are stored as defaultaction "4" and defactionrec "2".
        choose(screen, R.id.cmbdefsales, 4);
        choose(screen, R.id.cmbdefreceipt, 2);
        choose(screen, R.id.cmbsmstype, 1);
        ((EditText) screen.findViewById(R.id.txtminstock)).setText("5");
        ((EditText) screen.findViewById(R.id.txtqtydecimal)).setText("3");
        shadowOf(screen).clickMenuItem(R.id.action_save);

        assertTrue(screen.isFinishing());
        assertEquals("4", setting("defaultaction"));
        assertEquals("2", setting("defactionrec"));
        assertEquals("5", setting("MinStockLevel"));
        assertEquals("3", setting("qtydecimal"));
        assertEquals("1", setting("SmsType"));
        // a sales bill now goes out by SMS, and quantities show three decimals
        assertEquals(4, AppConfig.defaultSalesAction.intValue());
        // With qtydecimal 3, AppConfig.amountFormat turns 1.5 into "1.500".
        assertEquals("1.500", AppConfig.amountFormat.format(1.5));
    }

    @Test
    public void voucherSetupRefusesMoreThanFourDecimals() {
        voucher_setup screen = voucherSetup();
        ((EditText) screen.findViewById(R.id.txtratedecimal)).setText("7");
        shadowOf(screen).clickMenuItem(R.id.action_save);

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.msg_invaliddecimals), ShadowToast.getTextOfLatestToast());
        // A rate-decimal count of 7 is refused, and the stored ratedecimal stays "2".
        assertEquals("2", setting("ratedecimal"));
    }
}
