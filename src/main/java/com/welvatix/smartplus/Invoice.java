/*
 * Runs a billing screen that builds a bill as a list of line maps in items and keeps running
 * discount, tax, total, MRP and GST-share totals in fields. Products come in through
 * addByProductCode or addProduct, which both call addProductLine; it seeds the line's rate and
 * calls applyTaxes, while custom lines go through addItemRate, and both calculators end in
 * storeLine, which adds the line's amounts to the totals. removeLine takes those amounts back off
 * before a line is dropped or recomputed, so the totals keep matching the lines. The fields rate
 * and salePrice are shared between the item dialogs and the tax methods, so the dialogs load them
 * from currentItem before their listeners recompute. A bill is saved either by saveInvoice, which
 * fills BillPrinter's static fields and writes through AppConfig.databaseHelper, or by CheckOut,
 * whose result comes back in onActivityResult.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.itextpdf.text.DocumentException;
import com.welvatix.smartplus.fragment.InvoiceFragment;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Classic invoice screen for sales, purchases, sales orders and purchase orders (voucherType SS,
 * PP, OS or OP, set by the caller). Products are picked by category list, by name, by ProductId
 * (typed or scanned) or typed in as a custom line; each line gets its discounts and taxes from the
 * product's tax schemes. The bill is then saved on a party (Debit) or taken to CheckOut. An extra
 * "vounum" opens a saved voucher for editing.
 */
public class Invoice extends AppCompatActivity {
    /** Two-letter voucher type; it also prefixes every voucher number this screen creates. */
    public static String voucherType = "SS";
    /**
     * Party name of the bill; being static it outlives this screen, is filled from FIELD30 by
     * loadVoucher and is cleared by resetBill.
     */
    public static String accountName = "";

    DatabaseHelper dbHelper;
    /**
     * Lines of the bill, one map each; keys include prdname, custqty, prdrate, calcrate, schamt,
     * taxamt, rft, prdtotal, seqcode, prdmrp and taxdiscstr, plus one key per scheme code and
     * optional "T" + code percentage overrides.
     */
    List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Suggestions for the name search, built once in setupProductSearch.
     */
    List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * Products of the last tapped category, shown in billSubtotal and refilled by
     * handleButtonClick.
     */
    List<HashMap<String, String>> categoryProducts = new ArrayList<HashMap<String, String>>();
    /**
     * Party accounts for the debit dialog, rebuilt each time debitclick opens it.
     */
    List<HashMap<String, String>> accountList = new ArrayList<HashMap<String, String>>();
    SimpleAdapter itemAdapter;
    SimpleAdapter searchAdapter;
    SimpleAdapter productAdapter;
    SimpleAdapter accountAdapter;
    ListView itemList;
    ListView billSubtotal;
    AutoCompleteTextView productSearch;
    /**
     * Quantity typed before a product is added; addProductLine reads it and then clears it, and
     * calculator results for request codes 11, 17 and 18 are written here.
     */
    EditText amountField;
    EditText qtyField;
    EditText valueField;
    EditText rateEdit;
    EditText nameEdit;
    EditText priceEdit;
    EditText qtyEdit2;
    TextView discountView;
    TextView taxView;
    TextView totalView;
    Button dateButton;
    ProgressDialog progressDialog;

    /** The line the item menu and its dialogs work on. */
    HashMap<String, String> currentItem;
    /**
     * Holds the same map as currentItem, set by the quantity and extra-discount dialogs.
     */
    HashMap<String, String> itemMap;
    /**
     * Holds the same map as currentItem, set by the tax dialog.
     */
    HashMap<String, String> taxValues;
    Cursor cursor;
    Cursor itemCursor;

    /** Rate of the line being computed; the apply methods read and overwrite it. */
    Double rate = 0d;
    /** Starting rate of the line; a rate still equal to it is taken as tax-inclusive. */
    Double salePrice = 0d;
    /**
     * Typed rate for a line; removeLine uses it in place of rate while calcRateText is non-empty.
     */
    Double calcRate = 0d;
    Double productRate = 0d;
    /**
     * Non-empty while a typed rate is pending; applyTaxes then treats the rate as tax-inclusive
     * and backs the taxes out.
     */
    String calcRateText = "";
    String qtyText = "";
    String freeQtyText = "";
    String overrideRate = "";
    String savedAmount = "";
    String selectedButtonId = "";
    String selectedProductId = "";
    String productId = "";
    String description = "";

    /**
     * Running bill totals: storeLine adds a line's discount, tax and after-tax amount, removeLine
     * takes them off again, and resetBill sets them to zero.
     */
    double totalAmount = 0d;
    double discountAmount = 0d;
    double taxAmount = 0d;
    /**
     * Sum of MRP times quantity over the lines, handed to CheckOut as the "mrptotal" extra.
     */
    double mrpTotal = 0d;
    /**
     * GST shares of taxAmount, split by addGstShare according to entryMode and rebuilt by
     * applyMode.
     */
    double sgstAmount = 0d;
    double cgstAmount = 0d;
    double cessAmount = 0d;
    /**
     * igstDiscount and igstTotal are copies of the bill discount and total, refreshed in
     * refreshView.
     */
    double igstDiscount = 0d;
    double igstTax = 0d;
    double igstCess = 0d;
    double igstTotal = 0d;
    /** 0 shows the tax as CGST and SGST, 1 as IGST (inter-state). */
    int entryMode = 0;

    String accountId = "";
    String tinNo = "";
    String mobile = "";
    String paymentMode = "";
    String noteText = "";
    String refText = "";
    /**
     * Bill date kept as isoDateFormat text; showBillDate, onCreateDialog and saveInvoice all parse
     * it back.
     */
    String billDate = "";
    /**
     * saveInvoice turns it to "T" for a debit party with a tinNo and back to
     * AppConfig.defaultBillType for non-debit bills.
     */
    String billType = AppConfig.defaultBillType;
    String purchaseBillNo = "";
    String purchaseBillDate = "";
    /**
     * Series number read from FIELD12 of an opened voucher and passed to CheckOut and BillPrinter.
     */
    String seriesCode = "";
    /**
     * Empty for a new bill, in which case saveInvoice creates the number; a non-empty value at
     * start opens that voucher for editing.
     */
    String voucherNumber = "";
    /**
     * True while a saved voucher is open; saveInvoice then cancels the old voucher and saves again
     * under the same number.
     */
    boolean isEditing = false;
    private Toolbar toolbar;
    /**
     * One listener instance serves every date picker built in onCreateDialog.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new BillDateListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The helper has to exist before the category, search and voucher queries further down.
        dbHelper = new DatabaseHelper(this);
        progressDialog = new ProgressDialog(this);
        discountView = (TextView) findViewById(R.id.txtDis);
        taxView = (TextView) findViewById(R.id.txtTax);
        totalView = (TextView) findViewById(R.id.txtTotal);
        dateButton = (Button) findViewById(R.id.btnbilldate);
        amountField = (EditText) findViewById(R.id.txtcustqty);
        amountField.setOnFocusChangeListener(new InvoiceAmountCalcListener(this));
        amountField.setOnClickListener(new InvoiceCalcClickListener(this));
        findViewById(R.id.btncalc).setOnClickListener(new PhoneContactClickListener(this));
        findViewById(R.id.btngst).setOnClickListener(new InvoiceGstClickListener(this));
        findViewById(R.id.btnigst).setOnClickListener(new InvoiceModeClickListener(this));
        findViewById(R.id.btnigstdetail).setOnClickListener(new InvoiceIgstClickListener(this));

        // A null extra is treated as empty, so a missing "vounum" starts a new bill.
        String extra = getIntent().getStringExtra("vounum");
        voucherNumber = (extra == null) ? "" : extra;
        if (!voucherNumber.isEmpty()) {
            // Voucher numbers start with their two-letter type.
            voucherType = voucherNumber.substring(0, 2);
        }
        // The title follows voucherType, so for an opened voucher it comes from the number's
        // prefix; a number starting "OP" shows the purchase-order title.
        toolbar.setTitle(getString(titleFor(voucherType)));
        loadCategoryButtons();
        setupProductSearch();
        // setupItemList has to run before loadVoucher, which fills items and calls
        // notifyDataSetChanged on itemAdapter.
        setupItemList();
        if (!voucherNumber.isEmpty()) {
            loadVoucher();
        } else {
            // A new bill starts on today's date; an opened voucher takes its date from the header
            // instead.
            billDate = AppConfig.isoDateFormat.format(new Date());
        }
        showBillDate();
    }

    /**
     * Any type not listed here, SS included, gets the plain invoice title.
     */
    private int titleFor(String type) {
        if (type.equals("PP")) return R.string.title_purchase_invoice;
        if (type.equals("OS")) return R.string.title_sale_order;
        if (type.equals("OP")) return R.string.title_purc_order;
        return R.string.title_invoice;
    }

    private void showBillDate() {
        try {
            // The ISO text is parsed and shown in display form; text that does not parse, such as
            // an empty date, is shown as it is.
            dateButton.setText(AppConfig.displayDateFormat.format(AppConfig.isoDateFormat.parse(billDate)));
        } catch (ParseException e) {
            dateButton.setText(billDate);
        }
    }

    /** One button per category that has products; a tap lists its products. */
    private void loadCategoryButtons() {
        // Old views are removed first so a second call does not duplicate the buttons.
        LinearLayout layout = (LinearLayout) findViewById(R.id.categorylayout1);
        layout.removeAllViews();
        // Only categories that have at least one product come back, grouped by name, so each
        // category name gets a single button whose id is its CategoryCode.
        Cursor c = dbHelper.rawQuery("Select cat.* from ProductMaster inner join CategoryMaster cat on cat.CategoryCode = ProductMaster.CategoryCode group by cat.CategoryName order by CategoryName");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Button button = new Button(this);
            button.setId(c.getInt(c.getColumnIndex("CategoryCode")));
            button.setText(c.getString(c.getColumnIndex("CategoryName")));
            button.setOnClickListener(new InvoiceButtonClickListener(this));
            layout.addView(button);
            c.moveToNext();
        }
        c.close();
        // Products without a category get a button of their own; its id is the ProductCode.
        c = dbHelper.rawQuery("Select * from ProductMaster where ldefault = '1' and (CategoryCode is NULL or CategoryCode = '' or CategoryCode = '0') order by ProductName");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Button button = new Button(this);
            button.setId(c.getInt(c.getColumnIndex("ProductCode")));
            button.setText(c.getString(c.getColumnIndex("ProductName")));
            button.setOnClickListener(new InvoiceClickListener(this));
            layout.addView(button);
            c.moveToNext();
        }
        c.close();
        // The list under the buttons shows categoryProducts, which handleButtonClick fills for the
        // tapped category.
        billSubtotal = (ListView) findViewById(R.id.listproduct);
        productAdapter = new SimpleAdapter(this, categoryProducts, R.layout.row_category_list, new String[]{"prdname", "prdid"}, new int[]{R.id.catname});
        billSubtotal.setAdapter(productAdapter);
        billSubtotal.setOnItemClickListener(new InvoiceProductListClickListener(this));
    }

    /** Lists the products of the tapped category. */
    public void handleButtonClick(int categoryCode) {
        // The previous category's products are dropped so the list shows one category at a time.
        categoryProducts.clear();
        // Only products with ldefault '1' are listed, ordered by name, with the category code
        // bound as a query argument.
        Cursor c = dbHelper.getReadableDatabase().rawQuery("Select * from ProductMaster where ldefault = '1' and CategoryCode = ? order by ProductName", new String[]{String.valueOf(categoryCode)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("prdname", c.getString(c.getColumnIndex("ProductName")));
            row.put("prdid", c.getString(c.getColumnIndex("ProductCode")));
            categoryProducts.add(row);
            c.moveToNext();
        }
        c.close();
        productAdapter.notifyDataSetChanged();
    }

    private void setupProductSearch() {
        // Cleared first so a repeated call does not double the suggestions.
        productList.clear();
        Cursor c = dbHelper.rawQuery("Select * from ProductMaster where ldefault = '1'");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            HashMap<String, String> row = new HashMap<String, String>();
            // The shown text joins name and ProductId, for example "Soap [ 1001 ]", while prdid
            // carries the ProductCode used to add the line.
            row.put("prdname", c.getString(c.getColumnIndex("ProductName")) + " [ " + c.getString(c.getColumnIndex("ProductId")) + " ]");
            row.put("prdid", c.getString(c.getColumnIndex("ProductCode")));
            productList.add(row);
            c.moveToNext();
        }
        c.close();
        searchAdapter = new SimpleAdapter(this, productList, R.layout.row_category_list, new String[]{"prdname", "prdid"}, new int[]{R.id.catname});
        productSearch = (AutoCompleteTextView) findViewById(R.id.txtprdname);
        productSearch.setAdapter(searchAdapter);
        // Suggestions appear after the first typed character.
        productSearch.setThreshold(1);
        productSearch.setOnItemClickListener(new InvoiceProductItemClickListener(this));
        productSearch.setOnKeyListener(new InvoiceProductKeyListener(this));
    }

    private void setupItemList() {
        // Each key in from fills the view id at the same index in to, so custqty shows in itemqty
        // and ecomment in extracomment.
        String[] from = {"prdname", "custqty", "calcrate", "prdtotal", "ecomment"};
        int[] to = {R.id.itemname, R.id.itemqty, R.id.itemrate, R.id.itemtotal, R.id.extracomment};
        itemAdapter = new SimpleAdapter(this, items, R.layout.row_invoice, from, to);
        itemList = (ListView) findViewById(R.id.listItem);
        itemList.setAdapter(itemAdapter);
        itemList.setOnItemClickListener(new InvoiceLineClickListener(this));
    }

    /** Reopens a saved voucher: header from T41, lines from T02. */
    private void loadVoucher() {
        // The flag is set before the header lookup, so a number without a T41 row still counts as
        // editing.
        isEditing = true;
        Cursor c = dbHelper.getReadableDatabase().rawQuery("Select * from T41 where FIELD01 = ?", new String[]{voucherNumber});
        c.moveToFirst();
        // With no T41 row nothing is loaded: items stay empty and billDate stays empty as well.
        if (c.getCount() > 0) {
            accountId = c.getString(c.getColumnIndex("FIELD04"));
            billDate = c.getString(c.getColumnIndex("FIELD02"));
            purchaseBillNo = c.getString(c.getColumnIndex("FIELD10"));
            if (c.getString(c.getColumnIndex("FIELD11")) != null) {
                purchaseBillDate = c.getString(c.getColumnIndex("FIELD11"));
            }
            // Bill totals come from the header columns rather than being summed from the lines;
            // only mrpTotal and the GST shares are built up line by line below.
            totalAmount = c.getDouble(c.getColumnIndex("FIELD06"));
            taxAmount = c.getDouble(c.getColumnIndex("tottax"));
            discountAmount = c.getDouble(c.getColumnIndex("totdiscount"));
            accountName = c.getString(c.getColumnIndex("FIELD30"));
            if (accountName == null) {
                accountName = "";
            }
            billType = c.getString(c.getColumnIndex("FIELD21"));
            description = c.getString(c.getColumnIndex("FIELD51"));
            if (description == null) {
                description = "";
            }
            seriesCode = c.getString(c.getColumnIndex("FIELD12"));
            // FIELD16 "C" maps to CASH; any other value, null included, maps to DEBIT.
            paymentMode = "C".equals(c.getString(c.getColumnIndex("FIELD16"))) ? "CASH" : "DEBIT";
            Cursor lines = dbHelper.getReadableDatabase().rawQuery("Select * from T02 where FIELD01 = ?", new String[]{voucherNumber});
            lines.moveToFirst();
            while (!lines.isAfterLast()) {
                HashMap<String, String> row = new HashMap<String, String>();
                double basePrice = 0d;
                // Each line looks up its product by FIELD03 for MRP, SeqCode, packing and base
                // price; a product no longer in ProductMaster leaves the defaults set just below.
                Cursor product = dbHelper.getReadableDatabase().rawQuery("Select * from ProductMaster where ProductCode = ?", new String[]{lines.getString(lines.getColumnIndex("FIELD03"))});
                product.moveToFirst();
                String lineName = lines.getString(lines.getColumnIndex("FIELD30"));
                row.put("prdname", lineName == null ? "" : lineName);
                row.put("prdmrp", "0");
                row.put("seqcode", "0");
                row.put("packing", "");
                if (product.getCount() > 0) {
                    // The saved line name wins; the product name fills in only when it is null or
                    // empty.
                    if (lineName == null || lineName.isEmpty()) {
                        row.put("prdname", product.getString(product.getColumnIndex("ProductName")));
                    }
                    row.put("prdmrp", String.valueOf(product.getDouble(product.getColumnIndex("mrp"))));
                    row.put("seqcode", product.getString(product.getColumnIndex("SeqCode")));
                    row.put("packing", product.getString(product.getColumnIndex("Packing")));
                    // Purchases and purchase orders take PurchasePrice as the base price, every
                    // other type SalePrice.
                    basePrice = product.getDouble(product.getColumnIndex((voucherType.equals("PP") || voucherType.equals("OP")) ? "PurchasePrice" : "SalePrice"));
                }
                product.close();
                double lineRate = lines.getDouble(lines.getColumnIndex("FIELD07"));
                // With no positive catalogue price, the saved line rate FIELD07 becomes prdrate.
                if (basePrice <= 0) {
                    basePrice = lineRate;
                }
                row.put("prdqty", AppConfig.amountFormat.format(lines.getDouble(lines.getColumnIndex("FIELD06"))));
                row.put("custqty", AppConfig.amountFormat.format(lines.getDouble(lines.getColumnIndex("FIELD06"))));
                row.put("freeqty", AppConfig.amountFormat.format(lines.getDouble(lines.getColumnIndex("FIELD81"))));
                row.put("prdrate", String.valueOf(basePrice));
                row.put("prdid", lines.getString(lines.getColumnIndex("FIELD03")));
                row.put("schamt", lines.getString(lines.getColumnIndex("discountamt")));
                row.put("taxamt", lines.getString(lines.getColumnIndex("taxamt")));
                row.put("prdtotal", AppConfig.amountFormat.format(lines.getDouble(lines.getColumnIndex("FIELD08"))));
                row.put("calcrate", AppConfig.rateFormat.format(lineRate));
                // rft rebuilds the line's after-tax amount as FIELD08 minus discount plus tax, for
                // example 200 - 20 + 32.4 = 212.4, and removeLine later subtracts exactly this
                // from the total.
                row.put("rft", String.valueOf(lines.getDouble(lines.getColumnIndex("FIELD08")) - lines.getDouble(lines.getColumnIndex("discountamt")) + lines.getDouble(lines.getColumnIndex("taxamt"))));
                String taxdiscstr = lines.getString(lines.getColumnIndex("TAXDISCSTR"));
                row.put("taxdiscstr", taxdiscstr == null ? "" : taxdiscstr);
                if (taxdiscstr != null && !taxdiscstr.isEmpty()) {
                    // Each "#" entry reads code,account,percent,amount; the code maps to the amount.
                    for (String entry : taxdiscstr.split("\\s*#\\s*")) {
                        List<String> parts = Arrays.asList(entry.split("\\s*,\\s*"));
                        if (parts.size() > 3) {
                            // Entries with fewer than four parts are skipped; an entry
                            // "5,ACC1,18.0,36.0" would put "36.0" under key "5".
                            row.put(parts.get(0), parts.get(3));
                        }
                    }
                }
                row.put("ecomment", "");
                // prdmrp stays "0" when the product is missing, so such lines add nothing to
                // mrpTotal.
                mrpTotal += Double.valueOf(row.get("prdmrp")) * Double.valueOf(row.get("custqty"));
                // A null taxamt counts as zero, and the share is split by entryMode as it stands
                // while loading.
                addGstShare(Double.valueOf(row.get("taxamt") == null ? "0" : row.get("taxamt")));
                items.add(row);
                lines.moveToNext();
            }
            lines.close();
            itemAdapter.notifyDataSetChanged();
            refreshView();
        }
        c.close();
    }

    /** Adds a product by its ProductCode (category list, name search). */
    public void addByProductCode(int code) {
        // The code is bound as text; an unknown code gives an empty cursor and addProductLine then
        // adds nothing.
        Cursor c = dbHelper.getReadableDatabase().rawQuery("Select * from ProductMaster where ProductCode = ?", new String[]{String.valueOf(code)});
        addProductLine(c);
    }

    /** Adds a product by its ProductId (typed or scanned barcode). */
    public void addProduct(String pid) {
        // Typed text and scanned barcodes are both matched against ProductId exactly.
        Cursor c = dbHelper.getReadableDatabase().rawQuery("Select * from ProductMaster where ProductId = ?", new String[]{pid});
        addProductLine(c);
    }

    private void addProductLine(Cursor c) {
        try {
            // Demo: a bill holds at most three lines.
            if (AppConfig.syncEnabled && items.size() >= 3) {
                Toast.makeText(this, getString(R.string.msg_notmoreitem), Toast.LENGTH_SHORT).show();
                return;
            }
            c.moveToFirst();
            if (c.getCount() > 0) {
                HashMap<String, String> row = new HashMap<String, String>();
                // A typed quantity wins over the product's defbillqty; text that is not a number
                // throws into the catch below, and no line is added.
                String qty = amountField.getText().toString().isEmpty()
                        ? AppConfig.amountFormat.format(c.getDouble(c.getColumnIndex("defbillqty")))
                        : AppConfig.amountFormat.format(Double.valueOf(amountField.getText().toString()));
                row.put("prdname", c.getString(c.getColumnIndex("ProductName")));
                row.put("packing", c.getString(c.getColumnIndex("Packing")));
                row.put("prdqty", qty);
                row.put("custqty", qty);
                row.put("freeqty", "0");
                // salePrice and rate start equal, which applyTaxes reads as a tax-inclusive price.
                salePrice = c.getDouble(c.getColumnIndex((voucherType.equals("PP") || voucherType.equals("OP")) ? "PurchasePrice" : "SalePrice"));
                rate = salePrice;
                row.put("prdrate", String.valueOf(salePrice));
                row.put("prdid", c.getString(c.getColumnIndex("ProductCode")));
                row.put("schamt", "0");
                row.put("taxamt", "0");
                row.put("prdtotal", "0");
                row.put("calcrate", AppConfig.rateFormat.format(rate));
                row.put("rft", "0");
                row.put("totperc", "0");
                row.put("seqcode", c.getString(c.getColumnIndex("SeqCode")));
                row.put("ecomment", "");
                row.put("prdmrp", AppConfig.rateFormat.format(c.getDouble(c.getColumnIndex("mrp"))));
                row.put("taxdiscstr", "");
                // The stock warning is shown for sales and sale orders only, and the line is added
                // anyway.
                if ((voucherType.equals("SS") || voucherType.equals("OS")) && isBelowMinStock(row.get("prdid"))) {
                    LicenseManager.showAlert(this, getString(R.string.msg_belowminstock) + row.get("prdname"), getString(R.string.msg_minstock));
                }
                // The line is added before its taxes are worked out; if applyTaxes fails inside
                // its own catch, the line stays with its zero amounts.
                items.add(row);
                applyTaxes(c.getInt(c.getColumnIndex("SeqCode")), row);
                // With tax-inclusive entry on and sync off, the new line at once opens the
                // quantity-and-rate dialog.
                if (AppConfig.isTaxInclusive && !AppConfig.syncEnabled) {
                    currentItem = row;
                    showQuantityDialog(true);
                }
            }
            c.close();
            itemAdapter.notifyDataSetChanged();
            amountField.setText("");
            // Selecting the position after the last line scrolls the list to its end.
            itemList.setSelection(itemAdapter.getCount());
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private boolean isBelowMinStock(String code) {
        boolean below = false;
        Cursor c = dbHelper.getReadableDatabase().rawQuery("Select ClosingQty from ProductMaster where ProductCode = ?", new String[]{code});
        c.moveToFirst();
        // The check needs a product row and a positive AppConfig.minStockLevel; a level of "5"
        // with ClosingQty 3 gives true, while an empty level or "0" gives false.
        if (c.getCount() > 0 && AppConfig.minStockLevel != null && !AppConfig.minStockLevel.isEmpty()
                && Double.valueOf(AppConfig.minStockLevel) > 0
                && c.getDouble(c.getColumnIndex("ClosingQty")) < Double.valueOf(AppConfig.minStockLevel)) {
            below = true;
        }
        c.close();
        return below;
    }

    /**
     * Computes discount and tax of a catalogue line from its product's TaxScheme sequence (and the
     * default schemes), writes them into the line and adds them to the totals. A "T" + code key in
     * the line overrides that scheme's percentage.
     */
    private void applyTaxes(int seqCode, HashMap<String, String> line) {
        try {
            // Both queries below take the product's sequence code and its ProductCode, in that
            // order.
            String[] args = {String.valueOf(seqCode), line.get("prdid")};
            // First pass: only T and G schemes of the product's sequence are summed, G schemes
            // supplying their IGST column, and a "T" + code override takes the place of the stored
            // value.
            Cursor c = dbHelper.getReadableDatabase().rawQuery("Select TaxScheme.ItemCode as icode, case when TaxScheme.ItemType = 'G' then TaxScheme.IGST else TaxScheme.Percentage end as rateperc, * from TSSequence INNER JOIN TaxScheme on TaxScheme.ItemCode = TSSequence.TSCode where TSSequence.ItemCode = ? and TSSequence.ProductCode = ? and TaxScheme.ItemType in ('T', 'G') order by Sequence", args);
            c.moveToFirst();
            if (c.getCount() > 0) {
                double totalRate = 0d;
                while (!c.isAfterLast()) {
                    String key = "T" + c.getString(c.getColumnIndex("icode"));
                    totalRate += line.containsKey(key) ? Double.valueOf(line.get(key)) : c.getDouble(c.getColumnIndex("rateperc"));
                    c.moveToNext();
                }
                line.put("totperc", String.valueOf(totalRate));
                // Rates are tax-inclusive while they still equal the product's price or were typed
                // in as a new rate: the taxes are backed out first.
                if (rate.equals(salePrice) || !calcRateText.isEmpty()) {
                    // For example, rate 118 with one 18% scheme gives 118 * 100 / 118 = 100.
                    rate = rate * 100 / (100 + totalRate);
                }
            }
            c.close();
            // Second pass: the product's own schemes in sequence order plus each non-G scheme with
            // ldefault '0', the ones offered in showChangeTaxAllDialog, even without a sequence
            // row.
            c = dbHelper.getReadableDatabase().rawQuery("Select TaxScheme.ItemCode as icode, case when TaxScheme.ItemType = 'G' then TaxScheme.IGST else TaxScheme.Percentage end as rateperc, * from TaxScheme left JOIN TSSequence on TaxScheme.ItemCode = TSSequence.TSCode and TSSequence.ItemCode = ? and TSSequence.ProductCode = ? where TSSequence.Sequence is not null or (TaxScheme.ldefault = '0' and TaxScheme.ItemType != 'G') order by Sequence", args);
            c.moveToFirst();
            String taxStr = "";
            double lineTax = 0d;
            double lineDiscount = 0d;
            double taxBefore = 0d;
            // base starts as the pre-tax amount, rate times quantity, and is carried through the
            // schemes in order.
            double base = rate * Double.valueOf(line.get("custqty"));
            while (!c.isAfterLast()) {
                String code = c.getString(c.getColumnIndex("icode"));
                // -1 marks "no override", so an override of 0 is still used as 0%.
                double percentage = -1;
                if (line.containsKey("T" + code)) {
                    percentage = Double.valueOf(line.get("T" + code));
                }
                if (percentage < 0) {
                    percentage = c.getDouble(c.getColumnIndex("rateperc"));
                }
                String itemType = c.getString(c.getColumnIndex("ItemType"));
                // S schemes are discounts on the running base: 10% of 200 takes 20 off, leaving
                // 180, and the discount is stored as a negative value under the scheme code.
                if ("S".equals(itemType)) {
                    double discount = base * percentage / 100;
                    lineDiscount += discount;
                    base -= discount;
                    line.put(code, String.valueOf(-discount));
                    taxStr += (taxStr.isEmpty() ? "" : "#") + code + "," + c.getString(c.getColumnIndex("AccCode")) + "," + percentage + "," + discount;
                } else if ("T".equals(itemType) || "G".equals(itemType)) {
                    // Each tax applies to the base less the taxes before it, so taxes do not
                    // compound: after 18% on 180 (32.4), a 2% tax is (212.4 - 32.4) * 2 / 100 =
                    // 3.6, not 4.248.
                    double tax = (base - taxBefore) * percentage / 100;
                    lineTax += Double.valueOf(AppConfig.numberFormat.format(tax));
                    // Purchases and sale returns book the tax on InputAccCode, other types on
                    // AccCode.
                    String account = (voucherType.equals("PP") || voucherType.equals("SR")) ? c.getString(c.getColumnIndex("InputAccCode")) : c.getString(c.getColumnIndex("AccCode"));
                    line.put(code, AppConfig.numberFormat.format(tax));
                    base += tax;
                    taxBefore += tax;
                    taxStr += (taxStr.isEmpty() ? "" : "#") + code + "," + account + "," + percentage + "," + tax;
                }
                c.moveToNext();
            }
            c.close();
            // A line with an empty prdmrp adds nothing to mrpTotal.
            if (!line.get("prdmrp").isEmpty()) {
                mrpTotal += Double.valueOf(line.get("prdmrp")) * Double.valueOf(line.get("custqty"));
            }
            // base is now the line's amount after discounts and taxes and becomes its rft.
            storeLine(line, taxStr, lineDiscount, lineTax, base);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Custom lines take their discounts and taxes from the schemes picked in TaxSchemtLlist (the
     * pending list shared with the touch bill); the rate is taken as tax-inclusive.
     */
    void addItemRate(int lineIndex, HashMap<String, String> line) {
        try {
            double lineTax = 0d;
            double lineDiscount = 0d;
            double taxBefore = 0d;
            String taxStr = "";
            // The list is shared and cleared at the end, so each custom line needs its schemes
            // picked again.
            ArrayList schemes = InvoiceFragment.taxSchemeItems;
            double totalRate = 0d;
            for (int i = 0; i < schemes.size(); i++) {
                HashMap scheme = (HashMap) schemes.get(i);
                // Only T schemes that carry an iSeq count toward backing the tax out of the rate;
                // discounts do not.
                if ("T".equals(scheme.get("tors")) && scheme.get("iSeq") != null) {
                    totalRate += Double.valueOf(scheme.get("perc").toString());
                }
            }
            // Unlike applyTaxes, the rate is backed out unconditionally: 112 with one 12% tax
            // becomes 100.
            rate = rate * 100 / (totalRate + 100);
            double base = rate * Double.valueOf(line.get("custqty"));
            for (int i = 0; i < schemes.size(); i++) {
                HashMap scheme = (HashMap) schemes.get(i);
                // Schemes without an iSeq are ignored for both discount and tax.
                if (scheme.get("iSeq") == null) {
                    continue;
                }
                String code = (String) scheme.get("iCode");
                double percentage = Double.valueOf(scheme.get("perc").toString());
                if ("S".equals(scheme.get("tors"))) {
                    double discount = base * percentage / 100;
                    lineDiscount += discount;
                    base -= discount;
                    line.put(code, String.valueOf(-discount));
                    taxStr += (taxStr.isEmpty() ? "" : "#") + code + "," + scheme.get("acccode") + "," + percentage + "," + discount;
                } else if ("T".equals(scheme.get("tors"))) {
                    double tax = (base - taxBefore) * percentage / 100;
                    // The tax is summed here without the rounding applyTaxes uses.
                    lineTax += tax;
                    taxBefore += tax;
                    base += tax;
                    Object account = (voucherType.equals("PP") || voucherType.equals("SR")) ? scheme.get("inputacccode") : scheme.get("acccode");
                    line.put(code, String.valueOf(tax));
                    taxStr += (taxStr.isEmpty() ? "" : "#") + code + "," + account + "," + percentage + "," + tax;
                }
            }
            storeLine(line, taxStr, lineDiscount, lineTax, base);
            schemes.clear();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /** GST form of a custom line: as addItemRate, then the tax is split into the GST keys. */
    void recalcLine(int lineIndex, HashMap<String, String> line) {
        // addItemRate sets taxamt, which the split below reads.
        addItemRate(lineIndex, line);
        double tax = Double.valueOf(line.get("taxamt"));
        if (entryMode == 1) {
            line.put("igstAmt", AppConfig.numberFormat.format(tax));
        } else {
            // A tax of 36 gives 18 each to SGST and CGST; in IGST mode the whole 36 is kept as
            // igstAmt.
            line.put("sgstAmt", AppConfig.numberFormat.format(tax / 2));
            line.put("cgstAmt", AppConfig.numberFormat.format(tax / 2));
        }
    }

    /**
     * Both line calculators end here: the amounts join the totals, are written into the line, and
     * the view is refreshed.
     */
    private void storeLine(HashMap<String, String> line, String taxStr, double lineDiscount, double lineTax, double lineTotal) {
        discountAmount += lineDiscount;
        taxAmount += lineTax;
        totalAmount += lineTotal;
        addGstShare(lineTax);
        line.put("taxdiscstr", taxStr);
        line.put("schamt", String.valueOf(lineDiscount));
        line.put("taxamt", String.valueOf(lineTax));
        line.put("calcrate", AppConfig.rateFormat.format(rate));
        // rft must hold exactly what was added to totalAmount, because removeLine subtracts it.
        line.put("rft", String.valueOf(lineTotal));
        // prdtotal shows the pre-tax amount, rate times quantity, for example 100 * 2 = 200.
        line.put("prdtotal", AppConfig.numberFormat.format(rate * Double.valueOf(line.get("custqty"))));
        refreshView();
    }

    private void addGstShare(double tax) {
        // A negative tax reverses an earlier share, which is how removeLine undoes a line.
        if (entryMode == 1) {
            igstTax += tax;
        } else {
            // Each side gets half, so 36 becomes 18 and 18.
            sgstAmount += tax / 2;
            cgstAmount += tax / 2;
        }
    }

    /**
     * Takes a line's amounts off the totals. With isDelete the line is dropped; otherwise its
     * taxes are computed again from the current rate (a typed calcRate wins).
     */
    void removeLine(HashMap<String, String> line, boolean isDelete) {
        try {
            // Everything storeLine added is taken off first, so the line can be dropped or
            // recomputed without being counted twice.
            double lineTax = Double.valueOf(line.get("taxamt"));
            discountAmount -= Double.valueOf(line.get("schamt"));
            taxAmount -= lineTax;
            totalAmount -= Double.valueOf(line.get("rft"));
            addGstShare(-lineTax);
            if (isDelete) {
                // Removal uses map equality, so the first line with equal contents is the one
                // removed.
                items.remove(line);
                refreshView();
            } else {
                if (!calcRateText.isEmpty()) {
                    rate = calcRate;
                }
                // Callers take the line's MRP value off before changing it; applyTaxes adds the
                // new one.
                if (line.get("prdid").equals("CUSTOMITEM")) {
                    // Custom lines are marked by prdid CUSTOMITEM and go back through addItemRate
                    // with whatever schemes the shared list holds at that moment.
                    addItemRate(0, line);
                } else {
                    // Catalogue lines recompute from their seqcode; a seqcode that is not a number
                    // throws into the catch and shows a toast.
                    applyTaxes(Integer.parseInt(line.get("seqcode")), line);
                }
            }
        } catch (Exception err) {
            Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the running totals (and the narration as subtitle). */
    void refreshView() {
        discountView.setText(AppConfig.numberFormat.format(discountAmount));
        taxView.setText(AppConfig.numberFormat.format(taxAmount));
        totalView.setText(AppConfig.numberFormat.format(totalAmount));
        // The IGST values mirror the bill's discount and total.
        igstDiscount = discountAmount;
        igstTotal = totalAmount;
        toolbar.setSubtitle(description);
    }

    /** Moves the tax of every line into the form of the current mode (IGST or CGST+SGST). */
    void applyMode() {
        // Shares are zeroed first, so a mode switch rebuilds them from each line's taxamt instead
        // of adding on top.
        sgstAmount = 0d;
        cgstAmount = 0d;
        igstTax = 0d;
        for (HashMap<String, String> line : items) {
            addGstShare(Double.valueOf(line.get("taxamt")));
        }
    }

    /** Turns the selected line into a return line: its quantity is negated and recomputed. */
    void removeItem() {
        try {
            // The recomputation starts from the line's current rate.
            rate = Double.valueOf(currentItem.get("calcrate"));
            // The old MRP value comes off here and applyTaxes adds it back with the negated
            // quantity, so with MRP 10 and quantity 2 this line moves from +20 to -20 in mrpTotal.
            mrpTotal -= Double.valueOf(currentItem.get("prdmrp")) * Double.valueOf(currentItem.get("custqty"));
            // "2" becomes "-2.0"; a line that is already negative turns positive again.
            String negated = String.valueOf(Double.valueOf(currentItem.get("custqty")) * -1);
            currentItem.put("custqty", negated);
            removeLine(currentItem, false);
            currentItem.put("prdqty", negated);
            itemAdapter.notifyDataSetChanged();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    void showQuantityDialog(boolean showRate) {
        // rate and salePrice are loaded from the line so the OK listener recomputes from this
        // line's own values.
        itemMap = currentItem;
        rate = Double.valueOf(currentItem.get("calcrate"));
        salePrice = Double.valueOf(currentItem.get("prdrate"));
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        // showRate picks the title; without it and with free quantity on, the second field edits
        // freeqty instead of the rate.
        d.setTitle(currentItem.get("prdname") + "\n" + getString(showRate ? R.string.label_cqty : R.string.label_cfqty));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        qtyField = new EditText(this);
        qtyField.setText(currentItem.get("custqty"));
        // Signed input lets a negative quantity be typed.
        qtyField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        qtyField.setSelectAllOnFocus(true);
        qtyField.setOnClickListener(new InvoiceQtyCalcClickListener(this));
        layout.addView(qtyField);
        valueField = new EditText(this);
        valueField.setText((AppConfig.freeQtyEnabled && !showRate) ? currentItem.get("freeqty") : currentItem.get("calcrate"));
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        valueField.setOnClickListener(new InvoiceAddItemListener(this));
        layout.addView(valueField);
        d.setView(layout);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceQtyDialogListener(this, showRate));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceCancelListener(this));
        d.show();
    }

    void showChangePriceDialog() {
        // rate is loaded from the line for the OK listener to start from.
        rate = Double.valueOf(currentItem.get("calcrate"));
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.sel_changeprice));
        rateEdit = new EditText(this);
        rateEdit.setText(currentItem.get("calcrate"));
        rateEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rateEdit.setOnFocusChangeListener(new InvoiceCalcFocusListener(this));
        d.setView(rateEdit);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceRateDialogListener(this));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoicePriceCancelListener(this));
        d.show();
    }

    void showExtraCommentDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.sel_extracmt));
        EditText comment = new EditText(this);
        comment.setText(currentItem.get("ecomment"));
        d.setView(comment);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceCommentListener(this, comment));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceCommentCancelListener(this));
        d.show();
    }

    /**
     * Percentages of the selected line's own schemes; field ids are the scheme codes. The scheme's
     * code comes first in the row, so "TaxScheme.ItemCode" finds it (not the sequence's ItemCode).
     */
    void showChangeTaxDialog() {
        taxValues = currentItem;
        rate = Double.valueOf(currentItem.get("calcrate"));
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.sel_changetaxdis));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Only the schemes of the line's own sequence are offered, matched by its seqcode and
        // prdid.
        itemCursor = dbHelper.getReadableDatabase().rawQuery("Select TaxScheme.ItemCode as ItemCode, TaxScheme.ItemName, TaxScheme.Percentage from TSSequence INNER JOIN TaxScheme on TaxScheme.ItemCode = TSSequence.TSCode where TSSequence.ItemCode = ? and TSSequence.ProductCode = ? order by Sequence", new String[]{currentItem.get("seqcode"), currentItem.get("prdid")});
        itemCursor.moveToFirst();
        while (!itemCursor.isAfterLast()) {
            TextView label = new TextView(this);
            label.setText(itemCursor.getString(itemCursor.getColumnIndex("ItemName")));
            layout.addView(label);
            EditText percentage = new EditText(this);
            String code = itemCursor.getString(itemCursor.getColumnIndex("TaxScheme.ItemCode"));
            percentage.setId(itemCursor.getInt(itemCursor.getColumnIndex("TaxScheme.ItemCode")));
            // An existing "T" + code override is shown in place of the stored Percentage.
            percentage.setText(currentItem.containsKey("T" + code) ? currentItem.get("T" + code) : itemCursor.getString(itemCursor.getColumnIndex("Percentage")));
            percentage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layout.addView(percentage);
            itemCursor.moveToNext();
        }
        d.setView(layout);
        d.setPositiveButton(getString(R.string.msg_ok), new TaxSchemeSaveClickListener(this, layout));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceTaxCancelListener(this));
        d.show();
    }

    /** Default (extra) discount schemes for the selected line or, ticked, for every line. */
    void showChangeTaxAllDialog() {
        itemMap = currentItem;
        // salePrice comes from prdrate, the line's starting price, not from its current rate.
        salePrice = Double.valueOf(currentItem.get("prdrate"));
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.sel_extradis));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox all = new CheckBox(this);
        all.setText(getString(R.string.msg_applytoall));
        layout.addView(all);
        // These are the ldefault '0' schemes, the same rows applyTaxes draws in for catalogue
        // lines apart from G schemes.
        cursor = dbHelper.rawQuery("Select TaxScheme.ItemCode as icode, * from TaxScheme where TaxScheme.ldefault = '0'");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TextView label = new TextView(this);
            label.setText(cursor.getString(cursor.getColumnIndex("ItemName")));
            layout.addView(label);
            EditText percentage = new EditText(this);
            String code = cursor.getString(cursor.getColumnIndex("icode"));
            percentage.setId(cursor.getInt(cursor.getColumnIndex("icode")));
            percentage.setText(currentItem.containsKey("T" + code) ? currentItem.get("T" + code) : cursor.getString(cursor.getColumnIndex("Percentage")));
            percentage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layout.addView(percentage);
            cursor.moveToNext();
        }
        d.setView(layout);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceRateListener(this, layout, all));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceExtraDiscountCancelListener(this));
        d.show();
    }

    /** Free-text line with name, price and quantity (CustomItemClickListener adds it). */
    public void customclick(View view) {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.title_customentry));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_product, null);
        nameEdit = (EditText) dialogView.findViewById(R.id.pname);
        priceEdit = (EditText) dialogView.findViewById(R.id.prate);
        qtyEdit2 = (EditText) dialogView.findViewById(R.id.pqty);
        // The inputs of the custom line are read back from dialogView by CustomItemClickListener.
        priceEdit.setOnFocusChangeListener(new InvoiceTaxCalcListener(this));
        d.setView(dialogView);
        d.setPositiveButton(getString(R.string.msg_ok), new CustomItemClickListener(this, dialogView));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceCustomItemCancelListener(this));
        d.show();
    }

    /** Narration of the bill. */
    public void descclick(View view) {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.narration));
        EditText text = new EditText(this);
        // The field starts with the current narration so it can be edited rather than retyped.
        text.setText(description);
        d.setView(text);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceDescriptionListener(this, text));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceDescriptionCancelListener(this));
        d.show();
    }

    /** Saves the bill on a party (debit): pick or type the party, then save. */
    public void debitclick(View view) {
        // An empty bill is refused before any dialog is built.
        if (itemAdapter.getCount() <= 0) {
            Toast.makeText(this, getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.selectaccount));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.select_account, null);
        AutoCompleteTextView account = (AutoCompleteTextView) dialogView.findViewById(R.id.txtaccname);
        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.cslayout);
        if (voucherType.equals("OS")) {
            // Children 1 and 3 are read back as received amount and narration.
            TextView received = new TextView(this);
            received.setText(getString(R.string.title_receivedamt));
            EditText receivedAmount = new EditText(this);
            receivedAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            TextView narration = new TextView(this);
            narration.setText(getString(R.string.narration));
            EditText narrationText = new EditText(this);
            layout.addView(received, 0);
            layout.addView(receivedAmount, 1);
            layout.addView(narration, 2);
            layout.addView(narrationText, 3);
        }
        // The previous party choice is cleared so an abandoned pick does not carry into this save.
        accountId = "";
        accountList.clear();
        // Only accounts with FIELD07 'PR' are offered; a null MOBILE or FIELD31 becomes an empty
        // string.
        Cursor c = dbHelper.rawQuery("Select * from AccountMaster where FIELD07 ='PR'");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("accname", c.getString(c.getColumnIndex("FIELD02")));
            row.put("accid", c.getString(c.getColumnIndex("FIELD01")));
            String phone = c.getString(c.getColumnIndex("MOBILE"));
            row.put("mobile", phone == null ? "" : phone);
            String gst = c.getString(c.getColumnIndex("FIELD31"));
            row.put("tinno", gst == null ? "" : gst);
            accountList.add(row);
            c.moveToNext();
        }
        c.close();
        accountAdapter = new SimpleAdapter(this, accountList, R.layout.row_category_list, new String[]{"accname", "accid"}, new int[]{R.id.catname});
        account.setAdapter(accountAdapter);
        account.setThreshold(1);
        account.setOnItemClickListener(new InvoiceAccountItemClickListener(this, account));
        d.setView(dialogView);
        d.setPositiveButton(getString(R.string.msg_ok), new InvoiceAccountDialogClickListener(this, account, layout));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceCancelClickListener(this));
        d.show();
    }

    /** Asks for the customer's mobile number, then saves (the bill is sent to it). */
    void askMobileNumber() {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(getString(R.string.msg_entermobile));
        // Not cancelable, so the dialog closes only through its buttons.
        d.setCancelable(false);
        final EditText number = new EditText(this);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        d.setView(number);
        d.setPositiveButton(getString(R.string.msg_ok), new MobileOkListener(number));
        d.setNegativeButton(getString(R.string.msg_cancel), new InvoiceCancelListener(this));
        d.show();
    }

    class MobileOkListener implements DialogInterface.OnClickListener {
        final EditText number;

        MobileOkListener(EditText number) {
            this.number = number;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The number is stored even when empty; saveInvoice then skips the message output.
            mobile = number.getText().toString();
            saveInvoice();
        }
    }

    /** Takes the bill to CheckOut for payment, bill type and output. */
    public void checkoutclick(View view) {
        if (itemAdapter.getCount() <= 0) {
            Toast.makeText(this, getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
            return;
        }
        if (refusesDemoEdit()) {
            return;
        }
        // Bill state goes over through CheckOut's static fields and the extras below; request code
        // 9999 brings the outcome back to onActivityResult.
        CheckOut.isEdit = isEditing;
        CheckOut.voucherNo = voucherNumber;
        CheckOut.series = seriesCode;
        CheckOut.voucherType = voucherType;
        CheckOut.staticAdapter = itemAdapter;
        CheckOut.cashPaid = taxAmount;
        CheckOut.cardPaid = discountAmount;
        CheckOut.partyAccount = accountName;
        CheckOut.extraText = paymentMode;
        // A party code is passed only for a DEBIT bill; other bills send an empty code.
        CheckOut.partyCode = paymentMode.equals("DEBIT") ? accountId : "";
        // the GST invoice type of the year's settings (GenSetting invtype) goes on the bill as INVOICETYPE
        CheckOut.printFormat = AppConfig.gstInvoiceType;
        Intent intent = new Intent(this, CheckOut.class);
        intent.putExtra("total", totalAmount);
        intent.putExtra("mrptotal", mrpTotal);
        intent.putExtra("pbillno", purchaseBillNo);
        intent.putExtra("pbilldate", purchaseBillDate);
        intent.putExtra("billdate", billDate);
        intent.putExtra("billtype", billType);
        startActivityForResult(intent, 9999);
    }

    public void scanclick(View view) {
        // The previous scan is cleared and this screen is registered with CustomScannerLayout
        // before scanning starts.
        CustomScannerLayout.scannedItem = null;
        CustomScannerLayout.lastInvoice = this;
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CustomScannerLayout.class);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    public void seltaxscheme(View view) {
        Intent intent = new Intent(this, TaxSchemtLlist.class);
        // The fixed extras open the list for the product code "CUSTOM" with sequence 0 and new
        // entries allowed.
        intent.putExtra("TORS", "I");
        intent.putExtra("lAddNew", true);
        intent.putExtra("PrdCode", "CUSTOM");
        intent.putExtra("NextSeqCode", 0);
        startActivity(intent);
    }

    public void setDate(View view) {
        // 999 is only a key, as onCreateDialog builds the date picker for any id; Android creates
        // a managed dialog once per id and reuses it afterwards.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If billDate does not parse, the picker opens on today.
            calendar.setTime(AppConfig.isoDateFormat.parse(billDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    class BillDateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Months arrive 0-based and both parts are zero-padded, so month 2, day 5 of year Y
            // gives "Y-03-05".
            billDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
            showBillDate();
        }
    }

    /**
     * Saves the bill (demo: at most 100 vouchers, and no edited SS/PP bill; the date must lie in
     * the year), then prints, makes a PDF or image, or sends it, as the settings say.
     */
    void saveInvoice() {
        try {
            // Checks run in order: demo edit, demo voucher count, date range, empty bill; the
            // first that fails shows its toast and stops the save.
            if (refusesDemoEdit()) {
                return;
            }
            if (AppConfig.syncEnabled && AppConfig.databaseHelper.countRows() >= 100) {
                Toast.makeText(this, getString(R.string.msg_notmoreitem), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // An unparsable date skips the range check and the save goes on.
                if (!LicenseManager.isDateInRange(AppConfig.isoDateFormat.format(AppConfig.isoDateFormat.parse(billDate)))) {
                    Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException err) {
                err.printStackTrace();
            }
            if (itemAdapter.getCount() <= 0) {
                Toast.makeText(this, getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
                return;
            }
            // The helper reads the lines from itemAdapter and uses this screen as its context.
            AppConfig.databaseHelper.itemAdapter = itemAdapter;
            AppConfig.databaseHelper.context = this;
            // Each BillPrinter field receives the value named here, whatever its own name
            // suggests; customerCode holds purchaseBillNo and customerName holds purchaseBillDate.
            BillPrinter.grandTotal = totalAmount;
            BillPrinter.totalTax = taxAmount;
            BillPrinter.totalDiscount = discountAmount;
            BillPrinter.paymentMode = paymentMode;
            BillPrinter.docType = voucherType;
            BillPrinter.invoiceNo = seriesCode;
            BillPrinter.customerCode = purchaseBillNo;
            BillPrinter.customerName = purchaseBillDate;
            BillPrinter.billDate = billDate;
            BillPrinter.cashLabel = accountName;
            BillPrinter.advanceAmount = noteText;
            BillPrinter.footerNote = description.isEmpty() ? refText : description;
            // Payment code "1" is used for any non-DEBIT mode and "2" for DEBIT; it is written
            // with the total into T41Type.
            String paymentCode = "1";
            if (paymentMode.equals("DEBIT")) {
                BillPrinter.partyCode = accountId;
                paymentCode = "2";
                // A debit party with a tinNo turns the bill type to "T"; non-debit bills go back
                // to the default type.
                if (!tinNo.isEmpty()) {
                    billType = "T";
                }
            } else {
                BillPrinter.partyCode = AppConfig.cashAccountCode;
                billType = AppConfig.defaultBillType;
            }
            // An edited bill is cancelled first and saved again under its own number; a new bill
            // gets its type prefix plus ten random digits, such as "SS" followed by ten digits.
            if (isEditing) {
                AppConfig.databaseHelper.cancelVoucher(voucherNumber);
            } else {
                voucherNumber = voucherType + AppConfig.databaseHelper.randomDigits(10);
            }
            dbHelper.getWritableDatabase().execSQL("Insert into T41Type (VouNumber,MethodCode,Amount) Values(?,?,?)", new Object[]{voucherNumber, paymentCode, totalAmount});
            BillPrinter.billType = billType;
            // with GST on the bill is saved as CheckOut saves it, with the year's GST invoice type
            if (AppConfig.gstEnabled) {
                BillPrinter.extraRemark = AppConfig.gstInvoiceType;
                // The save call returns the number actually used, which replaces voucherNumber for
                // the reads below.
                voucherNumber = AppConfig.databaseHelper.saveVoucher(voucherNumber);
            } else {
                voucherNumber = AppConfig.databaseHelper.saveInvoice(voucherNumber);
            }
            // Counters move only for new bills: orders use "TB", other types the bill type plus
            // "B", so a bill of type "T" also gives "TB".
            if (!isEditing) {
                if (voucherType.equals("OS") || voucherType.equals("OP")) {
                    LicenseManager.updateCounter(voucherType, "TB");
                } else {
                    LicenseManager.updateCounter(voucherType, billType + "B");
                }
            }
            // The series number is read back from T41 for printing; without a row it stays
            // seriesCode.
            Cursor c = dbHelper.getReadableDatabase().rawQuery("Select FIELD12 from T41 where FIELD01 = ?", new String[]{voucherNumber});
            c.moveToFirst();
            if (c.getCount() > 0) {
                BillPrinter.invoiceNo = c.getString(c.getColumnIndex("FIELD12"));
            }
            c.close();
            try {
                // BillPrinter's date switches to the long form; on a parse error the ISO text set
                // earlier stays.
                BillPrinter.billDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(billDate));
            } catch (ParseException err) {
                err.printStackTrace();
            }
            // An edited bill returns to its caller with lsaved instead of producing any output.
            if (isEditing) {
                Intent intent = new Intent();
                intent.putExtra("lsaved", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            // Output: defaultSalesAction for SS/PP, defaultOrderAction for orders; 1 print, 2 PDF,
            // 3 image, 4 message to the mobile number.
            int output = (voucherType.equals("OS") || voucherType.equals("OP")) ? AppConfig.defaultOrderAction : AppConfig.defaultSalesAction;
            if (output == 1) {
                // PrintTask resets the bill once printing is done, so this path returns before
                // resetBill.
                new PrintTask().execute();
                return;
            } else if (output == 2) {
                AppConfig.databaseHelper.createInvoicePdf("", "V");
            } else if (output == 3) {
                AppConfig.databaseHelper.createBillImage("");
            } else if (output == 4 && !mobile.isEmpty()) {
                AppConfig.databaseHelper.sendVoucherMessage(mobile, voucherType, "");
            }
            resetBill();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /** The demo does not save an edited sales or purchase bill again, as the registers refuse editing it. */
    private boolean refusesDemoEdit() {
        // Only with sync on, while editing, and only for SS and PP; orders can be saved again.
        if (AppConfig.syncEnabled && isEditing && (voucherType.equals("SS") || voucherType.equals("PP"))) {
            Toast.makeText(this, getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void resetBill() {
        // billDate, billType, seriesCode, entryMode and the purchase bill fields are kept, so the
        // next bill starts on the same date.
        items.clear();
        itemAdapter.notifyDataSetChanged();
        paymentMode = "";
        accountId = "";
        accountName = "";
        mobile = "";
        tinNo = "";
        description = "";
        voucherNumber = "";
        isEditing = false;
        totalAmount = 0d;
        discountAmount = 0d;
        taxAmount = 0d;
        mrpTotal = 0d;
        sgstAmount = 0d;
        cgstAmount = 0d;
        igstTax = 0d;
        refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            // CheckOut saved the bill: start a new one, or go back when an old one was edited.
            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("lsaved", false)) {
                if (isEditing) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    resetBill();
                }
            }
            return;
        }
        // The calculator hands its value back through AppConfig.calculatorResult.
        if (AppConfig.calculatorResult.equals("")) {
            return;
        }
        // Request codes pick the field: 13 the quantity dialog's second field, 12 its quantity, 14
        // the price dialog, 16 the custom price, and 11, 17 or 18 the quantity box; a null field
        // is skipped.
        if (requestCode == 13 && valueField != null) {
            valueField.setText(AppConfig.calculatorResult);
        } else if (requestCode == 17 || requestCode == 18 || requestCode == 11) {
            amountField.setText(AppConfig.calculatorResult);
        } else if (requestCode == 12 && qtyField != null) {
            qtyField.setText(AppConfig.calculatorResult);
        } else if (requestCode == 14 && rateEdit != null) {
            rateEdit.setText(AppConfig.calculatorResult);
        } else if (requestCode == 16 && priceEdit != null) {
            priceEdit.setText(AppConfig.calculatorResult);
        }
        // Cleared so a later result does not reuse the same value.
        AppConfig.calculatorResult = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new InvoiceProductQueryListener(this));
        return true;
    }

    /** Connects to the printer off the main thread, prints, then starts a new bill. */
    class PrintTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the screen waits for the connection attempt to finish.
            progressDialog.setMessage(getString(R.string.msg_connectprinter));
            progressDialog.setTitle(getString(R.string.smart_plus));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // With AppConfig.isCurrencyPrefix set, printer types "1" and "2" always try to
                // connect, and other types only with fromDate set, isDemoMode false and Bluetooth
                // on; the result is stored in isDemoMode.
                if (AppConfig.isCurrencyPrefix) {
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext = Invoice.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else if (!AppConfig.fromDate.isEmpty() && !AppConfig.isDemoMode && LicenseManager.isBluetoothEnabled()) {
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    }
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    // Printing happens only when isDemoMode is true and a voucher number exists;
                    // otherwise a not-connected toast shows.
                    if (AppConfig.isDemoMode && !voucherNumber.isEmpty()) {
                        AppConfig.databaseHelper.printReport("", voucherType);
                    } else {
                        Toast.makeText(Invoice.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Without isCurrencyPrefix a PDF is made with "P" instead of printing.
                        AppConfig.databaseHelper.createInvoicePdf("", "P");
                    } catch (FileNotFoundException err) {
                        err.printStackTrace();
                    } catch (DocumentException err) {
                        err.printStackTrace();
                    }
                }
                // The bill is reset and the progress dialog closed on success and on failure
                // alike.
                resetBill();
                progressDialog.dismiss();
            } catch (Exception err) {
                progressDialog.dismiss();
                resetBill();
                Toast.makeText(Invoice.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
