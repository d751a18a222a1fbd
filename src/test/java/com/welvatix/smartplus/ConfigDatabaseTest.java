/*
 * Checks the static configuration and the two database helpers directly, without going through
 * screens. setUp creates a company folder with a YR1 year folder under the files directory and
 * points AppConfig and both helpers' path statics at them. The tests then open the company and
 * year databases, advance a voucher counter and check the date-range helpers.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The shared statics and database helpers the screens rest on: each company and year opens its
 * own database files, vouchers are numbered from the year's counters, and dates outside the
 * financial year are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDatabaseTest {

    private Application app;
    private String companyDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives LicenseManager a context, which its toast in the date test needs.
        LicenseManager.myContext = app;
        companyDir = new File(app.getFilesDir(), "SmartPlus/CMP0001").getAbsolutePath() + "/";
        // The year folder is created before any helper opens a database inside it.
        new File(companyDir + "YR1").mkdirs();
        // statics survive between tests in one sandbox: point them at this company and year
        AppConfig.companyPath = companyDir;
        AppConfig.yearPath = companyDir + "YR1/";
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = AppConfig.companyPath;
        com.welvatix.smartplus.util.DatabaseHelper.databasePath = AppConfig.yearPath;
        com.welvatix.smartplus.util.DatabaseHelper.seedDefaults = true;
    }

    @Test
    public void companyAndYearDatabasesOpenInTheirOwnFolders() {
        com.welvatix.smartplus.database.DatabaseHelper cmpDb =
                new com.welvatix.smartplus.database.DatabaseHelper(app);
        Cursor cursor = cmpDb.query("Select * from GenSetting");
        assertTrue(cursor.moveToFirst());
        // The company database records its own folder, with trailing slash, in GenSetting.cPath,
        // and its file is SPCmp.db.
        assertEquals(companyDir, cursor.getString(cursor.getColumnIndex("cPath")));
        cursor.close();
        assertTrue(new File(companyDir + "SPCmp.db").exists());

        com.welvatix.smartplus.util.DatabaseHelper yearDb = new com.welvatix.smartplus.util.DatabaseHelper(app);
        // Running one query makes the year database open, creating Smartdb.db in YR1.
        yearDb.rawQuery("select * from T92").close();
        assertTrue(new File(companyDir + "YR1/Smartdb.db").exists());
    }

    @Test
    public void voucherNumberAdvancesWhenTheCounterIsUpdated() {
        // R1 is offered first, R2 after the counter is updated. A counter never touched (JR/TB)
        // gives 1.
        assertEquals("R1", LicenseManager.nextVoucherNumber("SS", "RB"));
        LicenseManager.updateCounter("SS", "RB");
        assertEquals("R2", LicenseManager.nextVoucherNumber("SS", "RB"));
        assertEquals(1, LicenseManager.nextCounter("JR", "TB"));
    }

    @Test
    public void dateOutsideTheFinancialYearIsRefused() {
        AppConfig.yearStartDate = "2025-04-01";
        AppConfig.yearEndDate = "2026-03-31";
        // Both ends of the year count, while a day beyond either end or an empty string does not.
        // The last refusal toasts msg_invaliddate.
        assertTrue(LicenseManager.isDateInRange("2025-04-01"));
        assertTrue(LicenseManager.isDateInRange("2026-03-31"));
        assertFalse(LicenseManager.isDateInRange("2026-04-01"));
        assertFalse(LicenseManager.isDateInRange("2025-03-31"));
        assertFalse(LicenseManager.isDateInRange(""));
        assertEquals(app.getString(R.string.msg_invaliddate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromDateAfterToDateIsNotARange() {
        // Dates here are dd-MM-yyyy. Equal dates count as on or before.
        assertTrue(LicenseManager.isDateOnOrBefore("01-04-2025", "01-04-2025"));
        assertFalse(LicenseManager.isDateOnOrBefore("02-04-2025", "01-04-2025"));
    }
}
