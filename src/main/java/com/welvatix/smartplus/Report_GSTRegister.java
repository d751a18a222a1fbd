/*
 * Runs a GST reports screen whose buttons start period choices, summaries and JSON exports built
 * from a separate JSON database. Each AsyncTask opens a non-cancelable progress dialog in
 * onPreExecute and closes it in onPostExecute through the shared progressDialog field, which
 * always points at the most recently started task's dialog. The GSTR-3B path fills supply tables
 * through Gstr1Report on a worker thread, then buildReportJson turns the section tables into one
 * JSONObject and saveGstr3bJson prepares the output file. The GSTR-1 path fills invoice tables and
 * hands the export to Gstr1Report through its static fields. onCreate must run first, since it
 * sets dbHelper and dbPath that the builders depend on.
 */
package com.welvatix.smartplus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvatix.smartplus.database.JsonDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

public class Report_GSTRegister extends AppCompatActivity {
    /**
     * Static, so it outlives this instance; it is empty until onCreate sets it, and
     * buildReportJson returns null while it is empty. GstPrepareTask also passes it to Gstr1Report
     * as sectionLabel.
     */
    public static String dbPath = "";
    DatabaseHelper appHelper;
    JsonDatabaseHelper dbHelper;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute cancels whatever it points to at that moment.
     */
    ProgressDialog progressDialog;
    int selectedMonth, selectedYear;
    GregorianCalendar calendar;
    Spinner periodSpinner;
    Button gstr1Button, summaryButton, gstr3bButton;
    /**
     * periodStart and periodEnd bound the rows the background tasks load. reportType picks the
     * summary kind in SummaryOpenTask, "0" for monthly and "1" for quarterly.
     */
    String periodStart, periodEnd, yearEnd, yearStart, reportType = "";
    String monthLabel = "", reportTitle = "", quarterLabel = "", reportCaption = "";
    List<HashMap<String, String>> rows = new ArrayList<>();
    HashMap<String, String> periodMap, monthlyMap, quarterlyMap, detailMap;
    /**
     * Holds the result of the latest buildReportJson call made by saveGstr3bJson, null when that
     * build failed.
     */
    JSONObject reportJson;
    BufferedWriter jsonWriter;
    private Toolbar toolbar;
    /**
     * extraParams is a "||"-separated list of key#value pairs. buildReportJson adds them to the
     * top level of the GSTR-3B JSON, and GstPrepareTask passes them to Gstr1Report. retPeriod
     * becomes ret_period.
     */
    String extraParams = "version#GST2.2.8||hash#hash", retPeriod = "", filingPeriod = "";
    /**
     * Final and reused: getMonthList clears and refills this same list on each call.
     */
    final List<HashMap<String, String>> monthList = new ArrayList<>();

    /**
     * Opens the GST summary screen behind a progress dialog. The background step does nothing and
     * returns null, so the launch happens in onPostExecute on the UI thread.
     */
    public class SummaryOpenTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strData) {

            return null;
        }

        @Override
        protected void onPostExecute(String sData) {

            Intent summaryIntent;

            // Monthly summaries carry monthLabel under "Month" and quarterly ones carry
            // quarterLabel under "Quaterly". Both pass reportType as "code". Any other reportType
            // starts nothing, but the dialog is still closed below.
            if (reportType.equals("0")) {
                summaryIntent = new Intent(getBaseContext(), GST_Summary_Report.class);
                summaryIntent.putExtra("Month", monthLabel);
                summaryIntent.putExtra("code", reportType);
                startActivity(summaryIntent);
            } else if (reportType.equals("1")) {
                summaryIntent = new Intent(getBaseContext(), GST_Summary_Report.class);
                summaryIntent.putExtra("Quaterly", quarterLabel);
                summaryIntent.putExtra("code", reportType);
                startActivity(summaryIntent);
            }
            progressDialog.cancel();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot dismiss it until onPostExecute closes it.
            progressDialog = new ProgressDialog(Report_GSTRegister.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setTitle(getString(R.string.smart_plus));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Called on the UI thread from Gstr3bExportTask.onPostExecute after the supply tables are
     * filled, since it shows toasts and dialogs. AppConfig.printerAddress goes into the gstin
     * field and retPeriod into ret_period.
     */
    public void saveGstr3bJson() {
        // Create the main destination folder
        File rootDir = new File(Environment.getExternalStorageDirectory() + "/PlusJson");
        // mkdir creates only this one folder level under the external storage root, and its result
        // is not checked.
        if (!rootDir.exists()) rootDir.mkdir();

        // Create the destination file
        File jsonFile = new File(rootDir, "GSTR3B.json");

        // Remove the old json file
        if (jsonFile.exists()) jsonFile.delete();

        // Only an IOException is caught here. buildReportJson catches its own errors and returns
        // null, and then no file is announced.
        try {
            // Build the JSON from the database
            reportJson = buildReportJson(AppConfig.printerAddress, retPeriod, extraParams);
            // A null build stops here, before the file is opened. The old file has already been
            // deleted, so no GSTR3B.json is left on disk.
            if (reportJson == null) {
                Toast.makeText(this, getString(R.string.msg_jsonfilefailed), Toast.LENGTH_LONG).show();
                return;
            }

            // Create the file
            jsonWriter = new BufferedWriter(new FileWriter(jsonFile, true));

            // Reached only after the writer opened. The writer appends, but the old file was
            // deleted first, so it starts from an empty file; it stays in jsonWriter after this
            // method returns.
            AlertDialog.Builder fileSavedAlert = new AlertDialog.Builder(Report_GSTRegister.this);
            fileSavedAlert.setMessage("Json File Created \n" + jsonFile.toString());

            // Both buttons get listeners built with this activity.
            fileSavedAlert.setPositiveButton("Ok", new GstrSaveListener(this));
            fileSavedAlert.setNegativeButton("Cancel", new GstrJsonCancelListener(this));
            fileSavedAlert.setTitle(getString(R.string.filecreated));
            fileSavedAlert.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * GSTR-3B export: fills the supply-detail tables on a worker thread, then builds and saves the
     * JSON on the UI thread.
     */
    public class Gstr3bExportTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Report_GSTRegister.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setTitle(getString(R.string.smart_plus));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strData) {
            // The result of populateSupplyDetails is ignored. saveGstr3bJson runs either way and
            // reports failure only if buildReportJson then returns null.
            new Gstr1Report().populateSupplyDetails(Report_GSTRegister.this, periodStart, periodEnd);
            return null;
        }

        @Override
        protected void onPostExecute(String sData) {
            // The progress dialog is closed first, then saveGstr3bJson shows its toast or its file
            // dialog.
            progressDialog.cancel();
            progressDialog.dismiss();
            saveGstr3bJson();
        }
    }

    /**
     * Returns twelve maps in calendar order. Each holds the localized month name under "month" and
     * a two-digit code under "mcode"; for example, the fourth entry holds April's name and "04".
     * The raw List returned is the monthList field itself, so callers share it and a later call
     * refills it in place.
     */
    public List getMonthList() {
        monthList.clear();
        HashMap<String, String> item;

        item = new HashMap<>();
        item.put("month", getString(R.string.january));
        item.put("mcode", "01");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.february));
        item.put("mcode", "02");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.march));
        item.put("mcode", "03");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.april));
        item.put("mcode", "04");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.may));
        item.put("mcode", "05");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.june));
        item.put("mcode", "06");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.july));
        item.put("mcode", "07");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.august));
        item.put("mcode", "08");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.september));
        item.put("mcode", "09");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.october));
        item.put("mcode", "10");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.november));
        item.put("mcode", "11");
        monthList.add(item);

        item = new HashMap<>();
        item.put("month", getString(R.string.december));
        item.put("mcode", "12");
        monthList.add(item);

        return monthList;
    }

    /**
     * Fills the invoice tables in the background, then exports the GSTR-1 JSON from the UI thread,
     * or shows that the file failed when the tables could not be filled.
     */
    public class GstPrepareTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Report_GSTRegister.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setTitle(getString(R.string.smart_plus));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strData) {
            // null tells onPostExecute that the tables could not be rebuilt
            return new Gstr1Report().populateInvoiceTables(Report_GSTRegister.this, periodStart, periodEnd) ? "" : null;
        }

        @Override
        protected void onPostExecute(String sData) {
            progressDialog.cancel();
            progressDialog.dismiss();
            if (sData == null) {
                Toast.makeText(Report_GSTRegister.this, getString(R.string.msg_jsonfilefailed), Toast.LENGTH_LONG).show();
                return;
            }

            // Gstr1Report takes these settings through static fields, so they are assigned before
            // exportJsonFile and stay set for any later use of that class.
            Gstr1Report gstr1 = new Gstr1Report();
            Gstr1Report.filingPeriod = filingPeriod;
            Gstr1Report.extraParams = extraParams;
            Gstr1Report.sectionLabel = dbPath;
            gstr1.exportJsonFile(Report_GSTRegister.this);
        }
    }

    /**
     * Builds the GSTR-3B JSON in order: gstin and ret_period from the arguments, each key#value
     * pair from txpParams, then one entry per known section table that exists, in the order
     * getTableNames returns them. It returns null when dbPath is empty, when no table names come
     * back, or when anything throws, such as a non-numeric amount failing Double.parseDouble. A
     * partial object is never returned.
     */
    public JSONObject buildReportJson(String txpGstin, String txpRetPeriod, String txpParams) {
        JSONObject io2;
        ArrayList<String> tableNames = new ArrayList<>();
        Cursor tableCur;
        Cursor cur;

        try {
            // dbPath is only checked here; every query goes through dbHelper.
            if (dbPath.isEmpty()) return null;

            // getTableNames decides which sections are attempted and in what order.
            tableNames = new Gstr1Report().getTableNames(this);
            if (tableNames.isEmpty()) return null;
            if (tableNames.size() > 0) {
                JSONObject reportObj = new JSONObject();
                io2 = null;

                reportObj.put("gstin", txpGstin);
                reportObj.put("ret_period", txpRetPeriod);

                if (!txpParams.isEmpty()) {
                    // Each row of the split is one pair: the second entry becomes the value under
                    // the first. A later duplicate key overwrites an earlier one.
                    String[][] txpParamArr = Gstr1Report.splitTable(txpParams, "||", "#");

                    for (int a = 0; a < txpParamArr.length; a++) reportObj.put(txpParamArr[a][0], txpParamArr[a][1]);
                }
                for (String tableName : tableNames) {
                    // Confirms the table exists. DISTINCT leaves at most one row, so the switch
                    // runs once for a present table and not at all for a missing one.
                    tableCur = dbHelper.query("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'");
                    while (tableCur.moveToNext()) {
                        // Each section table has its own JSON layout
                        switch (tableName.toUpperCase()) {
                            // Builds one object per row, keyed by DETAIL. For example, a row with
                            // DETAIL "A" and FLD02 "1000" yields sup_details.A.txval as 1000 in
                            // that format. Rows sharing a DETAIL overwrite each other.
                            case "SUP_DETAILS":
                                io2 = new JSONObject();
                                cur = dbHelper.query("Select * from " + tableName);
                                if (cur != null) {
                                    while (cur.moveToNext()) {
                                        JSONObject io3 = new JSONObject();
                                        io3.put("txval", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD02")).toString().trim())));
                                        io3.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD03")).toString().trim())));
                                        io3.put("camt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD04")).toString().trim())));
                                        io3.put("samt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD05")).toString().trim())));
                                        io3.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD06")).toString().trim())));
                                        io2.put(cur.getString(cur.getColumnIndex("DETAIL")).toString().trim(), io3);
                                    }
                                    cur.close();
                                    reportObj.put(tableName.toLowerCase().trim(), io2);
                                }
                                break;
                            // Rows become an array under isup_details, each with ty from GTYPE
                            // plus inter and intra amounts. The section key is lowercased but not
                            // trimmed.
                            case "INWARD_SUP":
                                io2 = new JSONObject();
                                cur = dbHelper.query("select * from '" + tableName + "'");
                                if (cur != null) {
                                    JSONArray ja1 = new JSONArray();
                                    while (cur.moveToNext()) {
                                        JSONObject io3 = new JSONObject();
                                        io3.put("ty", cur.getString(cur.getColumnIndex("GTYPE")).toString().trim());
                                        io3.put("inter", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD02")).toString().trim())));
                                        io3.put("intra", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD03")).toString().trim())));
                                        ja1.put(io3);
                                    }
                                    cur.close();
                                    io2.put("isup_details", ja1);
                                    reportObj.put(tableName.toLowerCase(), io2);
                                }
                                break;
                            // Every row is written to the same intr_details key, so only the last
                            // row's amounts remain.
                            case "INTR_LTFEE":
                                io2 = new JSONObject();
                                cur = dbHelper.query("select * from " + tableName);
                                if (cur != null) {
                                    while (cur.moveToNext()) {
                                        JSONObject io3 = new JSONObject();
                                        io3.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD02")).toString().trim())));
                                        io3.put("camt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD03")).toString().trim())));
                                        io3.put("samt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD04")).toString().trim())));
                                        io3.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(cur.getString(cur.getColumnIndex("FLD05")).toString().trim())));
                                        io2.put("intr_details", io3);
                                    }
                                    cur.close();
                                    reportObj.put(tableName.toLowerCase().trim(), io2);
                                }
                                break;
                            // Rows are grouped by distinct RFLAG, and each group gets a fresh
                            // array. An osup_nongst row is stored as a single object under its
                            // DETAIL. Any other row gets ty from DESCFLAG, is appended to the
                            // group's array, and that array is put under the row's DETAIL. All
                            // DETAIL keys of one group therefore point to the same array, and a
                            // later group reusing a DETAIL replaces the earlier value.
                            case "ITC_ELG": {
                                io2 = new JSONObject();
                                cur = dbHelper.query("select distinct(RFLAG) as RFLAG from '" + tableName + "'");
                                if (cur != null) {
                                    while (cur.moveToNext()) {
                                        JSONArray ja1 = new JSONArray();
                                        Cursor cur1 = dbHelper.query("select * from '" + tableName + "' where RFLAG ='" + cur.getString(cur.getColumnIndex("RFLAG")) + "'");
                                        if (cur1 != null) {
                                            if (cur1.moveToFirst()) {
                                                do {
                                                    JSONObject io3 = new JSONObject();
                                                    io3.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD03")).toString().trim())));
                                                    io3.put("camt", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD04")).toString().trim())));
                                                    io3.put("samt", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD05")).toString().trim())));
                                                    io3.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD06")).toString().trim())));
                                                    if (cur1.getString(cur1.getColumnIndex("DETAIL")).equals("osup_nongst"))
                                                        io2.put(cur1.getString(cur1.getColumnIndex("DETAIL")), io3);
                                                    else {
                                                        io3.put("ty", cur1.getString(cur1.getColumnIndex("DESCFLAG")));
                                                        ja1.put(io3);
                                                        io2.put(cur1.getString(cur1.getColumnIndex("DETAIL")), ja1);
                                                    }
                                                } while (cur1.moveToNext());
                                            }
                                            cur1.close();
                                        }
                                    }
                                    cur.close();
                                    reportObj.put(tableName.toLowerCase().trim(), io2);
                                }
                            }
                            break;
                            // Uses the same RFLAG grouping as ITC_ELG, without the single-object
                            // case. Each row adds pos, txval and iamt to its group's array, which
                            // is stored under the row's DETAIL.
                            case "INTER_SUP":
                                io2 = new JSONObject();
                                cur = dbHelper.query("select distinct(RFLAG) as RFLAG from '" + tableName + "'");
                                if (cur != null) {
                                    while (cur.moveToNext()) {
                                        JSONArray ja1 = new JSONArray();
                                        Cursor cur1 = dbHelper.query("select * from '" + tableName + "' where RFLAG ='" + cur.getString(cur.getColumnIndex("RFLAG")) + "'");
                                        if (cur1 != null) {
                                            if (cur1.moveToFirst()) {
                                                do {
                                                    JSONObject io3 = new JSONObject();
                                                    io3.put("pos", cur1.getString(cur1.getColumnIndex("FLD01")).toString().trim());
                                                    io3.put("txval", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD02")).toString().trim())));
                                                    io3.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(cur1.getString(cur1.getColumnIndex("FLD03")).toString().trim())));
                                                    ja1.put(io3);
                                                    io2.put(cur1.getString(cur1.getColumnIndex("DETAIL")), ja1);
                                                } while (cur1.moveToNext());
                                            }
                                            cur1.close();
                                        }
                                    }
                                    cur.close();
                                    reportObj.put(tableName.toLowerCase().trim(), io2);
                                }
                                break;
                        }
                    }
                    // Closed after the switch, whether or not a section matched.
                    tableCur.close();
                }
                // Returned even when no section table exists; it then holds only gstin, ret_period
                // and the txpParams pairs.
                return reportObj;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_gstregister);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // dbHelper must exist before any build runs, since buildReportJson queries through it.
        // Setting dbPath here lets buildReportJson pass its empty check.
        appHelper = new DatabaseHelper(this);
        dbHelper = new JsonDatabaseHelper(this);
        dbPath = JsonDatabaseHelper.databasePath + "Jsondb.db";

        summaryButton = findViewById(R.id.GSTSummary);
        // Each button's listener is built with this activity.
        summaryButton.setOnClickListener(new GstDurationDialogListener(this));

        gstr1Button = findViewById(R.id.GSTR1);
        gstr1Button.setOnClickListener(new GstMonthDialogListener(this));

        gstr3bButton = findViewById(R.id.GSTR3B);
        gstr3bButton.setOnClickListener(new GstrMonthClickListener(this));
    }

    /**
     * Sets the static GST_ListInvoice.registerType before starting that activity: "PP" for the
     * purchase register and "SS" for the sales register. Other view ids do nothing.
     */
    public void onButtonClicker(View v) {
        switch (v.getId()) {
            case R.id.GSTpurchaseregister: {
                GST_ListInvoice.registerType = "PP";
                Intent intent = new Intent(this, GST_ListInvoice.class);
                startActivity(intent);
            }
            break;
            case R.id.GSTsaleregister:
                GST_ListInvoice.registerType = "SS";
                Intent saleIntent = new Intent(this, GST_ListInvoice.class);
                startActivity(saleIntent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        // Returning true keeps the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        switch (item.getItemId()) {
            case (R.id.action_english):
                // The three help items each open their language's help URL from AppConfig through
                // ACTION_VIEW.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
                startActivity(intent);
                break;
            case (R.id.action_gujarati):
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusG));
                startActivity(intent);
                break;
            case (R.id.action_hindi):
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusH));
                startActivity(intent);
                break;
            case (R.id.action_rateus):
                // LicenseManager reads its context from a static field, so that field is assigned
                // before openMarketPage.
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
        }
        // Every item, handled or not, also goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
