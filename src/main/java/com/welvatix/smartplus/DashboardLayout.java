/*
 * Dashboard activity that reads stored settings from two SQLite helpers into static AppConfig
 * fields, shows the financial-year span, derives a device identifier, runs a license check and
 * opens other screens from its buttons and menu. onCreate runs the loaders in a fixed order:
 * printer settings from the year database, general settings from the company database, Bluetooth
 * settings, then the year dates, with the state list filled last. The loaders talk to each other
 * only through AppConfig and the static fields of other screens, such as login.screenTarget,
 * Invoice.voucherType and banklist.paymentMode. onResume re-reads the year dates from AppConfig,
 * so a year changed on another screen shows when the user returns.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.database.JsonDatabaseHelper;
import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class DashboardLayout extends AppCompatActivity {
    
    /**
     * Checked for null before use, since the layout lookup can return null.
     */
    private Toolbar toolbar;
    /**
     * Set from getDefaultAdapter in onCreate; null on devices with no Bluetooth, which
     * loadBluetoothSettings checks for.
     */
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Opened on the directory placed in DatabaseHelper.databaseDir just before it is built. It
     * supplies GenSetting, SmsSetup and the password check that guards the master, report and
     * setting screens.
     */
    DatabaseHelper appDb;
    /**
     * Static, so other classes can read it without this instance; onCreate resets it to empty
     * before the Bluetooth settings reload it.
     */
    public static String bluetoothAddress = "";
    StateDatabaseHelper stateDb;
    /**
     * Each entry holds two keys, "state" and "statecode". loadStates rebuilds it, and
     * loadGeneralSettings scans it to turn a state code into a name.
     */
    List<HashMap<String, String>> stateList = new ArrayList<>();
    TextView yearLabel;
    
    /**
     * Created only after the year dates parse in onCreate; onResume refreshes the label only when
     * both exist.
     */
    private Calendar fromDate,toDate;
    /**
     * Holds the parsed result of the last scanner return that came back with RESULT_OK.
     */
    IntentResult scanResult;
    /**
     * Opened on the path in AppConfig.yearPath; read for the btsetting table and the printer
     * fields of GenSetting.
     */
    com.welvatix.smartplus.util.DatabaseHelper settingsDb;

    
    /**
     * Writes the matching row's FIELD02 and FIELD03 into AppConfig.yearStartDate and yearEndDate.
     * String.valueOf turns a null code into the text null, so the query runs and simply matches
     * nothing. For example, a code ab'c is sent as 'ab''c'.
     */
    private void loadFinancialYear(String yearCode) {
        DatabaseHelper helper = new DatabaseHelper(this);
        // quotes are doubled so the code cannot break out of the SQL literal
        Cursor cursor = helper.query("Select * from plusf01 where FIELD01 = '" +
                String.valueOf(yearCode).replace("'", "''") + "'");
        // With no matching row, yearStartDate and yearEndDate keep their earlier values.
        // onCreate and onResume parse them as the period start and end.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            AppConfig.yearStartDate = cursor.getString(cursor.getColumnIndex("FIELD02"));
            AppConfig.yearEndDate = cursor.getString(cursor.getColumnIndex("FIELD03"));
        }
        cursor.close();
    }
    
    /**
     * Only the first btsetting row is read. Its btaddress goes into the static bluetoothAddress
     * and is also copied into AppConfig.fromDate.
     */
    private void loadBluetoothSettings() {
        try {
            Cursor cursor = this.settingsDb.rawQuery("Select * from btsetting");
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                bluetoothAddress = cursor.getString(cursor.getColumnIndex("btaddress"));
                AppConfig.fromDate = bluetoothAddress;
            }
            // With no adapter, bluetoothEnabled keeps its previous value. Exceptions here are only
            // printed, so startup goes on.
            if (this.bluetoothAdapter != null) {
                if (this.bluetoothAdapter.isEnabled()){
                    AppConfig.bluetoothEnabled = true;
                }else {
                    AppConfig.bluetoothEnabled = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Copies the first GenSetting row of the company database into the invoice, contact, GST and
     * currency fields of AppConfig, then loads SMS credentials when SMS type 1 is set. Fields are
     * assigned one by one, so an exception partway leaves the earlier fields updated and the later
     * ones unchanged, and the message is shown as a toast.
     */
    private void loadGeneralSettings() {
        try {
            Cursor cursor = this.appDb.queryTable("GenSetting");
            String str = "";
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                AppConfig.invoiceTitle = cursor.getString(cursor.getColumnIndex("InvTitle"));
                AppConfig.invoiceHeader1 = cursor.getString(cursor.getColumnIndex("Invheader1"));
                AppConfig.invoiceHeader2 = cursor.getString(cursor.getColumnIndex("Invheader2"));
                AppConfig.logoPath = cursor.getString(cursor.getColumnIndex("cmplogo"));
                AppConfig.invoiceFooter = cursor.getString(cursor.getColumnIndex("InvFooter"));
                AppConfig.smsNumber = cursor.getString(cursor.getColumnIndex("smsno"));
                AppConfig.tinNumber = cursor.getString(cursor.getColumnIndex("tinno"));
                AppConfig.printerAddress = cursor.getString(cursor.getColumnIndex("GstinNo"));
                AppConfig.companyMobile = cursor.getString(cursor.getColumnIndex("Mobile"));
                AppConfig.gstUserName = cursor.getString(cursor.getColumnIndex("GstInUserName"));
                AppConfig.companyStateCode = cursor.getString(cursor.getColumnIndex("StateCode"));
                AppConfig.lineFormat = cursor.getString(cursor.getColumnIndex("Licence1"));
                AppConfig.headerFormat = cursor.getString(cursor.getColumnIndex("Licence2"));
                AppConfig.companyStateCode = cursor.getString(cursor.getColumnIndex("StateCode"));
                // The scan has no break, so if two entries share a code the last one wins. An
                // empty code or an empty list leaves companyStateName unchanged.
                if (!AppConfig.companyStateCode.isEmpty() && !stateList.isEmpty()) {
                    for (int i = 0; i < stateList.size(); i++) {
                        String state = stateList.get(i).get("statecode");
                        if (AppConfig.companyStateCode.equals(state)) {
                            AppConfig.companyStateName = stateList.get(i).get("state");
                        }
                    }
                }
                // An empty bCategory falls back to "0", which onButtonClicker treats as the
                // single-screen Invoice.
                AppConfig.billCategory = !cursor.getString(cursor.getColumnIndex("bCategory")).isEmpty() ? cursor.getString(cursor.getColumnIndex("bCategory")) : "0";
                // Currency.getInstance accepts only ISO 4217 codes and throws for any other text.
                // The catch below then skips the symbol and the SMS step. For a valid code the
                // symbol follows the default locale, so "USD" gives "$" on a US-English device.
                if (!cursor.getString(cursor.getColumnIndex("sCurrency")).isEmpty()) {
                    AppConfig.currencyCode = cursor.getString(cursor.getColumnIndex("sCurrency"));
                    str = Currency.getInstance(AppConfig.currencyCode).getSymbol();
                } else {
                    AppConfig.currencyCode = "";
                }
                // str starts empty, so an empty sCurrency leaves an empty symbol.
                AppConfig.currencySymbol = str;
            }
            cursor.close();
            // smsType is filled from SmsType in loadPrinterSettings, so that method must
            // run before this one or the SmsSetup block is judged on a stale value.
            if (AppConfig.smsType.equals("1")) {
                // Only the first SmsSetup row is used.
                Cursor smsCursor = this.appDb.query("Select * from SmsSetup");
                smsCursor.moveToFirst();
                if (smsCursor.getCount() > 0) {
                    AppConfig.smsUserId = smsCursor.getString(smsCursor.getColumnIndex("UserId"));
                    AppConfig.smsPassword = smsCursor.getString(smsCursor.getColumnIndex("password"));
                    AppConfig.smsUrl = smsCursor.getString(smsCursor.getColumnIndex("URL"));
                    AppConfig.smsSenderId = smsCursor.getString(smsCursor.getColumnIndex("SenderId"));
                }
                smsCursor.close();
            }
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    
    
    /**
     * Copies the first GenSetting row of the year database into AppConfig. Every boolean here is
     * true exactly when its column holds "0". Any other value, including "1", gives false. The
     * method also maps the default bill type, picks the session timeout and builds three
     * DecimalFormats from decimal-place counts.
     */
    private void loadPrinterSettings() {
        String value;
        DecimalFormat format=null;
        try {
            Cursor cursor = this.settingsDb.queryTable("GenSetting");
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                AppConfig.posno = cursor.getString(cursor.getColumnIndex("posno"));
                AppConfig.invPrefix = cursor.getString(cursor.getColumnIndex("InvPrefix"));
                AppConfig.minStockLevel = cursor.getString(cursor.getColumnIndex("MinStockLevel"));
                AppConfig.billFormatCode = cursor.getString(cursor.getColumnIndex("billformatcode"));
                AppConfig.freeQtyEnabled = cursor.getString(cursor.getColumnIndex("fqrequired")).equals("0");
                AppConfig.isTaxInclusive = cursor.getString(cursor.getColumnIndex("AskQty")).equals("0");
                AppConfig.isAutoSave = cursor.getString(cursor.getColumnIndex("printlogo")).equals("0");
                AppConfig.printMrpSaving = cursor.getString(cursor.getColumnIndex("lPrintMRP")).equals("0");
                AppConfig.isFirstRun = cursor.getString(cursor.getColumnIndex("lMono")).equals("0");
                AppConfig.isAdminMode = cursor.getString(cursor.getColumnIndex("lPrintInvNo")).equals("0");
                AppConfig.defaultSalesAction = cursor.getInt(cursor.getColumnIndex("defaultaction"));
                AppConfig.defaultReceiptAction = cursor.getInt(cursor.getColumnIndex("defactionrec"));
                AppConfig.defaultPaymentAction = cursor.getInt(cursor.getColumnIndex("defactionpay"));
                AppConfig.defaultOrderAction = cursor.getInt(cursor.getColumnIndex("defactionorder"));
                AppConfig.defaultJournalAction = cursor.getInt(cursor.getColumnIndex("defactionjournal"));
                AppConfig.reportTitle = cursor.getString(cursor.getColumnIndex("pagetype"));
                AppConfig.printerType = cursor.getString(cursor.getColumnIndex("printertype"));
                AppConfig.rateType = cursor.getString(cursor.getColumnIndex("RateType"));
                AppConfig.printerIp = cursor.getString(cursor.getColumnIndex("printerip"));
                AppConfig.printTax = cursor.getString(cursor.getColumnIndex("lPrintTax")).equals("0");
                AppConfig.gstEnabled = cursor.getString(cursor.getColumnIndex("gstinrequied")).equals("0");
                // With GST on, the JSON database is prepared right here, during loading, before
                // the later columns are read.
                if (AppConfig.gstEnabled) {
                    JsonDatabaseHelper jsonDbHelper = new JsonDatabaseHelper(this);
                    jsonDbHelper.initDatabase();
                    jsonDbHelper.close();
                }
                AppConfig.gstInvoiceType = cursor.getString(cursor.getColumnIndex("invtype"));
                AppConfig.compositionScheme = cursor.getString(cursor.getColumnIndex("composition")).equals("0");
                AppConfig.compoundText = cursor.getString(cursor.getColumnIndex("compound"));
                AppConfig.compoundDate = cursor.getString(cursor.getColumnIndex("compounddt"));
                AppConfig.normalGstDate = cursor.getString(cursor.getColumnIndex("normalgstdt"));
                AppConfig.printGstSummary = cursor.getString(cursor.getColumnIndex("gstSummary")).equals("0");
                AppConfig.printHsn = cursor.getString(cursor.getColumnIndex("PrintHSN")).equals("0");
                AppConfig.printTotalSummary = cursor.getString(cursor.getColumnIndex("TotSummary")).equals("0");
                AppConfig.isTrialExpired = cursor.getString(cursor.getColumnIndex("laddcustomer")).equals("0");
                AppConfig.isRegistered = cursor.getString(cursor.getColumnIndex("lcashscroll")).equals("0");
                AppConfig.isEscPos = cursor.getString(cursor.getColumnIndex("lEscPOS")).equals("0");
                AppConfig.cutterCommand = cursor.getString(cursor.getColumnIndex("CutterCmd"));
                AppConfig.drawerCommand = cursor.getString(cursor.getColumnIndex("DrawerCmd"));
                AppConfig.printRate = cursor.getString(cursor.getColumnIndex("PrintRate")).equals("0");
                // Read later by loadGeneralSettings to decide whether SmsSetup is loaded.
                AppConfig.smsType = cursor.getString(cursor.getColumnIndex("SmsType"));
                AppConfig.deviceId = cursor.getString(cursor.getColumnIndex("UsbPrinter"));
                String type = cursor.getString(cursor.getColumnIndex("defbilltype"));
                int i = -1;
                // The one-character strings "0", "1" and "2" have hash codes 48, 49 and 50, their
                // char values. The equals checks confirm the match, and i stays -1 for any other
                // text.
                switch (type.hashCode()) {
                    case 48:
                        if (type.equals("0")) {
                            i = 0;
                        }
                        break;
                    case 49:
                        if (type.equals("1")) {
                            i = 1;
                        }
                        break;
                    case 50:
                        if (type.equals("2")) {
                            i = 2;
                        }
                        break;
                }
                // "0" maps to "R", "1" to "T" and "2" to "O". Any other defbilltype leaves
                // defaultBillType unchanged.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            value = "O";
                            AppConfig.defaultBillType=value;
                        }
                    } else {
                        value = "T";
                        AppConfig.defaultBillType=value;
                    }
                } else {
                    value = "R";
                    AppConfig.defaultBillType=value;
                }
                // A pagetype of "1" gives 40 minutes; anything else, including empty, gives 30.
                if (AppConfig.reportTitle.equals("1")) {
                    AppConfig.sessionTimeoutMinutes = 40;
                } else {
                    AppConfig.sessionTimeoutMinutes = 30;
                }
                // The count drives AppConfig.amountFormat. "0" gives pattern #0, whole numbers
                // only. Any other count N builds "%0Nd", and formatting 0 with it yields N zeros.
                // For example, "3" gives "000", so the pattern is #0.000 and 2.5 prints as 2.500.
                // A non-numeric count makes String.format throw, so the rest of the row is skipped
                // and a toast shows. An empty value keeps the earlier format.
                if (!cursor.getString(cursor.getColumnIndex("qtydecimal")).isEmpty()) {
                    if (cursor.getString(cursor.getColumnIndex("qtydecimal")).equals("0")) {
                        format=new DecimalFormat("#"+0);
                        AppConfig.amountFormat = format;
                    } else {
                        String str = "#"+0;
                        String str2 = "%0"+cursor.getString(cursor.getColumnIndex("qtydecimal"))+"d";
                        format = new DecimalFormat(str + '.' + String.format(str2,0));
                        AppConfig.amountFormat = format;
                    }
                }
                // Same scheme for AppConfig.rateFormat: "2" gives #0.00, so 7 prints as 7.00.
                if (!cursor.getString(cursor.getColumnIndex("ratedecimal")).isEmpty()) {
                    if (cursor.getString(cursor.getColumnIndex("ratedecimal")).equals("0")) {
                        format = new DecimalFormat("#"+0);
                        AppConfig.rateFormat=format;
                    } else {
                         format = new DecimalFormat("#"+0+'.'+String.format("%0"+cursor.getString(cursor.getColumnIndex("ratedecimal"))+"d",0));
                        AppConfig.rateFormat=format;
                    }
                }
                // Same scheme for AppConfig.numberFormat: "1" gives #0.0, so 12.34 prints as 12.3.
                if (!cursor.getString(cursor.getColumnIndex("amountdecimal")).isEmpty()) {
                    if (cursor.getString(cursor.getColumnIndex("amountdecimal")).equals("0")) {
                    format = new DecimalFormat("#0");
                    AppConfig.numberFormat=format;
                    } else {
                    format = new DecimalFormat("#0." + String.format("%0" + cursor.getString(cursor.getColumnIndex("amountdecimal")) + "d", Integer.valueOf(0)));
                    AppConfig.numberFormat = format;
                    }
                }
            }
            cursor.close();
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

      /**
       * moveToNext starts from before the first row, so it visits every row of StateMasterdb,
       * FIELD02 as the name and FIELD06 as the code. An empty table leaves an empty list. The list
       * is cleared first, so calling this again does not create duplicates.
       */
      public void loadStates() {
        String state, stateCode;
        this.stateList.clear();
        Cursor cursor = this.stateDb.query("Select * from StateMasterdb");
        while (cursor.moveToNext()) {
            HashMap<String, String> stateMap = new HashMap<>();
            state = cursor.getString(cursor.getColumnIndex("FIELD02"));
            stateCode = cursor.getString(cursor.getColumnIndex("FIELD06"));
            stateMap.put("state", state);
            stateMap.put("statecode", stateCode);
            this.stateList.add(stateMap);
        }
    }

    
    /**
     * Runs for every returned activity. The IntentIntegrator parse shows a dialog with contents
     * and format name, or a toast when it yields nothing. Then a scanner return with RESULT_OK
     * also shows the raw SCAN_RESULT extra in a toast and a second dialog, so one successful scan
     * can show two dialogs.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult scanResult =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanResult != null){
            // handle scan result
            String scl = scanResult.getContents();
            String scf = scanResult.getFormatName();
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setMessage(scl+"   "+ scf);
            ad.show();
        }else {
            Toast.makeText(getApplicationContext(),getString(R.string.msg_noscandata),Toast.LENGTH_SHORT).show();
        }
        
        if (resultCode == Activity.RESULT_OK) {
            // request code of the barcode scanner
            if (requestCode == 49374) {
                this.scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode,
                                intent);
                // get the result
                String scanContent = intent.getStringExtra("SCAN_RESULT");


                Toast.makeText(this, scanContent, Toast.LENGTH_SHORT).show();
                AlertDialog ad = new AlertDialog.Builder(this).create();
                ad.setMessage(scanContent);
                ad.show();
            }
        }
    }
    
    /**
     * Turns the tapped view's id into an Intent and starts it; an id not listed starts nothing.
     * The static fields of the target screens are set before startActivity, so those screens can
     * read them when they start.
     */
    public void onButtonClicker(View caller) {
        Intent intent = null;
        switch(caller.getId()){
            case R.id.master:{
                    // When a password is set, login opens instead, and screenTarget records which
                    // screen was asked for: MSCREEN here, RSCREEN for reports, SSCREEN for
                    // settings.
                    if (this.appDb.hasPassword()){
                        intent = new Intent(this,login.class);
                        login.screenTarget="MSCREEN";
                    }else {
                        intent = new Intent(this, MasterScreen.class);
                    }
                break;
            }
            case R.id.transaction:{
                intent = new Intent(this, transaction_screen.class);
                break;
            }
            case R.id.invoice:{
                // voucherType is set before the category check, so it is set even when no screen
                // opens.
                Invoice.voucherType = "SS";
                // Category "0" opens Invoice and "1" opens tab_invoice. Any other value leaves
                // intent null and nothing starts.
                if (AppConfig.billCategory.equals("0")){
                    intent = new Intent(this,Invoice.class);
                }else if (AppConfig.billCategory.equals("1")){
                    intent = new Intent(this,tab_invoice.class);
                  }
                break;
            }
            case R.id.cashbank:{
                    // Cleared before banklist opens, so it does not keep a value left by an
                    // earlier screen.
                    banklist.paymentMode = false;
                    intent = new Intent(this,banklist.class);
                break;
            }

            case R.id.reports:{
                if (this.appDb.hasPassword()){
                    intent = new Intent(this,login.class);
                    login.screenTarget="RSCREEN";
                }else {
                    intent = new Intent(this, report_screen.class);
                }
                break;
            }
            case R.id.setting:{
                if (this.appDb.hasPassword()){
                    intent = new Intent(this,login.class);
                    login.screenTarget="SSCREEN";
                }else {
                    intent = new Intent(this, SettingScreen.class);
                }
                break;
            }

        }
        if (intent != null){
            this.startActivity(intent);
        }

    }
    
    /**
     * After the layout, the static contexts are set first. Everything else runs in one try, and
     * any exception is only printed, leaving the dashboard shown with whatever was loaded before
     * the failure.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_layout);
        LicenseManager.myContext = getApplicationContext();
        UsbConnectionService.appContext = getApplicationContext();

        this.toolbar = findViewById(R.id.toolbar);

        yearLabel = findViewById(R.id.lblyr);

        try {
            // The static directory and path must be set before each helper is built; they select
            // the company and year databases named in AppConfig.
            DatabaseHelper.databaseDir=AppConfig.companyPath;
            appDb =  new DatabaseHelper(DashboardLayout.this);
            bluetoothAddress ="";
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            com.welvatix.smartplus.util.DatabaseHelper.databasePath= AppConfig.yearPath;
            settingsDb = new com.welvatix.smartplus.util.DatabaseHelper(this);
            // The order of these loaders matters: loadGeneralSettings reads smsType set
            // here, and loadFinancialYear needs yearNumber. All steps share one try, so the
            // first exception skips every later step.
            loadPrinterSettings();
            loadGeneralSettings();
            loadBluetoothSettings();
            loadFinancialYear(AppConfig.yearNumber);
            // A missing or badly formed year date throws ParseException here. That skips the
            // label, printer helper, device id, license check, toolbar setup and state loading.
            fromDate = Calendar.getInstance();
            toDate = Calendar.getInstance();
            fromDate.setTime(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
            toDate.setTime(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
            // Only the years are shown. A financial year spanning two calendar years shows both,
            // and one within a single calendar year shows the same year twice.
            yearLabel.setText(getString(R.string.msg_year)+" : "+fromDate.get(Calendar.YEAR)+" - "+
                    toDate.get(Calendar.YEAR));
            AppConfig.databaseHelper = new BillPrinter(this);
            // The context must be set before getDeviceId2, which reads system settings through it.
            DeviceIdHelper.context = getBaseContext();
            AppConfig.appSecret= DeviceIdHelper.getDeviceId2();
            // Pads short ids with leading zeros to 16 characters. For a 10-character id the format
            // is "%06d%s", giving six zeros followed by the id. Ids of 16 or more characters are
            // left as they are.
            if (AppConfig.appSecret.length()<16){
                AppConfig.appSecret=String.format("%0"+(16-
                                AppConfig.appSecret.length())+"d%s", 0,
                        AppConfig.appSecret);
            }
            final LicenseManager licenseManager = new LicenseManager();
            licenseManager.checkLicenseOnStartup();

            if(toolbar!=null) {
                // In demo mode the title is the app name plus the demo suffix. Otherwise it is
                // replaced by the invoice title, or by the bare app name when that title is empty.
                toolbar.setTitle(getResources().getString(R.string.app_name) + (AppConfig.syncEnabled ? " - "+ getString(R.string.title_demo) : " - "+getString(R.string.registered)));
                if (!AppConfig.syncEnabled){
                    toolbar.setTitle(AppConfig.invoiceTitle.isEmpty() ? getResources().getString(R.string.app_name) : AppConfig.invoiceTitle);
                }
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // The state list is filled last, after the settings loaders have already run.
            stateDb = new StateDatabaseHelper(this);
            loadStates();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return true;
    }
    
    /**
     * The three help items open their AppConfig URL in a viewer through ACTION_VIEW; every item
     * then falls through to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Intent browser = null;
        switch (item.getItemId()){
            case R.id.action_english: {
                browser = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
                startActivity(browser);
                break;
            }
            case R.id.action_hindi: {
                browser = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusH));
                startActivity(browser);
                break;
            }
            case R.id.action_gujarati: {
                browser = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlusG));
                startActivity(browser);
                break;
            }
            case R.id.action_rateus:{
                // myContext is switched from the application context set in onCreate to this
                // activity before the market page opens.
                LicenseManager.myContext=this;
                LicenseManager.openMarketPage();
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }
    
    /**
     * The last setTitle decides what shows. An empty invoice title gives the bare app name;
     * otherwise the invoice title gets the demo or registered suffix.
     */
    @Override protected void onResume() {
        super.onResume();

        if (toolbar!=null) {
            toolbar.setTitle(getResources().getString(R.string.app_name) + (AppConfig.syncEnabled ? " - "+getString(R.string.title_demo) : " - "+getString(R.string.registered)));
            if (!AppConfig.syncEnabled){
                toolbar.setTitle(AppConfig.invoiceTitle.isEmpty() ? getResources().getString(R.string.app_name) : AppConfig.invoiceTitle);
            }
            toolbar.setTitle(AppConfig.invoiceTitle.isEmpty() ? getResources().getString(R.string.app_name) : AppConfig.invoiceTitle+(AppConfig.syncEnabled ? " - "+getString(R.string.title_demo) : " - "+getString(R.string.registered)));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both stay null when onCreate failed before creating them, and then the label is left as
        // it is.
        if(fromDate!=null && toDate!=null){
            try {
                fromDate.setTime(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
                toDate.setTime(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            yearLabel.setText(getString(R.string.msg_year)+" : "+fromDate.get(Calendar.YEAR)+" - "+
                    toDate.get(Calendar.YEAR));
        }

    }

    /**
     * Static helper shared across the app. context must be set before any call, and the computed
     * id is cached in a static field for the life of the process.
     */
    public static class DeviceIdHelper {
        static Context context;
        private static String cachedDeviceId;

        /**
         * Reads ANDROID_ID on the first call and caches it. A read failure is swallowed, leaving
         * the cache empty. A cached value of "0" is replaced by generateDeviceId, and a non-null
         * result is written to the secure setting DeviceID.
         */
        public static String getDeviceId2() {
            if (cachedDeviceId == null) {
                try {
                    cachedDeviceId = Settings.Secure.getString
                            (context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if (cachedDeviceId.equals("0")) {
                cachedDeviceId = generateDeviceId();
                if (cachedDeviceId != null) {
                    Settings.Secure.putString(context.getContentResolver(), "DeviceID", cachedDeviceId);
                }
            }
            return cachedDeviceId;
        }

        /**
         * Hashes the UTF-8 bytes with SHA-1 and writes each byte as two uppercase hex digits, so
         * the result is always 40 characters. For example, a byte 0x0A becomes "0A".
         */
        public static String sha1Hex(final String toHash) {
            MessageDigest hash = null;
            try {
                hash = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            byte[] bytes = null;
            try {
                bytes = hash.digest(toHash.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final StringBuilder hashString = new StringBuilder();
            for (final byte b : bytes) {
                hashString.append(String.format("%02X", b));
            }
            return hashString.toString();
        }

        /**
         * Picks the first usable source and hashes it with sha1Hex. ANDROID_ID is used unless it
         * is null or the listed constant; the telephony device id comes next; a random long is the
         * last resort.
         */
        private static String generateDeviceId() {
            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String id;

            if (!"9774d56d682e549c".equals(androidId) && androidId != null) {
                id = androidId;
            } else {
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                if (deviceId != null) {
                    id = deviceId;
                } else {
                    // The long can be negative, so the text may start with a minus sign. This id
                    // changes on every call, and only the cache in getDeviceId2 keeps it stable
                    // within a process.
                    id = String.valueOf(new Random().nextLong());
                }
            }

            return sha1Hex(id);
        }

    }
}
