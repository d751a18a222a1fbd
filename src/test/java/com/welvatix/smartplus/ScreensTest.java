/*
 * Launches every activity declared in the app's manifest under Robolectric and checks both that it
 * survives setup and that it shows the view ids of its expected layout. The dashboard is created
 * first, so a company and year exist, and its database supplies real account and product codes for
 * screens that read extras. CreateYear's intent is taken from what YearEnd actually starts, not
 * written by hand. Failures are collected per screen instead of stopping at the first one, and a
 * single assertion reports them all at the end.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Every activity of the manifest opens, in a fresh company and year, with its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOfTheManifestOpensWithItsLayout() throws Exception {
        // The dashboard is created before anything else, so the masters queried by first already
        // hold rows.
        DashboardLayout dashboard = AppTestSupport.dashboard();
        Map<String, Integer> layouts = layouts();
        // the extras that the callers of these screens put on their intents
        Map<String, Intent> intents = new HashMap<>();
        // The extras come from the first rows of the account and product masters, so these screens
        // open on records that exist.
        intents.put("ListPartyReport", new Intent()
                .putExtra("aCode", first(dashboard, "select Field01 from AccountMaster"))
                .putExtra("aCname", first(dashboard, "select Field02 from AccountMaster")));
        intents.put("list_prod_ledger", new Intent()
                .putExtra("aCode", first(dashboard, "select ProductCode from ProductMaster"))
                .putExtra("aCname", first(dashboard, "select ProductName from ProductMaster")));
        // The calculator is given a starting value of "12", and addprofile is given an empty
        // gensmsno.
        intents.put("DialogCalc", new Intent().putExtra("val", "12"));
        intents.put("addprofile", new Intent().putExtra("gensmsno", ""));
        intents.put("GST_Summary_SubList", new Intent().putExtra("section", "B2B")
                .putExtra("frmdate", "2026-04-01").putExtra("todate", "2027-03-31"));
        // CreateYear takes the year dates that YearEnd sets before starting it
        YearEnd yearEnd = Robolectric.buildActivity(YearEnd.class).setup().get();
        // createyear is called with a null view, and the intent it starts already carries the year
        // dates CreateYear reads.
        yearEnd.createyear(null);
        intents.put("CreateYear", shadowOf(yearEnd).getNextStartedActivity());

        StringBuilder failures = new StringBuilder();
        // Activities are read from PackageManager with GET_ACTIVITIES, so every manifest entry is
        // covered, including screens that no menu reaches.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // The simple class name is the key into both maps. For example,
            // com.welvatix.smartplus.util.ListLedger becomes "ListLedger".
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = intents.containsKey(name) ? intents.get(name) : new Intent();
            // setClassName replaces any component already on the intent, which retargets the one
            // YearEnd started onto CreateYear itself.
            intent.setClassName(RuntimeEnvironment.getApplication(), info.name);
            try {
                // asSubclass throws when the manifest class is not an Activity. That error, like
                // any setup failure, lands in the catch and is recorded.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                AppTestSupport.idle();
                // Screens missing from the layout map are only checked for opening without an
                // error.
                Integer layout = layouts.get(name);
                // CapAct shows the zxing capture layout of its superclass
                if (layout != null) {
                    // The expected ids come from a fresh inflation of the layout. containsAll lets
                    // the screen add views such as decor or toolbars, but every layout id must
                    // appear. For example, an expected set {a, b} passes against a shown set {a,
                    // b, c} and fails against {a, c}.
                    Set<Integer> expected = ids(LayoutInflater.from(activity).inflate(layout, null));
                    Set<Integer> shown = ids(activity.getWindow().getDecorView());
                    if (!shown.containsAll(expected)) {
                        failures.append(name).append(": not its layout\n");
                    }
                }
            } catch (Throwable e) {
                // Throwable rather than Exception is caught, so that errors such as a failed
                // static initialiser are also recorded against the screen.
                String trace = Log.getStackTraceString(e);
                // Each trace is cut to at most 3000 characters, so one screen cannot swamp the
                // failure message.
                failures.append(name).append(": ").append(trace, 0, Math.min(3000, trace.length())).append('\n');
            }
        }
        // An empty builder means every screen passed. Otherwise the message lists each failing
        // screen on its own line.
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /**
     * Returns column 0 of the first row. The result of moveToFirst is not checked, so the query
     * has to return at least one row for getString to have something to read.
     */
    private static String first(Activity activity, String sql) {
        // A new DatabaseHelper is opened on the activity's context, and the cursor is closed once
        // the value is read.
        Cursor c = new DatabaseHelper(activity).rawQuery(sql);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    /**
     * Maps each screen's simple class name to the layout it is expected to show. The keys are
     * matched exactly against the manifest's class names.
     */
    private static Map<String, Integer> layouts() {
        Map<String, Integer> m = new HashMap<>();
        m.put("MainScreen", R.layout.activity_main_screen);
        m.put("AccountDetails", R.layout.activity_account_details);
        m.put("addaccount", R.layout.activity_addaccount);
        m.put("addbankdet", R.layout.activity_addbankdet);
        m.put("addcity", R.layout.activity_addcity);
        m.put("addjournalentry", R.layout.activity_addjournalentry);
        m.put("addprofile", R.layout.activity_addprofile);
        m.put("addstate", R.layout.activity_addstate);
        m.put("AllSetting", R.layout.activity_all_setting);
        m.put("arealist", R.layout.activity_arealist);
        m.put("BalanceSheet", R.layout.activity_balance_sheet);
        m.put("banklist", R.layout.activity_banklist);
        m.put("BtSettings", R.layout.activity_bt_settings);
        m.put("CashBankBook", R.layout.activity_cash_bank_book);
        m.put("Category_Master", R.layout.activity_category__master);
        m.put("CategoryLedger", R.layout.activity_category_ledger);
        m.put("CheckOut", R.layout.activity_check_out);
        m.put("DashboardLayout", R.layout.activity_dashboard_layout);
        m.put("data_setting", R.layout.activity_data_setting);
        m.put("date_summary", R.layout.activity_date_summary);
        m.put("ExportMenu", R.layout.activity_export_menu);
        m.put("grouplist", R.layout.activity_grouplist);
        m.put("GST_ListInvoice", R.layout.activity_gst_listinvoice);
        m.put("GSTSetup", R.layout.activity_gstsetup);
        m.put("import_export", R.layout.activity_import_export);
        m.put("ItemSummary", R.layout.activity_item_summary);
        m.put("jourlist", R.layout.activity_jourlist);
        m.put("lcReg", R.layout.activity_lc_reg);
        m.put("list_paymentmethod", R.layout.activity_list_paymentmethod);
        m.put("list_prod_ledger", R.layout.activity_list_prod_ledger);
        m.put("ListCategory", R.layout.activity_list_category);
        m.put("ListOrder", R.layout.activity_list_order);
        m.put("ListPartyReport", R.layout.activity_layout_partyreport);
        m.put("ListProduct", R.layout.activity_list_product);
        m.put("ListScheme", R.layout.activity_list_scheme);
        m.put("ListSMS", R.layout.activit_sendsms);
        m.put("ListSmsMaster", R.layout.activity_list_sms_master);
        m.put("ListSmsProfile", R.layout.activity_list_sms_profile);
        m.put("login", R.layout.activity_login);
        m.put("PaymentMethodMaster", R.layout.activity_payment_method_master);
        m.put("ProductDetails", R.layout.activity_product_details);
        m.put("report_accounts", R.layout.activity_report_accounts);
        m.put("report_balsheet", R.layout.activity_report_balsheet);
        m.put("Report_GSTRegister", R.layout.activity_report_gstregister);
        m.put("report_order", R.layout.activity_report_order);
        m.put("report_register", R.layout.activity_report_register);
        m.put("report_screen", R.layout.activity_report_screen_new);
        m.put("report_stock", R.layout.activity_report_stock);
        m.put("Scheme_Master", R.layout.activity_scheme__master);
        m.put("SettingScreen", R.layout.activity_setting_screen_new);
        m.put("SmsMaster", R.layout.activity_sms_master);
        m.put("transaction_screen", R.layout.activity_transaction_screen_new);
        m.put("TrialBalanceSheet", R.layout.activity_trial_balance_sheet);
        m.put("UtilityScreen", R.layout.activity_utility_screen);
        m.put("vat_summary", R.layout.activity_vat_summary);
        m.put("MainMenu", R.layout.activity_main_menu);
        m.put("AddGroupActivity", R.layout.activity_add_group);
        m.put("CompanyMaster", R.layout.activity_company_master);
        m.put("ListCompany", R.layout.activity_list_company);
        m.put("GST_Summary_Report", R.layout.activity_gst_summary_report);
        m.put("GST_Summary_SubList", R.layout.activity_gst_summary_sublist);
        m.put("Invoice", R.layout.activity_invoice);
        m.put("ListInvoice", R.layout.activity_list_invoice);
        m.put("ListStock", R.layout.activity_list_stock);
        m.put("ListSubCashBankBook", R.layout.activity_list_sub_cash_bank_book);
        m.put("ListSubLedger", R.layout.activity_list_sub_ledger);
        m.put("ListTax", R.layout.activity_list_tax);
        m.put("ListVouNo", R.layout.activity_list_vou_no);
        m.put("MasterScreen", R.layout.activity_master_screen);
        m.put("ProductMaster", R.layout.activity_product_master);
        m.put("TaxSchemtLlist", R.layout.activity_tax_scheme_list);
        m.put("Tax_Master", R.layout.activity_tax_master);
        m.put("YearEnd", R.layout.activity_year_end);
        m.put("acclist", R.layout.activity_acclist);
        m.put("addarea", R.layout.activity_addarea);
        m.put("change_password", R.layout.activity_change_password);
        m.put("citylist", R.layout.activity_citylist);
        m.put("statelist", R.layout.activity_statelist);
        m.put("print_setup", R.layout.activity_print_setup);
        m.put("sales_summary", R.layout.activity_sales_summary);
        m.put("tab_invoice", R.layout.tab_invoice);
        m.put("table_master", R.layout.activity_table_master);
        m.put("tablelist", R.layout.activity_tablelist);
        m.put("ListLedger", R.layout.activity_list_ledger);
        m.put("PrinterDemo", R.layout.activity_printer_demo);
        m.put("voucher_setup", R.layout.activity_voucher_setup);
        m.put("DialogCalc", R.layout.activity_dialog_calc);
        m.put("CreateYear", R.layout.activity_create_year);
        m.put("CustomScannerLayout", R.layout.activity_custom_scanner_layout);
        return m;
    }

    /**
     * Walks the view tree depth-first and gathers every assigned id. Views with no id are skipped
     * but their children are still visited. Because the result is a Set, an id that appears twice
     * counts once.
     */
    private static Set<Integer> ids(View view) {
        Set<Integer> ids = new HashSet<>();
        if (view.getId() != View.NO_ID) {
            ids.add(view.getId());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids.addAll(ids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids;
    }
}
