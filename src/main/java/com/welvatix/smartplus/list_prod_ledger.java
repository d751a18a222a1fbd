/*
 * Shows a stock ledger for one product over a date range: an opening-balance row, one row per
 * voucher movement in the range, and credit, debit and closing totals for amount and quantity.
 * onCreate reads the product code from the intent, sets the range to AppConfig.yearStartDate
 * through AppConfig.yearEndDate and starts a LoadLedgerTask. Its background step runs
 * loadLedgerRows, which fills ledgerRows and the total fields, and its UI step runs buildTable and
 * writes the totals into the labels. The date buttons open pickers through setDate and
 * onCreateDialog, and applyPickedDate moves fromDate or toDate; showclick then reloads. The menu
 * hands reportCursor from the last load, with columnTable as the layout, to BillPrinter for CSV or
 * PDF output.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.PlLedgerAdapter;

import java.io.FileNotFoundException;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class list_prod_ledger extends AppCompatActivity
{
    DatabaseHelper dbHelper;
    LinearLayout titleLayout;
    /**
     * Id of the last date button pressed, kept as a string; applyPickedDate compares it with
     * fromButton's id to decide which end of the range a pick changes.
     */
    String clickedButtonId = "";
    Button fromButton;
    Button toButton;

    /**
     * loadLedgerRows reassigns ledgerCursor for each query it walks, while reportCursor keeps the
     * in-range query open so onOptionsItemSelected can export it after the load has finished.
     */
    Cursor ledgerCursor;
    /**
     * Raw list of LedgerRow objects given to the adapter; cleared and refilled on every load, with
     * the opening-balance header row as element 0 when the product exists.
     */
    List ledgerRows;
    List<HashMap<String, String>> ledgerMaps = new ArrayList<>();
    PlLedgerAdapter reportAdapter;
    Cursor reportCursor;

    TextView closingAmountText;
    TextView creditTotalText;
    /**
     * Credit totals count only vouchers whose number starts with "PP", plus a positive net opening
     * balance; loadLedgerRows zeroes them before each run.
     */
    double creditAmount = 0.0;
    double creditQty = 0.0;
    TextView debitQtyText;
    TextView closingQtyText;
    ProgressDialog loadingDialog;
    ProgressDialog printDialog;
    private Calendar calendar;
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear;
    private int toMonth;
    private int toDay;
    /**
     * Both ends of the range are kept as yyyy-MM-dd strings, because they are spliced into SQL
     * date() calls and parsed with the ISO formats.
     */
    String fromDate = "";
    String toDate = "";
    TextView creditQtyText;
    BillPrinter reportExporter;

    TextView debitTotalText;
    double debitAmount = 0.0;
    double debitQty = 0.0;
    double totalAmount = 0.0;
    double netAmount = 0.0;
    double ledgerTotalAmount = 0.0;
    /**
     * An AsyncTask instance can execute only once, so this one serves the first load from onCreate
     * and every later load builds a new LoadLedgerTask.
     */
    LoadLedgerTask loadTask = new LoadLedgerTask();

    PrintLedgerTask printTask = new PrintLedgerTask();
    String reportPath = "";
    double reportAmount = 0.0;
    String companyPrefix = "";
    String reportSubtitle = "";
    String reportFooter = "";
    String reportHeader = "";
    String reportNote = "";
    String reportDate = "";
    double closingAmount = 0.0;
    private boolean dataLoaded = false;
    /**
     * Parses the T02.FIELD02 column of each voucher row, which the queries compare with yyyy-MM-dd
     * range strings.
     */
    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String productCode = "";
    String productName = "";
    /**
     * Six column specs of eight slots each, all null until buildTable fills them. In each spec,
     * slot 0 names the cursor column, slot 2 the header label and slot 3 the alignment; slot 6 is
     * "YES" only for the credit and debit specs.
     */
    String[][] columnTable = ((String[][])Array.newInstance(String.class, new int[] { 6, 8 }));

    /**
     * Closing quantity is creditQty minus debitQty after the opening balance has been folded into
     * one side; it is passed to both exports.
     */
    double closingQty = 0.0;
    double signedQtyTotal = 0.0;
    double netQty = 0.0;
    private Toolbar toolbar;

    public list_prod_ledger() {}

    /**
     * Takes a picked year, month and day, checks the date against the financial year bounds, and
     * writes it to whichever range button was last pressed, keeping the button text in dd-MM-yyyy
     * and the field in yyyy-MM-dd.
     */
    void applyPickedDate(int paramInt1, int paramInt2, int paramInt3)
    {
        try
        {
            // Month 3, day 7 and year y give the button text "07-03-y" and the field value
            // "y-03-07"; %02d pads single digits so both strings keep a fixed width.
            String str1 = String.format("%02d", new Object[] { Integer.valueOf(paramInt3) }) + "-" + String.format("%02d", new Object[] { Integer.valueOf(paramInt2) }) + "-" + paramInt1;
            String str2 = paramInt1 + "-" + String.format("%02d", new Object[] { Integer.valueOf(paramInt2) }) + "-" + String.format("%02d", new Object[] { Integer.valueOf(paramInt3) });
            Date localDate1 = new SimpleDateFormat("yyyy-MM-dd").parse(str2);
            // AppConfig.yearStartDate and AppConfig.yearEndDate are parsed as the earliest and
            // latest allowed dates. A pick outside them only shows a toast and leaves the button
            // and the field unchanged.
            Date localDate2 = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date localDate3 = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
            Toast localToast;
            // A from pick is range-checked, stored, and may also drag the to end forward; any
            // other pick is treated as the to end and only range-checked.
            if (String.valueOf(this.fromButton.getId()).equals(this.clickedButtonId))
            {
                if ((localDate1.before(localDate2)) || (localDate1.after(localDate3)))
                {
                    localToast = Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT);
                }
                else
                {
                    this.fromButton.setText(str1);
                    // If LicenseManager rejects the from and to texts as a range, the to button
                    // text and toDate are set to the new from date.
                    if (!LicenseManager.isDateOnOrBefore(this.fromButton.getText().toString(), this.toButton.getText().toString())) {
                        this.toButton.setText(str1);
                        this.toDate = str2;
                    }
                    this.fromDate = str2;
                    return;
                }
            }
            else if ((localDate1.after(localDate3)) || (localDate1.before(localDate2)))
            {
                localToast = Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT);
            }
            else
            {
                this.toButton.setText(str1);
                this.toDate = str2;
                return;
            }
            localToast.show();
            return;
        }
        catch (Exception localException)
        {
            // Any exception here, such as a yearStartDate that cannot be parsed, ends as a toast
            // with its message, and neither button changes.
            Toast.makeText(this, localException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the Invoice screen for one voucher, passing its number under the "vounum" extra.
     */
    void openInvoice(String paramString)
    {
        Intent localIntent = new Intent(this, Invoice.class);
        localIntent.putExtra("vounum", paramString);
        startActivity(localIntent);
    }

    /**
     * Fills columnTable with the six report columns, then binds a new PlLedgerAdapter over
     * ledgerRows to the list and attaches the click and long-click listeners; called on the UI
     * thread after each load.
     */
    public void buildTable()
    {
        columnTable[0][0] = "T02.FIELD02";
        columnTable[0][1] = "2";
        columnTable[0][2] = getString(R.string.date);
        columnTable[0][3] = "LEFT";
        columnTable[0][4] = "";
        columnTable[0][5] = "DATE";
        columnTable[0][6] = "";
        columnTable[0][7] = "";
        columnTable[1][0] = "T02.FIELD01";
        columnTable[1][1] = "2";
        columnTable[1][2] = getString(R.string.type);
        columnTable[1][3] = "LEFT";
        columnTable[1][4] = "";
        columnTable[1][5] = "VOUTYPE";
        columnTable[1][6] = "";
        columnTable[1][7] = "";
        columnTable[2][0] = "T41FIELD12";
        columnTable[2][1] = "2";
        columnTable[2][2] = getString(R.string.vouno);
        columnTable[2][3] = "LEFT";
        columnTable[2][4] = "";
        columnTable[2][5] = "TEXT";
        columnTable[2][6] = "";
        columnTable[2][7] = "";
        columnTable[3][0] = "ANAME";
        columnTable[3][1] = "5";
        columnTable[3][2] = getString(R.string.product);
        columnTable[3][3] = "LEFT";
        columnTable[3][4] = "";
        columnTable[3][5] = "TEXT";
        columnTable[3][6] = "";
        columnTable[3][7] = "";
        columnTable[4][0] = "VAMT";
        // The credit and debit specs both read VAMT, the quantity with sales negated in SQL; only
        // the CREDIT or DEBIT tag in slot 5 tells them apart.
        columnTable[4][1] = "2";
        columnTable[4][2] = getString(R.string.credit);
        columnTable[4][3] = "RIGHT";
        columnTable[4][4] = "";
        columnTable[4][5] = "CREDIT";
        columnTable[4][6] = "YES";
        columnTable[4][7] = "";
        columnTable[5][0] = "VAMT";
        columnTable[5][1] = "2";
        columnTable[5][2] = getString(R.string.debit);
        columnTable[5][3] = "RIGHT";
        columnTable[5][4] = "";
        columnTable[5][5] = "DEBIT";
        columnTable[5][6] = "YES";
        columnTable[5][7] = "";
        // A new adapter is made on every load and replaces the previous one, so the list always
        // shows the current contents of ledgerRows.
        reportAdapter = new PlLedgerAdapter(this, this.ledgerRows, columnTable, this.titleLayout);
        ListView localListView = (ListView)findViewById(R.id.listView);
        localListView.setAdapter(reportAdapter);
        localListView.setOnItemClickListener(new ProdLedgerItemClickListener(this, localListView));
        localListView.setOnItemLongClickListener(new ProdLedgerItemLongClickListener(this, localListView));
    }

    /**
     * Rebuilds ledgerRows for productCode between fromDate and toDate, then sets the total fields
     * read by LoadLedgerTask and the exports. The opening balance comes from opening stock plus
     * movements before fromDate; each in-range voucher adds one DATA row and its amount and
     * quantity to the credit side ("PP") or debit side (all others).
     */
    public void loadLedgerRows()
    {
        creditAmount = 0.0;
        creditQty = 0.0;
        totalAmount = 0.0;
        debitAmount = 0.0;
        debitQty = 0.0;
        double openingCredit = 0.0;
        double openingDebit = 0.0;
        double openingQtyCredit = 0.0;
        double openingQtyDebit = 0.0;
        // Rows from an earlier load are dropped first, so repeated loads never pile up.
        ledgerRows.clear();
        // Quotes are doubled so the product code stays inside the SQL literal
        String safeProductCode = productCode.replace("'", "''");
        Date voucherDate = null;
        // The header row and opening balance are built only when the product exists in
        // ProductMaster; otherwise only the movement queries run.
        Cursor productCursor = this.dbHelper.rawQuery("Select * from ProductMaster where ProductCode = '" + safeProductCode + "'");
        productCursor.moveToFirst();
        if (productCursor.getCount() > 0) {
            String query;
            // Movements between the start of the books and the selected start date make up the opening balance
            if (!AppConfig.yearStartDate.equals(this.fromDate)) {
                // This query spans from AppConfig.yearStartDate up to and including fromDate. VAMT
                // negates the quantity of vouchers whose number starts with SS, so sales carry a
                // negative quantity in that column.
                query = "select T02.*,PM.ProductName as ANAME,T41.FIELD04 as T41FIELD04,T41.FIELD21 as T41FIELD21,T41.FIELD16 as T41FIELD16,T41.FIELD06 as T41FIELD06,T41.FIELD12 as T41FIELD12,CASE WHEN (T02.field01 LIKE 'SS%') THEN T02.field06 * -1 ELSE T02.field06 END as VAMT from T02 inner join T41 on T41.FIELD01 = T02.FIELD01 inner join ProductMaster PM on PM.ProductCode = T02.FIELD03 where T02.FIELD04='I' and T02.FIELD03 = '" + safeProductCode + "' and (T02.FIELD02 " + "between date('" + AppConfig.yearStartDate + "') and date('" + this.fromDate + "')) order by T02.FIELD02 ASC,ABS(T41.FIELD12)";
                ledgerCursor = dbHelper.rawQuery(query);
                ledgerCursor.moveToFirst();
                while (!ledgerCursor.isAfterLast())
                {
                    Date companyFrom = null;
                    Date companyTo = null;
                    try {
                        voucherDate = dbDateFormat.parse(ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD02")));
                        companyFrom = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
                        companyTo = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    // Only movements strictly before fromDate count toward the opening balance.
                    // Rows dated fromDate itself are left out because the in-range query also
                    // includes fromDate, so counting them here would count them twice.
                    if (voucherDate.before(companyTo)) {
                        if (ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).startsWith("PP"))
                        {
                            // Purchases add their FIELD08 amount and FIELD06 quantity to the
                            // opening credit side. Each value goes through the format and back to
                            // a double, so the sums add the formatted values.
                            openingCredit += Double.valueOf(AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08")))).doubleValue();
                            openingQtyCredit += Double.valueOf(AppConfig.amountFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06")))).doubleValue();
                        }
                        else
                        {
                            // Every voucher type other than "PP" counts as an opening debit, taken
                            // as an absolute value, so a stored sign does not flip it back to the
                            // credit side.
                            openingDebit += Double.valueOf(AppConfig.numberFormat.format(Math.abs(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"))))).doubleValue();
                            openingQtyDebit += Double.valueOf(AppConfig.amountFormat.format(Math.abs(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06")))));
                        }
                    }
                    else if ((voucherDate.equals(companyFrom) || voucherDate.after(companyFrom)) && !voucherDate.before(companyTo))
                    {
                        voucherDate.equals(companyTo);
                    }
                    ledgerCursor.moveToNext();
                }
            } else {
                // When the range starts at the first day of the books there are no earlier
                // movements, so the opening balance is only the product's opening stock.
                openingCredit = 0.0;
                openingDebit = 0.0;
                openingQtyCredit = 0.0;
                openingQtyDebit = 0.0;
            }
            // The header row's amount and quantity cells set here are provisional; the net-opening
            // code after the main loop overwrites them.
            HashMap<String, String> map = new HashMap<>();
            map.put("vouno", productCursor.getString(productCursor.getColumnIndex("ProductCode")));
            map.put("uvouno", "Op.Qty");
            map.put("voutype", "");
            map.put("cordbill", "");
            map.put("billamt", "0");
            // The header date is the last voucher date parsed in the opening loop, or fromDate
            // when that loop parsed none.
            if (voucherDate != null)
            {
                map.put("voudate", AppConfig.shortDateFormat.format(voucherDate));
            } else {
                try
                {
                    map.put("voudate", AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            // Positive opening stock goes on the credit side; zero or negative stock takes the
            // debit branch, with absolute values.
            if (productCursor.getDouble(productCursor.getColumnIndex("OpeningStock")) > 0.0)
            {
                map.put("cord", "C");
                map.put("nspcreditqty", AppConfig.amountFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock"))));
                map.put("nspcreditamt", AppConfig.numberFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock"))));
                map.put("nspdebitamt", "");
                map.put("nspdebitqty", "");
                // Opening stock is valued at PurchasePrice for the amount, so stock 10 at price 5
                // adds 50 to openingCredit and 10 to openingQtyCredit.
                openingCredit += Double.valueOf(AppConfig.numberFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock")) * productCursor.getDouble(productCursor.getColumnIndex("PurchasePrice")))).doubleValue();
                openingQtyCredit += Double.valueOf(AppConfig.amountFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock")))).doubleValue();
            }
            else
            {
                map.put("cord", "D");
                map.put("nspdebitqty", AppConfig.amountFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock"))));
                map.put("nspdebitamt", AppConfig.numberFormat.format(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock"))));
                map.put("nspcreditamt", "");
                map.put("nspcreditqty", "");
                openingDebit += Double.valueOf(AppConfig.numberFormat.format(Math.abs(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock")) * productCursor.getDouble(productCursor.getColumnIndex("PurchasePrice"))))).doubleValue();
                openingQtyDebit += Double.valueOf(AppConfig.amountFormat.format(Math.abs(productCursor.getDouble(productCursor.getColumnIndex("OpeningStock"))))).doubleValue();
            }
            map.put("acccode", productCursor.getString(productCursor.getColumnIndex("ProductCode")));
            map.put("accname", "Opening Balance");
            map.put("rType", "HEADER");
            ledgerRows.add(new LedgerRow(map));
        }
        productCursor.close();
        // The in-range query is kept in reportCursor without being walked, so the CSV and PDF
        // exports read it from the start.
        String query2 = "select T02.*,PM.ProductName as ANAME,T41.FIELD04 as T41FIELD04,T41.FIELD21 as T41FIELD21,T41.FIELD16 as T41FIELD16,T41.FIELD06 as T41FIELD06,T41.FIELD12 as T41FIELD12,CASE WHEN (T02.field01 LIKE 'SS%') THEN T02.field06 * -1 ELSE T02.field06 END as VAMT from T02 inner join T41 on T41.FIELD01 = T02.FIELD01 inner join ProductMaster PM on PM.ProductCode = T02.FIELD03 where T02.FIELD04='I' and T02.FIELD03 = '" + safeProductCode + "' and (T02.FIELD02 " + "between date('" + fromDate + "') and date('" + toDate + "')) order by T02.FIELD02 ASC,ABS(T41.FIELD12)";
        reportCursor = dbHelper.rawQuery(query2);

        String query3 = "select T02.*,PM.ProductName as ANAME,T41.FIELD04 as T41FIELD04,T41.FIELD21 as T41FIELD21,T41.FIELD16 as T41FIELD16,T41.FIELD06 as T41FIELD06,T41.FIELD12 as T41FIELD12,CASE WHEN (T02.field01 LIKE 'SS%') THEN T02.field06 * -1 ELSE T02.field06 END as VAMT from T02 inner join T41 on T41.FIELD01 = T02.FIELD01 inner join ProductMaster PM on PM.ProductCode = T02.FIELD03 where T02.FIELD04='I' and T02.FIELD03 = '" + safeProductCode + "' and (T02.FIELD02 " + "between date('" + fromDate + "') and date('" + toDate + "')) order by T02.FIELD02 ASC,ABS(T41.FIELD12)";
        // Same SQL as reportCursor, run again so this cursor can be stepped through here without
        // moving the export cursor.
        ledgerCursor = dbHelper.rawQuery(query3);
        ledgerCursor.moveToFirst();
        while (!ledgerCursor.isAfterLast())
        {
            Date companyFrom = null;
            Date companyTo = null;
            try {
                voucherDate = dbDateFormat.parse(ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD02")));
                companyFrom = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
                companyTo = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // Rows dated before fromDate still go to the opening balance, using the same credit
            // and debit rules as the opening loop.
            if (voucherDate.before(companyFrom))
            {
                if (ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).startsWith("PP"))
                {
                    openingCredit += Double.valueOf(AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08")))).doubleValue();
                    openingQtyCredit += Double.valueOf(AppConfig.amountFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06")))).doubleValue();
                }
                else
                {
                    openingDebit += Double.valueOf(AppConfig.numberFormat.format(Math.abs(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"))))).doubleValue();
                    openingQtyDebit += Double.valueOf(AppConfig.amountFormat.format(Math.abs(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"))))).doubleValue();
                }
            }
            else if (((voucherDate.equals(companyFrom)) || (voucherDate.after(companyFrom))) && ((voucherDate.before(companyTo)) || (voucherDate.equals(companyTo))))
            {
                // Each voucher dated from fromDate through toDate, both inclusive, becomes one
                // DATA row holding its own amount, quantity and voucher details.
                HashMap dataMap = new HashMap();
                dataMap.put("rType", "DATA");
                dataMap.put("vouno", ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")));
                dataMap.put("uvouno", ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD12")));
                dataMap.put("billamt", ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD06")));
                dataMap.put("cordbill", ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD16")));
                // The first two characters of the voucher number give its type, so every voucher
                // number must be at least two characters long.
                String prefix = ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).substring(0, 2);
                char typeChar = '\uFFFF';
                switch (prefix.hashCode())
                {
                    case 2159:
                        if (prefix.equals("CR")) {
                            typeChar = '\002';
                        }
                        break;
                    case 2656:
                        if (prefix.equals("SS")) {
                            typeChar = '\000';
                        }
                        break;
                    case 2560:
                        if (prefix.equals("PP")) {
                            typeChar = '\001';
                        }
                        break;
                    case 2128:
                        if (prefix.equals("BR")) {
                            typeChar = '\004';
                        }
                        break;
                    case 2126:
                        if (prefix.equals("BP")) {
                            typeChar = '\005';
                        }
                        break;
                    case 2157:
                        if (prefix.equals("CP")) {
                            typeChar = '\003';
                        }
                        break;
                }
                switch (typeChar)
                {
                    case '\000':
                        dataMap.put("voutype", "Sale");
                        // Sale numbers get AppConfig.discountVoucherType as a prefix when it is
                        // set: prefix "X" and number "12" give "X/12", and an empty prefix leaves
                        // "12".
                        dataMap.put("uvouno", "" + AppConfig.discountVoucherType + (AppConfig.discountVoucherType.isEmpty() ? "" : "/") + ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD12")));
                        break;
                    case '\001':
                        dataMap.put("voutype", "Purc");
                        break;
                    case '\002':
                        dataMap.put("voutype", "CRct");
                        break;
                    case '\003':
                        dataMap.put("voutype", "CPmt");
                        break;
                    case '\004':
                        dataMap.put("voutype", "BRct");
                        break;
                    case '\005':
                        dataMap.put("voutype", "BPmt");
                        break;
                    default:
                        dataMap.put("voutype", "");
                }
                if (voucherDate != null) {
                    dataMap.put("voudate", AppConfig.shortDateFormat.format(voucherDate));
                }

                String rowSign;
                // Purchases are marked C and every other type D, the same split that the credit
                // and debit totals below use.
                if (ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).substring(0, 2).equals("PP")) {
                    rowSign = "C";
                } else {
                    rowSign = "D";
                }

                dataMap.put("cord", rowSign);
                dataMap.put("acccode", ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD04")));
                dataMap.put("billtype", ledgerCursor.getString(ledgerCursor.getColumnIndex("T41FIELD21")));
                dataMap.put("accname", ledgerCursor.getString(ledgerCursor.getColumnIndex("ANAME")));
                dataMap.put("nspamt", AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"))));
                dataMap.put("nspqty", AppConfig.amountFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"))));


                // totalAmount adds the FIELD08 of every in-range row, whatever its type, and is
                // copied to ledgerTotalAmount at the end.
                totalAmount += ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"));
                double qtyDelta;
                // Sales lower the signed quantity and every other type raises it, matching the
                // negation done by VAMT in the SQL.
                if (ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).substring(0, 2).equals("SS")) {
                    qtyDelta = ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06")) * -1.0;
                } else {
                    qtyDelta = ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"));
                }
                signedQtyTotal += qtyDelta;


                // Amount and quantity land on exactly one side: the other side's cell is set to an
                // empty string so the row shows a single column.
                if (ledgerCursor.getString(ledgerCursor.getColumnIndex("T02.FIELD01")).startsWith("PP")) {
                    creditAmount += ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"));
                    creditQty += ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"));
                    dataMap.put("nspcreditamt", AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"))));
                    dataMap.put("nspdebitamt", "");
                    dataMap.put("nspcreditqty", AppConfig.amountFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"))));
                    dataMap.put("nspdebitqty", "");
                } else {
                    debitAmount += ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"));
                    debitQty += ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"));
                    dataMap.put("nspdebitamt", AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD08"))));
                    dataMap.put("nspcreditamt", "");
                    dataMap.put("nspdebitqty", AppConfig.amountFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndex("T02.FIELD06"))));
                    dataMap.put("nspcreditqty", "");
                }

                ledgerRows.add(new LedgerRow(dataMap));
            }
            ledgerCursor.moveToNext();
        }

        // The first row carries the net opening balance
        netAmount = openingCredit - openingDebit;
        netQty = openingQtyCredit - openingQtyDebit;
        // Element 0 is the opening-balance row, because it is added before any DATA row.
        LedgerRow headerRow = (LedgerRow)ledgerRows.get(0);
        headerRow.values.put("nspamt", String.valueOf(AppConfig.numberFormat.format(Math.abs(netAmount))));
        headerRow.values.put("nspqty", String.valueOf(AppConfig.amountFormat.format(Math.abs(netQty))));

        // The net opening amount goes to one side only. Opening credit 500 and debit 200 give
        // netAmount 300: the header shows 300 as credit and creditAmount grows by 300. A zero net
        // leaves both amount cells empty.
        if (netAmount > 0.0)
        {
            headerRow.values.put("nspcreditamt", String.valueOf(AppConfig.numberFormat.format(Double.valueOf(netAmount))));
            headerRow.values.put("nspdebitamt", "");
            headerRow.values.put("nspcreditqty", String.valueOf(AppConfig.amountFormat.format(Double.valueOf(netQty))));
            headerRow.values.put("nspdebitqty", "");
            headerRow.values.put("cord", "C");
            creditAmount += netAmount;
        }
        else if (netAmount < 0.0)
        {
            headerRow.values.put("nspdebitamt", String.valueOf(AppConfig.numberFormat.format(Double.valueOf(Math.abs(netAmount)))));
            headerRow.values.put("nspcreditamt", "");
            headerRow.values.put("nspdebitqty", String.valueOf(AppConfig.amountFormat.format(Double.valueOf(Math.abs(netQty)))));
            headerRow.values.put("nspcreditqty", "");
            debitAmount += Double.valueOf(Math.abs(netAmount)).doubleValue();
            headerRow.values.put("cord", "D");
        }
        else
        {
            headerRow.values.put("nspdebitamt", "");
            headerRow.values.put("nspcreditamt", "");
        }
        // The quantity sign is checked after the amount sign and sets cord again, so with a
        // positive net amount but a negative net quantity the header ends up marked D.
        if (netQty > 0.0)
        {
            headerRow.values.put("nspcreditqty", String.valueOf(AppConfig.amountFormat.format(Double.valueOf(netQty))));
            headerRow.values.put("nspdebitqty", "");
            headerRow.values.put("cord", "C");
            creditQty += netQty;
        }
        else if (netQty < 0.0)
        {
            headerRow.values.put("nspdebitqty", String.valueOf(AppConfig.amountFormat.format(Double.valueOf(Math.abs(netQty)))));
            headerRow.values.put("nspcreditqty", "");
            debitQty += Double.valueOf(Math.abs(netQty)).doubleValue();
            headerRow.values.put("cord", "D");
        }
        else
        {
            headerRow.values.put("nspdebitqty", "");
            headerRow.values.put("nspcreditqty", "");
        }
        // Closing values are credit minus debit with the opening balance already added, so period
        // credit 400 and debit 50 give a closing amount of 350, shown as CR.
        ledgerTotalAmount = totalAmount;
        closingQty = (creditQty - debitQty);
        closingAmount = (creditAmount - debitAmount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, so only a successful return for request 9999 starts a fresh load with a
        // new task.
        if ((resultCode == -1) && (requestCode == 9999)) {
            new LoadLedgerTask().execute(new Void[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Setup runs only when the intent carries a non-empty product code; an exception anywhere
        // in it stops the rest and shows a toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_prod_ledger);
        try
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                productCode = extras.getString("aCode");
                productName = extras.getString("aCname");
            }
            if (!productCode.isEmpty())
            {
                toolbar = ((Toolbar)findViewById(R.id.toolbar));
                toolbar.setTitle(getString(R.string.prdledger) + " : " + productName);
                if (toolbar != null)
                {
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
                dbHelper = new DatabaseHelper(this);
                reportExporter = new BillPrinter(this);
                closingAmountText = ((TextView)findViewById(R.id.txtclbal));
                creditTotalText = ((TextView)findViewById(R.id.txtcrtotal));
                debitTotalText = ((TextView)findViewById(R.id.txtdbtotal));


                creditQtyText = ((TextView)findViewById(R.id.txtcrqty));
                debitQtyText = ((TextView)findViewById(R.id.txtdbqty));
                closingQtyText = ((TextView)findViewById(R.id.txtclqty));

                fromButton = ((Button)findViewById(R.id.dtfrom));
                toButton = ((Button)findViewById(R.id.dtto));
                calendar = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH;
                // these picker seeds are replaced from fromDate and toDate when a dialog is built.
                fromYear = calendar.get(1);
                fromMonth = calendar.get(2);
                fromDay = calendar.get(5);
                toYear = calendar.get(1);
                toMonth = calendar.get(2);
                toDay = calendar.get(5);
                ledgerRows = new ArrayList();
                titleLayout = ((LinearLayout)findViewById(R.id.titlelayout));
                loadingDialog = new ProgressDialog(this);
                // The range starts as the whole span from yearStartDate to yearEndDate, so the
                // first load covers everything. Both strings must be yyyy-MM-dd, or the parse
                // below throws and the catch only shows a toast.
                fromDate = AppConfig.yearStartDate;
                toDate = AppConfig.yearEndDate;
                // The buttons start in AppConfig.longDateFormat, while applyPickedDate later
                // writes dd-MM-yyyy text, so the button text format depends on whether a date has
                // been picked.
                fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
                toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
                printDialog = new ProgressDialog(this);
                // The first load runs only after every view, dialog and date field it needs has
                // been set.
                loadTask.execute(new Void[0]);
            }
        }
        catch (Exception localException)
        {
            Toast.makeText(this, localException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the from picker for id 999 and the to picker for id 998, each seeded with the current
     * end of the range. Managed dialogs are created once per id, so the seed is read only on the
     * first opening.
     */
    @Override
    protected Dialog onCreateDialog(int paramInt)
    {
        if (paramInt == 999)
        {
            try
            {
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(1);
                fromMonth = calendar.get(2);
                fromDay = calendar.get(5);
            }
            catch (ParseException localParseException1)
            {
                localParseException1.printStackTrace();
            }
            return new DatePickerDialog(this, dateSetListener, fromYear, fromMonth, fromDay);
        }
        if (paramInt == 998) {
            try
            {
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(1);
                toMonth = calendar.get(2);
                toDay = calendar.get(5);
            }
            catch (ParseException localParseException2)
            {
                localParseException2.printStackTrace();
            }
            return new DatePickerDialog(this, dateSetListener, toYear, toMonth, toDay);
        }
        // Any other id has no dialog.
        return null;
    }

    /**
     * Inflates the report menu and connects the search view to the searchable config and to
     * ProdLedgerQueryListener; a failure in the search setup is ignored and the menu is still
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        getMenuInflater().inflate(R.menu.menu_dashboard_report, paramMenu);
        try
        {
            // "search" is the name of the SEARCH_SERVICE system service.
            SearchManager localSearchManager = (SearchManager)getSystemService("search");
            MenuItem localMenuItem = paramMenu.findItem(R.id.action_search);
            SearchView localSearchView = (SearchView)localMenuItem.getActionView();
            if (localSearchView != null)
            {
                localSearchView.setSearchableInfo(localSearchManager.getSearchableInfo(getComponentName()));
                localSearchView.setIconifiedByDefault(false);
                localSearchView.setOnQueryTextListener(new ProdLedgerQueryListener(this));
            }
        }
        catch (Exception localException1)
        {
            try
            {
                localException1.getMessage();
            }
            catch (Exception localException2)
            {
                Toast.makeText(this, localException2.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * The CSV item exports through BillPrinter; help opens AppConfig.helpUrlSmartPlus; print and
     * PDF share one path that differs only in a mode letter; rate-us opens the store page. The
     * superclass result is always returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        int i = paramMenuItem.getItemId();
        if (i != R.id.action_csvrpt)
        {
            if (i == R.id.action_help)
            {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpUrlSmartPlus)));
            }
            else
            {
                String str;
                switch (i)
                {
                    case R.id.action_pdfrpt:
                    case R.id.action_print:
                        try
                        {
                            // "P" is passed for the print item and "V" for the PDF item; the rest
                            // of the call is the same for both.
                            if (paramMenuItem.getItemId() == R.id.action_print) {
                                str = "P";
                            } else {
                                str = "V";
                            }
                            BillPrinter localBillPrinter = new BillPrinter(this);
                            // The export reads reportCursor from the last finished load, while the
                            // title range comes from the current fromDate and toDate, which a
                            // newer pick may already have changed.
                            localBillPrinter.writeLedgerPdf(reportCursor, columnTable, getString(R.string.btnstkreport) + " : " + productName, AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), netQty, closingQty, str);
                        }
                        catch (FileNotFoundException localFileNotFoundException)
                        {
                            localFileNotFoundException.printStackTrace();
                        }
                        catch (DocumentException localDocumentException)
                        {
                            localDocumentException.printStackTrace();
                        }
                        catch (ParseException localParseException) {
                            localParseException.printStackTrace();
                        }
                        break;
                    case R.id.action_rateus:
                        // LicenseManager needs its static context set before openMarketPage runs.
                        LicenseManager.myContext = this;
                        LicenseManager.openMarketPage();
                        break;
                }
            }
        }
        else
        {
            try
            {
                // The CSV export gets the same cursor, layout and quantity totals as the PDF path;
                // every exception is only logged.
                BillPrinter localBillPrinter = new BillPrinter(this);
                localBillPrinter.exportCsv(reportCursor, columnTable, getString(R.string.sigleledger), AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), netQty, closingQty);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }

    /**
     * One listener object serves both pickers; which end of the range it changes depends on
     * clickedButtonId.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new ProductLedgerDateSetListener(this);

    /**
     * Records which button was pressed before opening a picker, so the later date callback knows
     * whether to set the from or the to end.
     */
    public void setDate(View paramView)
    {
        clickedButtonId = String.valueOf(((Button)paramView).getId());
        String str = String.valueOf(fromButton.getId());
        int i = 998;
        if (str.equals(clickedButtonId)) {
            i = 999;
        }
        showDialog(i);
    }

    /**
     * Shows a non-cancelable error dialog with Close and OK buttons. The second string is the
     * title and the first is the message.
     */
    public void showErrorDialog(Activity paramActivity, String paramString1, String paramString2)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
        localBuilder.setTitle(paramString2).setMessage(paramString1).setCancelable(false).setNegativeButton(getString(R.string.msg_close), new ProductLedgerCancelListener(this)).setIcon(R.drawable.error);
        localBuilder.setPositiveButton(getString(R.string.msg_ok), new LedgerDialogListener(this));
        localBuilder.create().show();
    }

    /**
     * Reloads the ledger for the current range with a new task; it only checks that both button
     * texts are non-empty.
     */
    public void showclick(View paramView)
    {
        try
        {
            if ((!fromButton.getText().toString().isEmpty()) && (!toButton.getText().toString().isEmpty()))
            {
                LoadLedgerTask localLoadLedgerTask = new LoadLedgerTask();
                localLoadLedgerTask.execute(new Void[0]);
                return;
            }
            Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
            return;
        }
        catch (Exception localException)
        {
            Toast.makeText(this, localException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connects a printer in the background and, on the UI thread, prints reportPath on it or
     * writes it as an invoice PDF, showing printDialog while it runs.
     */
    class PrintLedgerTask
            extends AsyncTask<Void, Void, Void>
    {
        PrintLedgerTask() {}

        @Override
        protected Void doInBackground(Void... paramVarArgs)
        {
            try
            {
                if (AppConfig.isCurrencyPrefix)
                {
                    boolean connected;
                    // Printer types "1" and "2" set UsbConnectionService.appContext and then
                    // open. For other types, AppConfig.fromDate must be non-empty,
                    // AppConfig.isDemoMode false and LicenseManager.isBluetoothEnabled true, or the
                    // task returns without opening.
                    if ((!AppConfig.printerType.equals("1")) && (!AppConfig.printerType.equals("2")))
                    {
                        if (AppConfig.fromDate.isEmpty() || AppConfig.isDemoMode || !LicenseManager.isBluetoothEnabled())
                        {
                            // In demo mode the database helper is told to finish printing before
                            // the task returns early.
                            if (AppConfig.isDemoMode) {
                                AppConfig.databaseHelper.finishPrinting();
                            }
                            return null;
                        }
                        connected = AppConfig.databaseHelper.connectPrinter();
                    }
                    else
                    {
                        UsbConnectionService.appContext = list_prod_ledger.this;
                        connected = AppConfig.databaseHelper.connectPrinter();
                    }
                    // The connection result is stored in AppConfig.isDemoMode, which onPostExecute
                    // reads to decide whether to print.
                    AppConfig.isDemoMode = connected;
                }
            }
            catch (final Exception localException)
            {
                // this runs in the background task, and a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(list_prod_ledger.this, localException.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void paramVoid)
        {
            try
            {
                // The static BillPrinter fields are filled from this activity's report fields
                // before either output path runs.
                BillPrinter.grandTotal = reportAmount;
                BillPrinter.paymentMode = reportSubtitle;
                BillPrinter.partyCode = reportFooter;
                BillPrinter.invoiceNo = reportDate;
                AppConfig.isAutoBackup = false;
                BillPrinter.reportHeader = reportHeader;
                if (AppConfig.isCurrencyPrefix)
                {
                    String prefix;
                    // Printing happens only when the connect step set the flag and a report path
                    // exists; a path whose first two characters are not "SS" is printed with the
                    // "CB" prefix.
                    if (AppConfig.isDemoMode && !reportPath.isEmpty())
                    {
                        prefix = reportPath.substring(0, 2);
                        if (!prefix.equals("SS")) {
                            prefix = "CB";
                        }
                        AppConfig.databaseHelper.printDocument(reportPath, prefix);
                    }
                    else
                    {
                        Toast.makeText(list_prod_ledger.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Without the currency-prefix setting, no printer is used and the report
                        // is written as an invoice PDF in mode "P".
                        reportExporter.createInvoicePdf(reportPath, "P");
                    } catch (FileNotFoundException localFileNotFoundException) {
                        localFileNotFoundException.printStackTrace();
                    } catch (DocumentException localDocumentException) {
                        localDocumentException.printStackTrace();
                    }
                }

                // The dialog is closed only when nothing above threw; otherwise only the toast in
                // the catch appears.
                printDialog.dismiss();
            }
            catch (Exception localException)
            {
                Toast.makeText(list_prod_ledger.this, localException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                printDialog.setMessage(getString(R.string.msg_connectprinter));
                printDialog.setTitle(getString(R.string.smart_plus));
                printDialog.setCancelable(false);
                printDialog.show();
            }
            catch (Exception p1)
            {
                Toast.makeText(list_prod_ledger.this, p1.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs loadLedgerRows off the UI thread between showing and closing loadingDialog, then fills
     * the list and the total labels.
     */
    class LoadLedgerTask
            extends AsyncTask<Void, Void, Void>
    {
        LoadLedgerTask() {}

        @Override
        protected Void doInBackground(Void... paramVarArgs)
        {
            try
            {
                // Only the row building runs here; the views are touched in onPostExecute, on the
                // UI thread.
                loadLedgerRows();
            }
            catch (final Exception localException)
            {
                // this runs in the background task, and a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(list_prod_ledger.this, localException.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void paramVoid)
        {
            try
            {
                buildTable();
                // Labels show absolute values with a side marker: a closing amount of -120 shows "
                // 120 DB", and zero also shows DB because only values above zero get CR.
                closingAmountText.setText(" " + String.valueOf(AppConfig.numberFormat.format(Math.abs(closingAmount))) + (closingAmount > 0.0 ? " CR" : " DB"));
                creditTotalText.setText(" " + AppConfig.numberFormat.format(Math.abs(creditAmount)));
                debitTotalText.setText(" " + AppConfig.numberFormat.format(Math.abs(debitAmount)));

                closingQtyText.setText(" " + String.valueOf(AppConfig.amountFormat.format(Math.abs(closingQty))) + (closingQty > 0.0 ? " CR" : " DB"));
                creditQtyText.setText(" " + AppConfig.amountFormat.format(Math.abs(creditQty)));
                debitQtyText.setText(" " + AppConfig.amountFormat.format(Math.abs(debitQty)));


                // Closing the dialog is the last step, so an exception in the view updates above
                // leaves it on screen.
                loadingDialog.cancel();
                loadingDialog.dismiss();
            }
            catch (Exception localException)
            {
                Toast.makeText(list_prod_ledger.this, localException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                // The loading dialog cannot be cancelled, so the screen stays blocked until
                // onPostExecute closes it.
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setTitle(getString(R.string.smart_plus));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            catch (Exception p1)
            {
                Toast.makeText(list_prod_ledger.this, p1.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
