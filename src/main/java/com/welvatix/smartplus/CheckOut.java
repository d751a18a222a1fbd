/*
 * Checkout screen for a bill. It takes the total, MRP total, bill dates and bill type from the
 * launching intent, builds one amount field per MethodMaster row, and tracks how much of the total
 * those fields still leave unpaid. The save menu item runs validateAndSave, which calls saveBill
 * and then produces the chosen output: a PDF, an image, a printout through PrintTask, or a
 * message. Voucher state lives in public static fields that the caller sets before launch, and it
 * is copied into BillPrinter's static fields during the save. Because of that, the statics must be
 * set before onCreate, and they persist between checkouts.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.c.Logger;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.PrinterManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import com.itextpdf.text.DocumentException;

public class CheckOut extends AppCompatActivity {
    /**
     * Static list adapter that this file only reads. saveBill hands it to both
     * AppConfig.databaseHelper.itemAdapter and BillPrinter.listAdapter.
     */
    public static SimpleAdapter staticAdapter;
    private static final byte[] raw = {10};
    private static Paint paint;
    public static PrinterSession printerSession = null;
    public static byte[] escStyleCmd = {27, 42, 33, 100, 0};
    public static byte[] emptyBytes = new byte[0];
    public static byte[] escSpacingDefaultCmd = {27, 51, 24};
    public static byte[] escSpacingCmd = {27, 51, 30};
    /**
     * For a new bill this is empty until saveBill forms voucherType plus 10 random digits, and
     * then it is replaced by the value returned from saveVoucher or saveInvoice. In edit mode it
     * names the stored voucher whose T41Type rows prefill the method fields and which saveBill
     * cancels before writing again.
     */
    public static String voucherNo = "";
    public static String series = "";
    /**
     * Voucher code compared against "SS", "PP", "OS" and "OP" in this file. It decides which
     * layouts onCreate shows, the payment mode and advance handling in saveBill, and the counter
     * key.
     */
    public static String voucherType = "";
    public static String partyBillNo = "";
    /**
     * Both dates are held as yyyy-MM-dd strings. partyBillDate is paired with billDateButton and
     * billDate with partyDateButton, both in onCreate and in applyPickedDate.
     */
    public static String partyBillDate = "";
    public static String billDate = "";
    public static String lastPartyName = "";
    /**
     * Customer name typed in customerNameEdit. validateAndSave reads it just before saving and
     * clears it after the output step.
     */
    public static String partyAccount = "";
    public static String extraText = "";
    /**
     * Account code (AccountMaster FIELD01) of the chosen party, where empty means no party.
     * saveBill sets it itself when it creates or looks up an account from the typed name.
     */
    public static String partyCode = "";
    /**
     * When true, onCreate keeps balanceAmount at 0 and shows the stored dates, buildMethodFields
     * prefills amounts, saveBill cancels and rewrites voucherNo, and the bill counter is not
     * advanced.
     */
    public static boolean isEdit = false;
    /**
     * Static so the request survives until this activity's next onResume, which clears it and
     * finishes.
     */
    public static boolean pendingFinish = false;
    public static double cashPaid = 0.0d;
    public static double cardPaid = 0.0d;
    public static double chequePaid = 0.0d;
    public static double bankPaid = 0.0d;
    public static double creditPaid = 0.0d;
    public static double otherPaid = 0.0d;
    public static String printFormat = "";
    public static String defaultBillType = "R";
    /**
     * Total minus the sum of the method fields, recomputed by calculateMethodTotal. For "SS"
     * vouchers validateAndSave accepts only exactly 0. For example, a total of 500 with 300 cash
     * and 200 card leaves 0.
     */
    double balanceAmount = 0.0d;
    String billDateSql;
    String billTypeCode = "";
    List<HashMap<String, String>> billTypeList = new ArrayList();
    Spinner billTypeSpinner;
    SimpleAdapter billTypeSltAdapter;
    /**
     * Running sum of every non-empty method field, rebuilt from zero on each calculateMethodTotal
     * call.
     */
    double creditAmount = 0.0d;
    AutoCompleteTextView customerNameEdit;
    private DatePickerDialog.OnDateSetListener datePickerListener;
    /**
     * Amount typed in the method field whose hint marks it as debit. A positive value requires a
     * party and turns an "SS" bill into a DEBIT payment in saveBill.
     */
    double debitAmount3 = 0.0d;
    double roundOffAmount = 0.0d;
    private int endDay;
    private int endMonth;
    private int endYear;
    EditText enterAmountEdit;
    private boolean hasPrinterSession = false;
    int limit20Pct;
    int limit30Pct;
    int limit30PctAlt;
    int limit40Pct;
    int limit50Pct;
    int limit60Pct;
    int limit70Pct;
    int limit7Pct;
    private Toolbar toolbar;
    PrinterManager printHelper;
    final Random random = new Random();
    double totalAmount = 0.0d;
    List<HashMap<String, String>> partyItems = new ArrayList();
    SimpleAdapter partyAdapter;
    List<HashMap<String, String>> list = new ArrayList();
    ProgressDialog progress;
    String taxreference = "";
    private Calendar calendar;
    double discnetamount = 0.0d;
    double expamt = 0.0d;
    double gsttax = 0.0d;
    double mrpamount = 0.0d;
    double netamount = 0.0d;
    Button billDateButton;
    SimpleAdapter accountMasterAdapter;
    Button partyDateButton;
    LinearLayout smslayout;
    LinearLayout purclayout;
    CheckBox customerCheck;
    CheckBox pdfCheck;
    CheckBox imageCheck;
    CheckBox printCheck;
    DatabaseHelper database;
    EditText billNoEdit;
    Button accountButton;
    private int startYear;
    private int startMonth;
    private int startDay;
    TextView totalAmountView;
    TextView remainingView;
    TextView returnView;
    AutoCompleteTextView mobileEdit;
    LinearLayout methodLayout;
    EditText methodInput;
    int dateButtonId;
    String activeMethodHint;
    /**
     * MethodMaster cursor opened by buildMethodFields and kept open. calculateMethodTotal and
     * saveBill walk it again to find each field by its MethodCode id, so buildMethodFields must
     * run before either of them.
     */
    Cursor methodCursor;
    List<HashMap<String, String>> contraItems = new ArrayList();
    String accid = "";
    /**
     * Parses ledger row dates in computeAccountBalance.
     */
    SimpleDateFormat dateFormatiso = new SimpleDateFormat("yyyy-MM-dd");
    String partyBillDateSql;
    int accmid = 0;
    int position_id = 0;

    /**
     * Each limit is AppConfig.sessionTimeoutMinutes times a fraction, cut toward zero by the int
     * cast. With 30 minutes, limit7Pct is (int) 2.1 = 2 and limit50Pct is 15. The values are fixed
     * when the activity is constructed, so a later change to the setting does not reach an
     * existing instance.
     */
    public CheckOut() {
        double d = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d);
        this.limit7Pct = (int) (d * 0.07d);
        double d2 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d2);
        this.limit50Pct = (int) (d2 * 0.5d);
        double d3 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d3);
        this.limit20Pct = (int) (d3 * 0.2d);
        double d4 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d4);
        this.limit30Pct = (int) (d4 * 0.3d);
        double d5 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d5);
        this.limit40Pct = (int) (d5 * 0.4d);
        double d6 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d6);
        this.limit60Pct = (int) (d6 * 0.6d);
        double d7 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d7);
        this.limit30PctAlt = (int) (d7 * 0.3d);
        double d8 = (double) AppConfig.sessionTimeoutMinutes;
        Double.isNaN(d8);
        this.limit70Pct = (int) (d8 * 0.7d);
        // Created here, before onCreate, because onCreateDialog passes the same listener to both
        // date dialogs.
        this.datePickerListener = new CheckOutDateListener(this);
    }

    /**
     * Returns the Amount of the first T41Type row that matches the voucher and method code, or 0.0
     * when there is none. buildMethodFields uses it to prefill fields in edit mode.
     */
    private double getAmountForMethod(String str, int i) {
        double d = 0.0d;
        Cursor rawQuery = this.database.rawQuery("Select * from T41Type where VouNumber = '" + str + "' and MethodCode = '" + i + "'");
        // The cursor is positioned first but read only when getCount is positive, so an empty
        // result returns 0.0 without touching a column.
        rawQuery.moveToFirst();
        if (rawQuery.getCount() > 0) {
            d = rawQuery.getDouble(rawQuery.getColumnIndex("Amount"));
        }
        // Closed here because the cursor is local to this lookup, unlike methodCursor.
        rawQuery.close();
        return d;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_out);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. The up arrow is enabled only when it is present.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.database = new DatabaseHelper(this);
        this.printHelper = new PrinterManager();
        AppConfig.printerAddress.isEmpty();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Formatting with AppConfig.numberFormat and parsing back leaves totalAmount with only
            // the precision that format prints. Double.valueOf needs the formatted text to be a
            // plain decimal.
            this.totalAmount = Double.valueOf(AppConfig.numberFormat.format(extras.getDouble("total"))).doubleValue();
            this.mrpamount = extras.getDouble("mrptotal");
            // In edit mode balanceAmount stays 0.0 until a method field change triggers
            // calculateMethodTotal, so an unchanged edited "SS" bill passes the balance check.
            if (!isEdit) {
                this.balanceAmount = this.totalAmount;
            }
            partyBillNo = extras.getString("pbillno");
            partyBillDate = extras.getString("pbilldate");
            billDate = extras.getString("billdate");
            this.billTypeCode = extras.getString("billtype");
            // BillPrinter totals are set now and again in saveBill, so they match this screen even
            // before a save.
            BillPrinter.grandTotal = this.totalAmount;
            BillPrinter.mrpTotal = this.mrpamount;
        }
        try {
            // The result of connectPrinter is stored in AppConfig.isDemoMode, and PrintTask later
            // reads that flag to decide whether it can print.
            if (!AppConfig.printerAddress.isEmpty() && !AppConfig.isDemoMode && LicenseManager.isBluetoothEnabled()) {
                AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
            } else if (this.hasPrinterSession && LicenseManager.isBluetoothEnabled()) {
                AppConfig.databaseHelper.finishPrinting();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        this.progress = new ProgressDialog(this);
        this.billTypeSpinner = (Spinner) findViewById(R.id.cmbbilltype);
        this.billTypeSpinner.setOnItemSelectedListener(new BillTypeSelectedListener(this));
        this.billNoEdit = (EditText) findViewById(R.id.txtbillno);
        this.billNoEdit.setText(partyBillNo);
        this.billDateButton = (Button) findViewById(R.id.btnbilldate);
        this.partyDateButton = (Button) findViewById(R.id.btndate);
        this.accountButton = (Button) findViewById(R.id.btnacc);
        this.customerNameEdit = (AutoCompleteTextView) findViewById(R.id.txtcustname);
        this.customerNameEdit.setText(partyAccount);
        // Needs billTypeCode from the extras. Without extras the code stays empty and the spinner
        // keeps position 0.
        setupBillTypeSpinner();
        // Edit mode shows the stored ISO dates in the short format. The literal text "null" is
        // treated like a missing bill date, and a parse failure leaves the button text as it is.
        if (isEdit) {
            try {
                if (!(partyBillDate == null || partyBillDate.isEmpty() || partyBillDate.equals("null"))) {
                    this.billDateButton.setText(AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(partyBillDate)));
                }
                if (!(billDate == null || billDate.isEmpty())) {
                    this.partyDateButton.setText(AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(billDate)));
                }
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            if (!partyCode.isEmpty()) {
                this.accountButton.setText(AppConfig.databaseHelper.getAccountName(partyCode));
            }
        } else {
            // A new bill starts both dates at today: dd-MM-yyyy on the buttons and ISO form in the
            // static strings that saveBill and computeAccountBalance use.
            this.billDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());
            partyBillDate = AppConfig.isoDateFormat.format(new Date()).toString();
            this.partyDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());
            billDate = AppConfig.isoDateFormat.format(new Date()).toString();
        }
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH. Both date
        // dialogs open on today, whatever dates the buttons show.
        this.calendar = Calendar.getInstance();
        this.startYear = this.calendar.get(1);
        this.startMonth = this.calendar.get(2);
        this.startDay = this.calendar.get(5);
        this.endYear = this.calendar.get(1);
        this.endMonth = this.calendar.get(2);
        this.endDay = this.calendar.get(5);
        this.mobileEdit = (AutoCompleteTextView) findViewById(R.id.txtmobileno);
        this.smslayout = (LinearLayout) findViewById(R.id.smslayout);
        this.purclayout = (LinearLayout) findViewById(R.id.purclayout);
        // Hidden at first. The customer checkbox listener controls its visibility afterwards.
        this.smslayout.setVisibility(View.GONE);
        this.customerCheck = (CheckBox) findViewById(R.id.chkcustomer);
        this.customerCheck.setOnCheckedChangeListener(new LayoutVisibilityListener(this));
        this.pdfCheck = (CheckBox) findViewById(R.id.chkpdf);
        this.imageCheck = (CheckBox) findViewById(R.id.chkimage);
        this.printCheck = (CheckBox) findViewById(R.id.chkprint);
        this.totalAmountView = (TextView) findViewById(R.id.txttotalamt);
        // The total is shown formatted, while the remaining amount starts as the raw total until a
        // field change recomputes it.
        this.totalAmountView.setText(String.valueOf(AppConfig.numberFormat.format(this.totalAmount)));
        this.remainingView = (TextView) findViewById(R.id.txtremain);
        this.remainingView.setText(String.valueOf(this.totalAmount));
        this.returnView = (TextView) findViewById(R.id.txtreturn);
        this.enterAmountEdit = (EditText) findViewById(R.id.enteramt);
        this.enterAmountEdit.addTextChangedListener(new AmountDifferenceWatcher(this));
        this.enterAmountEdit.setOnFocusChangeListener(new CheckOutCalcFocusListener(this));
        paint = new Paint();
        paint.setColor(-16777216);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(6.0f);
        paint.setTextScaleX(0.0f);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        this.methodLayout = (LinearLayout) findViewById(R.id.methodlayout);
        LinearLayout listinvlayout = (LinearLayout) findViewById(R.id.listinvlayout);
        // Runs after methodLayout is found and before the voucher type hides or shows that layout,
        // so the fields and methodCursor exist for every voucher type.
        buildMethodFields();
        // "SS" shows the total, method, and remaining sections, and the entered amount and return
        // rows appear only when AppConfig.isRegistered. "PP" shows only the purchase section. Any
        // other type also hides the print and bill type rows.
        if (voucherType.equals("SS")) {
            if (!AppConfig.isRegistered) {
                this.enterAmountEdit.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.returnlayout)).setVisibility(View.GONE);
            } else {
                this.enterAmountEdit.setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.returnlayout)).setVisibility(View.VISIBLE);
            }
            this.purclayout.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.totallayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.methodlayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.remlayout)).setVisibility(View.VISIBLE);
        } else if (voucherType.equals("PP")) {
            this.purclayout.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.totallayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.methodlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.remlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.returnlayout)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.enteramt)).setVisibility(View.GONE);
        } else {
            this.purclayout.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.totallayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.methodlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.remlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.returnlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.printlayout)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.typelayout)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.enteramt)).setVisibility(View.GONE);
        }
        // Runs last, after customerNameEdit is found, so the autocomplete gets its adapter and
        // item listener.
        setupAccountSearch();
    }

    /**
     * Spinner positions 0, 1 and 2 carry codes "0", "1" and "2", which saveBill maps to R, T and
     * O. An incoming letter code is matched to its position. Any other non-empty code is used as
     * Integer.parseInt(AppConfig.defaultBillType), which throws unless that setting is numeric.
     */
    private void setupBillTypeSpinner() {
        this.billTypeList.clear();
        HashMap hashMap = new HashMap();
        hashMap.put("btname", AppConfig.gstEnabled ? getString(R.string.label_billofsupply) : getString(R.string.label_retail));
        hashMap.put("btcode", "0");
        this.billTypeList.add(hashMap);
        HashMap hashMap2 = new HashMap();
        hashMap2.put("btname", getString(R.string.label_tax));
        hashMap2.put("btcode", "1");
        this.billTypeList.add(hashMap2);
        HashMap hashMap3 = new HashMap();
        hashMap3.put("btname", getString(R.string.label_other));
        hashMap3.put("btcode", "2");
        this.billTypeList.add(hashMap3);
        this.billTypeSltAdapter = new SimpleAdapter(getBaseContext(), this.billTypeList, android.R.layout.simple_list_item_2, new String[]{"btname", "btcode"}, new int[]{android.R.id.text1});
        this.billTypeSltAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.billTypeSpinner.setAdapter(this.billTypeSltAdapter);
        if (!this.billTypeCode.isEmpty()) {
            // 65535 (the largest char value) marks "no letter matched". A one-letter string's
            // hashCode is its char value, so 79, 82 and 84 are the hashes of "O", "R" and "T", and
            // equals confirms each match.
            char c = 65535;
            int hashCode = this.billTypeCode.hashCode();
            if (hashCode != 79) {
                if (hashCode != 82) {
                    if (hashCode == 84 && this.billTypeCode.equals("T")) {
                        c = 1;
                    }
                } else if (this.billTypeCode.equals("R")) {
                    c = 0;
                }
            } else if (this.billTypeCode.equals("O")) {
                c = 2;
            }
            if (c != 0) {
                if (c == 1) {
                    this.billTypeSpinner.setSelection(1);
                } else if (c == 2) {
                    this.billTypeSpinner.setSelection(2);
                } else {
                    this.billTypeSpinner.setSelection(Integer.parseInt(AppConfig.defaultBillType));
                }
            } else {
                this.billTypeSpinner.setSelection(0);
            }
        }
    }

    /**
     * Takes year, month and day in that order. The month is written as given, with no offset
     * applied. Month 3, day 5 shows as "05-03-" plus the year on the button and is stored as the
     * year plus "-03-05".
     */
    final void applyPickedDate(int i, int i2, int i3) {
        try {
            // dateButtonId comes from setDate. The bill date button writes partyBillDate, and any
            // other button writes billDate.
            if (this.dateButtonId == R.id.btnbilldate) {
                this.billDateButton.setText(String.format("%02d", new Object[]{Integer.valueOf(i3)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(i2)}) + "-" + i);
                this.billDateSql = i + "-" + String.format("%02d", new Object[]{Integer.valueOf(i2)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(i3)});
                partyBillDate = this.billDateSql;
                return;
            }
            this.partyDateButton.setText(String.format("%02d", new Object[]{Integer.valueOf(i3)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(i2)}) + "-" + i);
            this.partyBillDateSql = i + "-" + String.format("%02d", new Object[]{Integer.valueOf(i2)}) + "-" + String.format("%02d", new Object[]{Integer.valueOf(i3)});
            billDate = this.partyBillDateSql;
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Returns true once the bill is saved; a failed save shows its error and returns false. */
    private boolean saveBill() {
        String str;
        try {
            // At this point debitAmount3 still holds the value from buildMethodFields or from an
            // earlier save attempt; the loop below refreshes it. A debit with no party stops the
            // save before anything is written or an edited voucher is cancelled.
            if (this.debitAmount3 > 0.0d && partyCode.isEmpty()) {
                return false;
            }
            // Every filled method field is parsed first, so text that is not numeric throws before
            // an edited voucher is cancelled.
            for (int i = 0; i < this.methodLayout.getChildCount(); i++) {
                String typed = ((EditText) this.methodLayout.getChildAt(i)).getText().toString();
                if (!typed.isEmpty()) Double.valueOf(typed);
            }
            if (isEdit && !voucherNo.isEmpty()) {
                AppConfig.databaseHelper.cancelVoucher(voucherNo);
            }
            // The helper's adapter and context are pointed at this activity before saveVoucher or
            // saveInvoice is called.
            AppConfig.databaseHelper.itemAdapter = staticAdapter;
            AppConfig.databaseHelper.context = this;
            // BillPrinter's static fields are loaded from this screen's statics in one place, so a
            // value changed after this point does not reach them unless it is assigned again
            // below.
            BillPrinter.invoiceNo = series;
            BillPrinter.grandTotal = this.totalAmount;
            BillPrinter.mrpTotal = this.mrpamount;
            BillPrinter.totalTax = cashPaid;
            BillPrinter.totalDiscount = cardPaid;
            BillPrinter.customerCode = partyBillNo;
            BillPrinter.customerName = partyBillDate;
            BillPrinter.billDate = billDate;
            BillPrinter.cashLabel = partyAccount;
            BillPrinter.docType = voucherType;
            BillPrinter.partyCode = partyCode;
            str = this.billTypeCode;
            // The digit codes "0", "1" and "2" hash to 48, 49 and 50, their char values. For any
            // other code, BillPrinter.billType keeps whatever it held before.
            char c = 65535;
            switch (str.hashCode()) {
                case 48:
                    if (str.equals("0")) {
                        c = 0;
                    }
                    break;
                case 49:
                    if (str.equals("1")) {
                        c = 1;
                    }
                    break;
                case 50:
                    if (str.equals("2")) {
                        c = 2;
                    }
                    break;
            }
            if (c != 0) {
                if (c == 1) {
                    BillPrinter.billType = "T";
                } else if (c == 2) {
                    BillPrinter.billType = "O";
                }
            } else {
                BillPrinter.billType = "R";
            }
            if (!isEdit) {
                // Only new vouchers get a number here. An edited voucher keeps voucherNo, and its
                // old rows were cancelled above.
                voucherNo = voucherType + AppConfig.databaseHelper.randomDigits(10);
            }
            // With AppConfig.isTrialExpired set, no cash account chosen and a typed name, the name
            // becomes an account. A unique name gets a new AccountMaster row with code "AM" plus 6
            // random digits and FIELD07 'PR', so showAccountDialog lists it later. Otherwise the
            // FIELD01 of the existing account with that FIELD02 is used.
            if (AppConfig.isTrialExpired && BillPrinter.cashAccount.isEmpty() && !partyAccount.isEmpty()) {
                if (LicenseManager.isAccountNameUnique(partyAccount)) {
                    this.accid = "AM" + new BillPrinter(this).randomDigits(6);
                    // Quotes in the typed name are doubled so the SQL literal stays intact
                    this.database.executeWrite("Insert into AccountMaster (FIELD01 , FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 ,FIELD11 ,FIELD12 ,FIELD13 ,FIELD14 ,FIELD15 ,FIELD16, FIELD17 ,FIELD18 ,FIELD19 ,FIELD20 ,FIELD21 ,FIELD22, FIELD31 ,FIELD32 ,FIELD33 ,FIELD34 ,FIELD51 , FIELD52, FIELD80 ,FIELD90 ,FIELD97 ,FIELD98 ,FIELD99,ADDRESS ,MOBILE ,PINCODE ,EMAIL ,WEBSITE,ldefault,Licence1,Licence2,PanNo,GSTNo,RegisterType) VALUES ('" + this.accid + "','" + partyAccount.replace("'", "''") + "','','B','G0000013','G0000010','PR','1','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','1','','','','','')");
                } else {
                    this.accid = AppConfig.databaseHelper.lookupAccountField("FIELD02", partyAccount, "FIELD01");
                }
                BillPrinter.cashAccount = this.accid;
                partyCode = this.accid;
            }
            // Each method field that has text adds one T41Type row, keyed by the voucher number
            // and the MethodCode used as the field's view id. The debit amount is read afresh, so
            // a debit field cleared on an edited bill leaves none.
            this.debitAmount3 = 0.0d;
            // methodCursor must hold MethodMaster rows from buildMethodFields. With no rows, no
            // T41Type rows are written and debitAmount3 stays 0.
            if (this.methodCursor.getCount() > 0) {
                this.methodCursor.moveToFirst();
                while (!this.methodCursor.isAfterLast()) {
                    if (!(((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))) == null || ((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getText().toString().isEmpty())) {
                        this.database.executeWrite("Insert into T41Type (VouNumber,MethodCode,Amount) Values('" + voucherNo + "','" + this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")) + "','" + Double.valueOf(((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getText().toString()).doubleValue() + "')");
                        if (((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getHint().toString().equals("DEBIT")) {
                            this.debitAmount3 = Double.valueOf(((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getText().toString()).doubleValue();
                        }
                    }
                    this.methodCursor.moveToNext();
                }
            }
            // "SS" with a positive debit amount gives DEBIT, "PP" with a party gives DEBIT, and
            // everything else gives CASH. For example, an "SS" bill paid 300 cash with an empty
            // debit field is CASH.
            BillPrinter.paymentMode = (!voucherType.equals("SS") || this.debitAmount3 <= 0.0d) ? (!voucherType.equals("PP") || partyCode.isEmpty()) ? "CASH" : "DEBIT" : "DEBIT";
            // billTypeCode switches from the spinner's digit code to a letter here. An empty
            // billType falls back to AppConfig.defaultBillType, and the check that follows forces
            // "T" for any DEBIT bill that has a tax reference, whatever was chosen.
            if (BillPrinter.billType.isEmpty()) {
                if (BillPrinter.paymentMode.equals("DEBIT")) {
                    if (!this.taxreference.isEmpty()) {
                        this.billTypeCode = "T";
                    } else {
                        this.billTypeCode = AppConfig.defaultBillType;
                    }
                } else {
                    this.billTypeCode = AppConfig.defaultBillType;
                }
            } else {
                this.billTypeCode = BillPrinter.billType;
            }
            if (BillPrinter.paymentMode.equals("DEBIT") && !this.taxreference.isEmpty()) {
                this.billTypeCode = "T";
            }
            // The party defaults to AppConfig.cashAccountCode. Only "PP" vouchers with a chosen
            // party replace it.
            BillPrinter.partyCode = AppConfig.cashAccountCode;
            if (voucherType.equals("PP") && !partyCode.isEmpty()) {
                BillPrinter.partyCode = partyCode;
            }
            // An advance is recorded only when BillPrinter.advanceAccCode is still empty. "SS"
            // uses the debit field amount and "PP" the whole total. validateAndSave resets these
            // fields after output, so they do not carry over to the next bill.
            if ((voucherType.equals("SS") && this.debitAmount3 > 0.0d && !partyCode.isEmpty() && BillPrinter.advanceAccCode.isEmpty())
                    || (voucherType.equals("PP") && !partyCode.isEmpty() && BillPrinter.advanceAccCode.isEmpty())) {
                BillPrinter.advanceAccCode = partyCode;
                if (voucherType.equals("SS")) {
                    BillPrinter.advanceAmount2 = this.debitAmount3;
                } else {
                    BillPrinter.advanceAmount2 = this.totalAmount;
                    BillPrinter.partyCode = partyCode;
                }
            }
            BillPrinter.voucherNumber = voucherNo;
            BillPrinter.listAdapter = staticAdapter;
            // With AppConfig.gstEnabled the extra amounts and format go to BillPrinter and
            // saveVoucher stores the bill. Otherwise saveInvoice does. Either way the returned
            // string becomes the voucher number.
            if (AppConfig.gstEnabled) {
                BillPrinter.extraRemark = printFormat;
                BillPrinter.amountNine = chequePaid;
                BillPrinter.amountEight = bankPaid;
                BillPrinter.amountEleven = creditPaid;
                str = AppConfig.databaseHelper.saveVoucher(voucherNo);
            } else {
                str = AppConfig.databaseHelper.saveInvoice(voucherNo);
            }
            voucherNo = str;
            if (!isEdit) {
                // The counter key is the bill-type letter plus "B", for example "TB" for a tax
                // bill, and "TB" for an order (OS, OP), whose number BillPrinter takes from it. Only
                // new vouchers advance it, so editing a bill does not use up a number.
                LicenseManager.updateCounter(voucherType, voucherType.equals("OS") || voucherType.equals("OP") ? "TB" : this.billTypeCode + "B");
            }
            Intent intent = new Intent();
            intent.putExtra("lsaved", true);
            intent.putExtra("lprint", this.printCheck.isChecked());
            // -1 is RESULT_OK. The caller reads "lsaved" and "lprint" only when every step above
            // succeeded; an exception leaves the result unset.
            setResult(-1, intent);
            return true;
        } catch (Exception e) {
            Logger.error("CHECKOUT", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void setupAccountSearch() {
        // Row 0 is a placeholder entry with code "0", followed by every AccountMaster row as name
        // and FIELD01 code.
        Cursor rawQuery = this.database.rawQuery("select * from AccountMaster");
        rawQuery.moveToFirst();
        this.contraItems.clear();
        HashMap hashMap = new HashMap();
        hashMap.put("oppaccname", getString(R.string.sel_cashparty));
        hashMap.put("oppacccode", "0");
        this.contraItems.add(hashMap);
        while (!rawQuery.isAfterLast()) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put("oppaccname", rawQuery.getString(rawQuery.getColumnIndex("FIELD02")));
            hashMap2.put("oppacccode", rawQuery.getString(rawQuery.getColumnIndex("FIELD01")));
            this.contraItems.add(hashMap2);
            rawQuery.moveToNext();
        }
        // Only the first key, the account name, is bound, because the view id array has a single
        // entry. The code stays in the map for the item listener.
        this.accountMasterAdapter = new SimpleAdapter(getBaseContext(), this.contraItems, R.layout.row_category_list, new String[]{"oppaccname", "oppacccode", "clbal"}, new int[]{R.id.catname});
        this.customerNameEdit.setAdapter(this.accountMasterAdapter);
        // Suggestions appear after one typed character.
        this.customerNameEdit.setThreshold(1);
        this.customerNameEdit.setOnItemClickListener(new CheckOutPartyItemListener(this));
    }

    /**
     * Sets BillPrinter.previousBalance to the party's balance up to billDate, or leaves it empty
     * when the balance is zero or a step fails. Credit is summed in d and d3 and debit in d2 and
     * d4. Rows dated before billDate join the opening sides, and rows on billDate form the day's
     * movement.
     */
    private void computeAccountBalance() {
        double d;
        double d2;
        double d3;
        double d4;
        Cursor rawQuery2;
        try {
            BillPrinter.previousBalance = "";
            Date parse = new SimpleDateFormat("yyyy-MM-dd").parse(billDate);
            String str2 = "Select * from AccountMaster where FIELD01 = '" + partyCode + "'";
            Cursor rawQuery = this.database.rawQuery(str2);
            rawQuery.moveToFirst();
            d = 0.0d;
            d2 = 0.0d;
            // AccountMaster FIELD90 is the opening balance. A positive value counts as credit, and
            // zero or negative is counted at its absolute value as debit.
            if (rawQuery.getCount() > 0) {
                if (rawQuery.getDouble(rawQuery.getColumnIndex("FIELD90")) > 0.0d) {
                    d = Double.valueOf(AppConfig.numberFormat.format(rawQuery.getDouble(rawQuery.getColumnIndex("FIELD90")))).doubleValue() + 0.0d;
                } else {
                    d2 = Double.valueOf(AppConfig.numberFormat.format(Math.abs(rawQuery.getDouble(rawQuery.getColumnIndex("FIELD90"))))).doubleValue() + 0.0d;
                }
            }
            rawQuery.close();
            // Ledger rows for partyCode from AppConfig.fromDate through billDate, in date order.
            // Later rows are not returned.
            String str3 = "select T01.*,CASE(T01.field06) WHEN 'D' THEN T01.field05 * -1 ELSE T01.field05 END as VAMT,T41.FIELD21 as T41FIELD21,T41.FIELD06 as T41FIELD06,T41.FIELD04 as T41FIELD04,T41.FIELD12,T41.FIELD16 as T41FIELD16,T41.FIELD30 AS T41FIELD30,T41.FIELD31 as T41FIELD31,AM.FIELD02 as ANAME,T41.FIELD51 as T41FIELD51 from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04 where T01.FIELD03 = '" + partyCode + "' and (T41.FIELD02 between date('" + AppConfig.fromDate + "') and date('" + AppConfig.isoDateFormat.format(parse) + "')) order by T01.FIELD02 ASC,ABS(SUBSTR(T41.FIELD12,2))";
            rawQuery2 = this.database.rawQuery(str3);
            rawQuery2.moveToFirst();
            d3 = 0.0d;
            d4 = 0.0d;
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Date date = null;
            while (!rawQuery2.isAfterLast()) {
                Date parse2 = null;
                Date parse3;
                try {
                    // parse2 and parse3 both hold billDate, so the second branch below matches
                    // rows dated exactly on billDate.
                    date = this.dateFormatiso.parse(rawQuery2.getString(rawQuery2.getColumnIndex("T01.FIELD02")));
                    parse2 = new SimpleDateFormat("yyyy-MM-dd").parse(billDate);
                    parse3 = new SimpleDateFormat("yyyy-MM-dd").parse(billDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    parse3 = null;
                }
                if (date.before(parse2)) {
                    // Rows before billDate are rounded through numberFormat before adding, while
                    // rows on billDate are added unrounded.
                    if (rawQuery2.getString(rawQuery2.getColumnIndex("T01.FIELD06")).equals("C")) {
                        d += Double.valueOf(AppConfig.numberFormat.format(rawQuery2.getDouble(rawQuery2.getColumnIndex("T01.FIELD05")))).doubleValue();
                    } else {
                        d2 += Double.valueOf(AppConfig.numberFormat.format(Math.abs(rawQuery2.getDouble(rawQuery2.getColumnIndex("T01.FIELD05"))))).doubleValue();
                    }
                } else if ((date.equals(parse2) || date.after(parse2)) && (date.before(parse3) || date.equals(parse3))) {
                    rawQuery2.getDouble(rawQuery2.getColumnIndex("T01.FIELD05"));
                    if (rawQuery2.getString(rawQuery2.getColumnIndex("T01.FIELD06")).equals("C")) {
                        d3 += rawQuery2.getDouble(rawQuery2.getColumnIndex("T01.FIELD05"));
                    } else {
                        d4 += rawQuery2.getDouble(rawQuery2.getColumnIndex("T01.FIELD05"));
                    }
                }
                rawQuery2.moveToNext();
            }
            // The net opening balance joins the side it favours. With FIELD90 at 100, an earlier
            // debit of 40 and a credit of 25 on billDate: d=100, d2=40, d5=60, d3=85 and d4=0,
            // giving "85.0 CR".
            double d5 = d - d2;
            if (d5 > 0.0d) {
                d3 += d5;
            } else if (d5 < 0.0d) {
                d4 += Math.abs(d5);
            }
            double d6 = d3 - d4;
            String str;
            if (d6 < 0.0d) {
                str = Math.abs(d6) + " DB";
            } else if (d6 > 0.0d) {
                str = String.valueOf(d6) + " CR";
            } else {
                return;
            }
            BillPrinter.previousBalance = str;
        } catch (Exception e2) {
            Toast.makeText(this, e2.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handler that ignores its view and opens the account dialog.
     */
    public void GetDebitAcchk(View view) {
        showAccountDialog();
    }

    /**
     * Replaces every view in methodLayout with one EditText per MethodMaster row, using MethodCode
     * as the view id and MethodName as the hint. If two rows share a MethodCode, the lookups by id
     * in saveBill and calculateMethodTotal reach only the first field.
     */
    public void buildMethodFields() {
        this.methodCursor = this.database.queryTable("MethodMaster");
        this.methodCursor.moveToFirst();
        this.methodLayout.removeAllViews();
        while (!this.methodCursor.isAfterLast()) {
            this.methodInput = new EditText(this);
            this.methodInput.setSelectAllOnFocus(true);
            this.methodInput.setId(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")));
            this.accmid = this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode"));
            this.methodInput.setTextSize(18.0f);
            this.methodInput.setHint(this.methodCursor.getString(this.methodCursor.getColumnIndex("MethodName")));
            this.methodInput.setInputType(8194);
            this.methodInput.setFocusableInTouchMode(true);
            this.methodInput.setPressed(false);
            this.methodInput.setFocusable(true);
            this.methodInput.setCursorVisible(false);
            this.methodLayout.addView(this.methodInput);
            // Each field gets its own watcher and listeners, so any amount change can refresh the
            // totals.
            this.methodInput.addTextChangedListener(new MethodAmountWatcher(this));
            this.methodInput.setOnClickListener(new CheckOutEditTextClickListener(this));
            this.methodInput.setOnFocusChangeListener(new FocusCalcListener(this));
            // In edit mode each field is prefilled from the stored voucher, and amounts of zero or
            // below are left blank. The debit field is matched here against the upper-cased debit
            // string resource, while saveBill compares the hint with the literal "DEBIT".
            if (isEdit) {
                double amountForMethod = getAmountForMethod(voucherNo, this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")));
                if (this.methodInput.getHint().toString().equals(getString(R.string.debit).toUpperCase())) {
                    this.debitAmount3 = amountForMethod;
                }
                if (amountForMethod > 0.0d) {
                    this.methodInput.setText(String.valueOf(amountForMethod));
                }
            }
            this.methodCursor.moveToNext();
        }
    }

    /**
     * Lists accounts whose FIELD07 is 'PR', including those saveBill creates. The item click
     * listener handles a selection, and OK itself does nothing further.
     */
    public void showAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selectaccount));
        View inflate = LayoutInflater.from(this).inflate(R.layout.select_account, null);
        AutoCompleteTextView autoCompleteTextView = inflate.findViewById(R.id.txtaccname);
        Cursor rawQuery = this.database.rawQuery("Select * from AccountMaster where FIELD07 ='PR'");
        rawQuery.moveToFirst();
        this.partyItems.clear();
        while (!rawQuery.isAfterLast()) {
            HashMap hashMap = new HashMap();
            hashMap.put("accname", rawQuery.getString(rawQuery.getColumnIndex("FIELD02")));
            hashMap.put("accid", rawQuery.getString(rawQuery.getColumnIndex("FIELD01")));
            hashMap.put("tinno", rawQuery.getString(rawQuery.getColumnIndex("FIELD31")));
            this.partyItems.add(hashMap);
            rawQuery.moveToNext();
        }
        this.partyAdapter = new SimpleAdapter(inflate.getContext(), this.partyItems, R.layout.row_category_list, new String[]{"accname", "accid"}, new int[]{R.id.catname});
        autoCompleteTextView.setAdapter(this.partyAdapter);
        autoCompleteTextView.setThreshold(1);
        builder.setView(inflate);
        autoCompleteTextView.setOnItemClickListener(new CheckOutAccountItemClickListener(this, autoCompleteTextView));
        builder.setPositiveButton(getString(R.string.msg_ok), new CheckOutNoOpListener(this));
        builder.setNegativeButton(getString(R.string.msg_cancel), new CheckOutCancelListener(this));
        builder.show();
    }

    /**
     * Sums every non-empty method field into creditAmount and sets balanceAmount to totalAmount
     * minus that sum. A total of 500 with fields of 200 and 250 gives credit 450 and balance 50.
     * Text that is not a number throws, which leaves creditAmount partly summed and balanceAmount
     * unchanged.
     */
    public void calculateMethodTotal() {
        try {
            this.creditAmount = 0.0d;
            if (this.methodCursor.getCount() > 0) {
                this.methodCursor.moveToFirst();
                while (!this.methodCursor.isAfterLast()) {
                    if (!((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getText().toString().isEmpty()) {
                        this.creditAmount += Double.valueOf(((EditText) this.methodLayout.findViewById(this.methodCursor.getInt(this.methodCursor.getColumnIndex("MethodCode")))).getText().toString()).doubleValue();
                    }
                    this.methodCursor.moveToNext();
                }
                // The balance is updated only when MethodMaster has rows. Otherwise it keeps its
                // earlier value.
                this.balanceAmount = this.totalAmount - this.creditAmount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the date range and balance, saves through saveBill, then performs the chosen output.
     * Each output path finishes the activity, hands finishing to PrintTask, or sets pendingFinish.
     */
    public void validateAndSave() throws FileNotFoundException, DocumentException {
        try {
            // An unparsable billDate only prints a stack trace and does not stop the save.
            if (!LicenseManager.isDateInRange(AppConfig.isoDateFormat.format(AppConfig.isoDateFormat.parse(billDate)))) {
                Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The balance test is an exact double comparison. A paid sum greater than the total, such
        // as 600 against 500, gives -100 and reaches the final else with the same message.
        if (voucherType.equals("SS") && this.balanceAmount > 0.0d && this.totalAmount > 0.0d) {
            Toast.makeText(this, getString(R.string.sel_amtnotsame), Toast.LENGTH_SHORT).show();
        } else if (!voucherType.equals("SS") || this.balanceAmount == 0.0d) {
            partyAccount = this.customerNameEdit.getText().toString();
            if (this.debitAmount3 > 0.0d && partyCode.isEmpty() && partyAccount.isEmpty()) {
                Toast.makeText(this, getString(R.string.sel_partyacc), Toast.LENGTH_SHORT).show();
                return;
            }
            partyBillNo = this.billNoEdit.getText().toString();
            // The balance is computed for "SS" vouchers even when saving failed. The party check
            // is repeated afterwards because saveBill may have filled partyCode from the typed
            // name.
            boolean saved = saveBill();
            if (voucherType.equals("SS")) {
                computeAccountBalance();
            }
            if (this.debitAmount3 > 0.0d && partyCode.isEmpty()) {
                Toast.makeText(this, getString(R.string.sel_partyacc), Toast.LENGTH_SHORT).show();
                return;
            }
            // A save that failed has shown its error; nothing is printed, sent or closed.
            if (!saved) {
                return;
            }
            BillPrinter.cashLabel = partyAccount;
            // Kept because partyAccount is cleared below before PrintTask's onPostExecute runs.
            lastPartyName = partyAccount;
            try {
                BillPrinter.billDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(billDate));
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            // Inside this branch no box is ticked, so only AppConfig.defaultSalesAction decides: 2
            // makes a PDF, 3 an image, 1 prints, 4 sends a message, and any other value just
            // finishes.
            if (!this.pdfCheck.isChecked() && !this.imageCheck.isChecked() && !this.printCheck.isChecked() && !this.customerCheck.isChecked()) {
                // Nothing ticked: fall back to the configured default output
                if (this.pdfCheck.isChecked() || AppConfig.defaultSalesAction.intValue() == 2) {
                    if (AppConfig.gstEnabled) {
                        BillPrinter.exportMode = printFormat;
                        AppConfig.databaseHelper.createPdf("", "V");
                    } else {
                        AppConfig.databaseHelper.createInvoicePdf("", "V");
                    }
                    finish();
                } else if (this.imageCheck.isChecked() || AppConfig.defaultSalesAction.intValue() == 3) {
                    if (AppConfig.gstEnabled) {
                        AppConfig.databaseHelper.createReceiptImage("");
                    } else {
                        AppConfig.databaseHelper.createBillImage("");
                    }
                    finish();
                } else if (this.printCheck.isChecked() || AppConfig.defaultSalesAction.intValue() == 1) {
                    if (AppConfig.isCurrencyPrefix) {
                        // PrintTask finishes the activity itself in onPostExecute, so no finish
                        // call follows here.
                        new PrintTask().execute(new Void[0]);
                    } else {
                        try {
                            if (AppConfig.gstEnabled) {
                                BillPrinter.exportMode = printFormat;
                                AppConfig.databaseHelper.createPdf("", "p");
                            } else {
                                AppConfig.databaseHelper.createInvoicePdf("", "P");
                            }
                            finish();
                        } catch (FileNotFoundException e3) {
                            e3.printStackTrace();
                        } catch (DocumentException e4) {
                            e4.printStackTrace();
                        }
                        // Unless it finished above, the activity finishes on the next onResume.
                        pendingFinish = !isFinishing();
                    }
                } else if (this.customerCheck.isChecked() || AppConfig.defaultSalesAction.intValue() == 4) {
                    AppConfig.databaseHelper.sendVoucherMessage(this.mobileEdit.getText().toString(), "SS", "");
                    finish();
                } else {
                    finish();
                }
            } else if (this.pdfCheck.isChecked()) {
                if (AppConfig.gstEnabled) {
                    BillPrinter.exportMode = printFormat;
                    AppConfig.databaseHelper.createPdf("", "V");
                } else {
                    AppConfig.databaseHelper.createInvoicePdf("", "V");
                }
                finish();
            } else if (this.imageCheck.isChecked()) {
                if (AppConfig.gstEnabled) {
                    AppConfig.databaseHelper.createReceiptImage("");
                } else {
                    AppConfig.databaseHelper.createBillImage("");
                }
                finish();
            } else if (!this.printCheck.isChecked()) {
                if (this.customerCheck.isChecked()) {
                    AppConfig.databaseHelper.sendVoucherMessage(this.mobileEdit.getText().toString(), "SS", "");
                }
                finish();
            } else if (AppConfig.isCurrencyPrefix) {
                new PrintTask().execute(new Void[0]);
            } else {
                try {
                    if (AppConfig.gstEnabled) {
                        BillPrinter.exportMode = printFormat;
                        AppConfig.databaseHelper.createPdf("", "P");
                        finish();
                    } else {
                        AppConfig.databaseHelper.createInvoicePdf("", "P");
                    }
                } catch (FileNotFoundException e5) {
                    e5.printStackTrace();
                } catch (DocumentException e6) {
                    e6.printStackTrace();
                }
                // Unless it finished above, the activity finishes on the next onResume.
                pendingFinish = !isFinishing();
            }
            // These resets run right after the output starts, including while PrintTask is still
            // working, so the next bill begins without this party or advance.
            BillPrinter.cashAccount = "";
            BillPrinter.cashLabel = "";
            BillPrinter.advanceAmount2 = 0.0d;
            BillPrinter.advanceAccCode = "";
            partyAccount = "";
        } else {
            Toast.makeText(this, getString(R.string.sel_amtnotsame), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request codes 11 and 21 return a value through AppConfig.calculatorResult. Code 11
        // fills the entered amount, and 21 fills the method field whose hint matches
        // activeMethodHint. Clearing the result makes each value apply only once.
        if (i == 11 && !AppConfig.calculatorResult.equals("")) {
            this.enterAmountEdit.setText(AppConfig.calculatorResult);
            AppConfig.calculatorResult = "";
        }
        if (i == 21 && !AppConfig.calculatorResult.equals("")) {
            this.methodLayout.getChildCount();
            for (int i3 = 0; i3 < this.methodLayout.getChildCount(); i3++) {
                if (((EditText) this.methodLayout.getChildAt(i3)).getHint().toString().equals(this.activeMethodHint)) {
                    ((EditText) this.methodLayout.getChildAt(i3)).setText(AppConfig.calculatorResult);
                    AppConfig.calculatorResult = "";
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        // 999 opens on the start date fields and 998 on the end date fields, which onCreate sets
        // to the same day. Managed dialogs from showDialog are created once per id and then
        // reused.
        if (i == 999) {
            return new DatePickerDialog(this, this.datePickerListener, this.startYear, this.startMonth, this.startDay);
        }
        if (i != 998) {
            return null;
        }
        return new DatePickerDialog(this, this.datePickerListener, this.endYear, this.endMonth, this.endDay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    public void setDate(View view) {
        // The pressed button's id picks the dialog and, through applyPickedDate, which date string
        // is updated.
        this.dateButtonId = ((Button) view).getId();
        showDialog(this.dateButtonId == R.id.btnbilldate ? 999 : 998);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the save item runs checkout. Every item is still passed to the superclass.
        if (menuItem.getItemId() == R.id.action_save) {
            try {
                validateAndSave();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e2) {
                e2.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before finish so the flag does not end a later checkout.
        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
    }

    /**
     * Connects to the printer off the main thread while a progress dialog blocks input, then
     * prints and finishes the activity.
     */
    private class PrintTask extends AsyncTask<Void, Void, Void> {
        private PrintTask() {
        }

        @Override
        protected void onPreExecute() {
            try {
                CheckOut.this.progress.setMessage(CheckOut.this.getString(R.string.msg_connectprinter));
                CheckOut.this.progress.setTitle(CheckOut.this.getString(R.string.smart_plus));
                // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
                // dialog.
                CheckOut.this.progress.setCancelable(false);
                CheckOut.this.progress.show();
            } catch (Exception e) {
                Toast.makeText(CheckOut.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    // Printer types "1", "2" and "3" always try to connect. Other types connect
                    // only when an address is set, the printer is not yet connected, and Bluetooth
                    // is on.
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2") || AppConfig.printerType.equals("3")) {
                        UsbConnectionService.appContext = CheckOut.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else if (AppConfig.printerAddress.isEmpty() || AppConfig.isDemoMode || !LicenseManager.isBluetoothEnabled()) {
                        // Reached when the printer is already connected or cannot be reached. In
                        // the connected case printing is finished before returning early.
                        if (AppConfig.isDemoMode) {
                            AppConfig.databaseHelper.finishPrinting();
                        }
                        return null;
                    } else {
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    }
                }
            } catch (final Exception e) {
                // this runs in the background task, and a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CheckOut.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            try {
                BillPrinter.cashLabel = CheckOut.partyAccount;
                // This second assignment wins. partyAccount has already been cleared by
                // validateAndSave, which returns before this callback runs on the main thread.
                BillPrinter.cashLabel = CheckOut.lastPartyName;
                if (AppConfig.isCurrencyPrefix) {
                    // The report prints only when the connection flag is set and a voucher number
                    // exists. Otherwise the user is told that the printer is not connected.
                    if (!AppConfig.isDemoMode || CheckOut.voucherNo.isEmpty()) {
                        Toast.makeText(CheckOut.this, CheckOut.this.getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    } else {
                        AppConfig.databaseHelper.printReport("", "SS");
                    }
                }
                // The dialog is dismissed and the activity finished whether or not printing
                // happened.
                CheckOut.this.progress.dismiss();
                CheckOut.this.finish();
            } catch (Exception e) {
                // The failure path dismisses and finishes too, so no dialog is left showing.
                CheckOut.this.progress.dismiss();
                CheckOut.this.finish();
                Toast.makeText(CheckOut.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
