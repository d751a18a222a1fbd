/*
 * Lists the GST invoices of one register between two picked dates and lets the user open, export
 * or print them. It lists sales by default and purchases when registerType is "PP". setDate opens
 * a date picker, and applyPickedDate writes the choice into fromDate and toDate. onCreate,
 * showclick and onActivityResult each start a LoadInvoicesTask: its background loadInvoices turns
 * every matching invoice into a LedgerRow, then buildListView fills the column tables and binds
 * the list on the UI thread. invoiceCursor and taxSchemeCursor stay open after a load, because
 * buildListView and the PDF and CSV menu actions read them. PrintTask connects a printer in the
 * background and then prints or renders the voucher in selectedVoucherNo.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.InvoiceAdapter;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class GST_ListInvoice extends AppCompatActivity {
    /**
     * Register code, which is both the prefix matched against T41.FIELD01 in loadInvoices and the
     * switch ("PP") to input tax accounts and purchase titles. Being static, it holds its value
     * across instances of this screen.
     */
    public static String registerType = "SS";
    /**
     * Holds one LedgerRow per loaded invoice and backs invoiceAdapter; loadInvoices clears it
     * before each refill.
     */
    List invoices;
    Button fromButton;
    Button toButton;

    /**
     * Scratch calendar used to split fromDate and toDate into the year, month and day that the
     * date pickers open on.
     */
    Calendar calendar;
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear;
    private int toMonth;
    private int toDay;

    /**
     * loadingDialog covers LoadInvoicesTask and printDialog covers PrintTask; both are
     * non-cancelable while shown.
     */
    ProgressDialog loadingDialog,printDialog;
    /**
     * Result of the main invoice query, left open after loadInvoices so the PDF and CSV menu
     * actions can read it with colWidth.
     */
    Cursor invoiceCursor;
    Cursor taxItemCursor;
    /**
     * Replaced by a fresh query for each invoice; buildListView reads the last one to add a column
     * per tax scheme, so it stays null until some invoice has been loaded.
     */
    Cursor taxSchemeCursor;
    BillPrinter reportExporter;
    double totalAmount=0;
    /**
     * fromDate and toDate are kept as yyyy-MM-dd strings because the SQL filter wraps them in
     * date(); the buttons show a display format instead. selectedVoucherNo names the invoice that
     * delete and print act on.
     */
    String selectedButtonId, selectedVoucherNo = "",companyAddress="",companyName="", emptyText = "",
            reportHeader = "", reportSubtitle = "", printerName = "", reportFooter = "", reportTitle = "",
            reportFromTitle = "", reportToTitle = "", printerAddress = "",fromDate ="",toDate="";
    /**
     * Summary column layout for the invoice cursor, 14 columns of 8 slots each: SQL column name, a
     * width number, heading, LEFT or RIGHT alignment, an unused-here empty slot, DATE/TEXT/NUMERIC
     * type, and "YES" on every numeric column.
     */
    String[][] colWidth = new String[14][8];
    /**
     * Stays empty until buildListView sizes it. Its keys are the props keys of each LedgerRow, not
     * SQL columns, because the detail CSV reads adapter rows.
     */
    String[][] colWidthTaxScheme = new String[0][0];
    DatabaseHelper dbHelper;
    InvoiceAdapter invoiceAdapter;
    private Toolbar toolbar;
    /**
     * Holds MethodMaster rows while one invoice's payment amounts are collected; closed at the end
     * of each invoice.
     */
    Cursor methodCursor;
    /**
     * Overwritten for every invoice row, so after a load it holds the label of the last invoice
     * read.
     */
    String voucherTypeLabel;

    /**
     * Both the from and the to pickers report through this single listener; selectedButtonId tells
     * which one was open.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new GstListInvoiceDateListener(this);

                /**
                 * The month is written into both strings as given, so it must already be 1-based:
                 * day 5 and month 3 give "05-03-" for the button text and "-03-05" for the
                 * yyyy-MM-dd value.
                 */
                final void applyPickedDate(int year,int month , int day) {
                    try {
                        String transDate = String.format("%02d", day)+ "-" +String.format("%02d", month)+ "-" + year;
                        String newdate = year+ "-" + String.format("%02d", month)+ "-" + String.format("%02d", day);
                        Date dateof = null;
                        // The picked date must lie within the financial year,
                        // AppConfig.yearStartDate to yearEndDate. The end dates themselves are
                        // accepted because before and after are strict.
                        Date fromdt = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
                        Date todt = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
                        dateof = new SimpleDateFormat("yyyy-MM-dd").parse(newdate);
                        // A from date inside the year is always accepted; if it falls after the
                        // current to date, the to date is pulled forward to match so the range
                        // never runs backwards.
                        if (String.valueOf(fromButton.getId()).equals(selectedButtonId)) {
                            if (dateof.before(fromdt) || dateof.after(todt)) {
                                Toast.makeText(GST_ListInvoice.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                            } else {
                                fromButton.setText(transDate);
                                //check range
                                if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(),
                                        toButton.getText().toString())) {
                                    toButton.setText(transDate);
                                    toDate =newdate;
                                }
                                fromDate =newdate;
                            }
                        } else {
                            // Only the financial-year bounds are checked for the to date before it
                            // is applied.
                            if (dateof.after(todt) || dateof.before(fromdt)){
                                Toast.makeText(GST_ListInvoice.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();

                            }else {
                                toButton.setText(transDate);
                                toDate =newdate;
                            }
                        }

                    } catch (Exception e) {
                        // Parse failures of the AppConfig year bounds land here and are only shown
                        // as a toast, leaving both dates unchanged.
                        Toast.makeText(GST_ListInvoice.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

    

    /**
     * The invoice opens under request code 9998; when it returns RESULT_OK, onActivityResult
     * reloads the list so edits appear.
     */
    void openInvoice(String recID) {
        Intent myIntent = new Intent(this, Invoice.class);
        myIntent.putExtra("vounum", recID);
        startActivityForResult(myIntent, 9998);
    }
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH .equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    public void showMessageDialog(Activity activity, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(message);
        alertDialog.setMessage(title);
        // Non-cancelable, so the dialog closes only through Close or OK.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(getString(R.string.msg_close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {  dialog.dismiss();  }
        });
        alertDialog.setIcon(R.drawable.error);
        // OK deletes the invoice in selectedVoucherNo and reloads the list.
        alertDialog.setPositiveButton(getString(R.string.msg_ok), new DeleteInvoiceListener(this));
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Runs on the background thread of LoadInvoicesTask and builds one LedgerRow per invoice, with
     * its amounts, per-scheme taxes, tax-free amount and payment-method amounts.
     */
    public void loadInvoices(){

        // Selects invoice types 0, 1 and 2 whose voucher number starts with registerType and whose
        // date lies in the inclusive range, joined to the party account. Rows sort by date, then
        // by FIELD12 with its first character dropped and read as a number, so "S10" sorts after
        // "S9" rather than before it.
        String query = "Select T41.*,case T41.FIELD21 when 'R' then 'Bill Of Supply' " +
                "when 'T' then 'Tax Invoice' else 'other' end as VouType," +
                "case T41.FIELD16 when 'C' then 'Cash' when 'D' then 'Debit' end as invtype," +
                "AM.FIELD02 as Accnm," +
                "Am.GSTNo as partyGSTInNo," +
                "AM.ldefault," +
                "AM.FIELD17 as City from T41 " +
                "inner join AccountMaster as AM on AM.FIELD01 = T41.FIELD04 " +
                "where INVOICETYPE In(0,1,2) AND T41.FIELD01 LIKE '" + registerType + "%'" +
                " and (T41.FIELD02 between date('" + fromDate + "') and date('" + toDate + "'))" +
                " order by T41.FIELD02,ABS(SUBSTR(T41.FIELD12,2))";

        invoiceCursor = dbHelper.rawQuery(query);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and invoices stays empty after the clear below.
        invoiceCursor.moveToFirst();
        invoices.clear();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd"); //i cursor tu fetch karel date same format ma j aave..pchhi j convert thase...
        Date datetemp = null;

        // Turns the stored yyyy-MM-dd date into dd-MM-yy for the voudate key, keeping only the
        // last two digits of the year.
        SimpleDateFormat dt1 = new SimpleDateFormat("dd-MM-yy");
        while (!invoiceCursor.isAfterLast()) {
            if (invoiceCursor.getCount() > 0) {
                HashMap<String,String> props = new HashMap<>();
                try {
                    datetemp = dt.parse(invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD02")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (datetemp != null) {
                    props.put("voudate", dt1.format(datetemp));
                }

                props.put("vouno", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")));
                props.put("uservouno", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD12")));
                props.put("acccode", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD04")));
                props.put("City", invoiceCursor.getString(invoiceCursor.getColumnIndex("City")));
                props.put("partygstinno", invoiceCursor.getString(invoiceCursor.getColumnIndex("partyGSTInNo")));

                // Uses the name on the invoice (FIELD30) unless it is empty, in which case the
                // joined account name Accnm is taken.
                props.put("accnm", invoiceCursor.getString(invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD30")).isEmpty()?invoiceCursor.getColumnIndex("Accnm"):invoiceCursor.getColumnIndex("FIELD30")));
                props.put("cashdebit", invoiceCursor.getString(invoiceCursor.getColumnIndex("invtype")));

                // An amount that formats to "0.00" is stored as an empty string, so zero cells
                // show blank; billamt below is kept even when zero.
                props.put("accessibleamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("FIELD07"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("FIELD07"))));
                props.put("sgstamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("SGSTTAX"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("SGSTTAX"))));

                // Both lookups search by FIELD01 equal to the invoice's account code (FIELD04),
                // and read FIELD17 and FIELD31 respectively.
                props.put("acccity", AppConfig.databaseHelper.lookupAccountField("FIELD01", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD04")), "FIELD17"));
                props.put("acctinno", AppConfig.databaseHelper.lookupAccountField("FIELD01", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD04")), "FIELD31"));
                props.put("cgstamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("CGSTTAX"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("CGSTTAX"))));
                props.put("igstamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("IGSTTAX"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("IGSTTAX"))));
                props.put("cessamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("CESSTAX"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("CESSTAX"))));
                props.put("disamt", AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("totdiscount"))).equals("0.00") ? "" : AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("totdiscount"))));
                props.put("billamt",AppConfig.amountFormat.format(invoiceCursor.getDouble(invoiceCursor.getColumnIndex("FIELD06"))));

                props.put("invoicetype", invoiceCursor.getString(invoiceCursor.getColumnIndex("INVOICETYPE")));
                props.put("billtype", invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD21")));

                voucherTypeLabel = invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD21"));
                voucherTypeLabel=voucherTypeLabel.equals("R") ?  "Bill Of Supply" : voucherTypeLabel.equals("T") ? "Tax Invoice" : "Other";

                props.put("ldefault",invoiceCursor.getString(invoiceCursor.getColumnIndex("ldefault")));
                props.put("custname",invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD30")));
                props.put("custid",invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD31")));
                // Seeds Amt and GSTTaxFREE with "0" so the per-scheme additions below always start
                // from a parseable number.
                props.put("Amt","0");
                props.put("GSTTaxFREE","0");
                props.put("LastDate",AppConfig.displayDateFormat.format(datetemp));

                // Takes every goods scheme ('G') and every service scheme ('S') whose ldefault is
                // non-zero; one column per row of this cursor is added by buildListView.
                taxSchemeCursor=dbHelper.rawQuery("select * from TaxScheme where TaxScheme.ItemType='G' OR (TaxScheme.ItemType='S' AND TaxScheme.ldefault !=0)");
                taxSchemeCursor.moveToFirst();
                for (int j = 0; j < taxSchemeCursor.getCount(); j++) {
                    String sgstaccno = taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemCode"));
                    String stateTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("AccCode"));
                    String centralTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("CGSTAccCode"));
                    String interStateTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("IGSTAccCode"));
                    String cesTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("CessAccCode"));
                    // A purchase register posts tax to the input accounts, so the four account
                    // codes are swapped for their Input counterparts.
                    if(registerType.equals("PP")){
                        stateTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("InputAccCode"));
                        centralTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("CGSTInputAccCode"));
                        interStateTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("IGSTInputAccCode"));
                        cesTax=taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("CessInputAccCode"));}

                    // Sums this invoice's line amounts (Field08) and line tax (taxamt) over lines
                    // whose GSTTAXCODE is this scheme's ItemCode, for goods schemes only.
                    taxItemCursor = dbHelper
                            .rawQuery("select itemname,sum(T02.Field08) As Amt," +
                                    "sum(t02.taxamt) as GSTtax,(select T01.Field05 from taxscheme " +
                                    "inner join T01 On T01.FIELD03='" + stateTax+  "' " +
                                    "where  T01.Field01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "') as SGST," +
                                    "(select T01.Field05 from taxscheme " +
                                    "inner join T01 On t01.FIELD03= '" + centralTax+  "' " +
                                    "where t01.Field01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "') as CGST," +
                                    "(select T01.Field05 from taxscheme " +
                                    "inner join T01 On t01.FIELD03= '" + interStateTax+  "' " +
                                    "where  t01.Field01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "') as IGST," +
                                    "(select T01.Field05 from taxscheme " +
                                    "inner join T01 On t01.FIELD03= '" + cesTax + "' " +
                                    "where  t01.Field01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "' " +
                                    ") as Cess " +

                                    "from taxscheme inner join t02 on T02.GSTTAXCODE=TaxScheme.itemcode " +
                                    "where  t02.Field01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "' and  itemtype='G'" +
                                    " and T02.GSTTAXCODE='" +sgstaccno + "'");

                    taxItemCursor.moveToFirst();
                    // Each scheme's line amounts add to the invoice's Amt.
                    if (taxItemCursor.getCount() > 0 && taxItemCursor.getString(taxItemCursor.getColumnIndex("Amt")) != null) {
                        // The sum is added as doubles and written back as text; with schemes of
                        // 1000 and 500 Amt goes "0", "1000.0", "1500.0".
                        props.put("Amt", String.valueOf(Double.valueOf(props.get("Amt")) + Double.valueOf(taxItemCursor.getString(taxItemCursor.getColumnIndex("Amt")))));
                    } else {
                        if (!props.containsKey("Amt")) {
                            props.put("Amt", "0");
                        }
                    }

                    // Tax is keyed by the scheme's ItemName, so two schemes sharing a name add
                    // together: 25 and 25 give "50.0". A scheme with no matching lines gets "0" so
                    // every scheme column has a value.
                    if (taxItemCursor.getCount() > 0 && taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")) != null) {
                        if (props.containsKey(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")))) {
                            // add this tax to the amount already stored under the same item name
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")), String.valueOf(Double.valueOf(props.get(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName"))))+Double.valueOf(taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")))));
                        } else {
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")),taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")));
                        }
                    } else {
                        if (!props.containsKey(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")))) {
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")), "0");
                        }
                    }

                    taxItemCursor.close();
                    // Second pass for the same scheme: sums discountamt over service-scheme lines
                    // posted to AppConfig.discountAccountCode whose leading TAXDISCSTR characters
                    // match this scheme's ItemCode.
                    taxItemCursor = dbHelper
                            .rawQuery("Select itemname,sum(T02.FIELD08) as Amt,sum(T02.discountamt) as GSTtax from TaxScheme " +
                                    "inner join T01 on T01.FIELD03=AccCode " +
                                    "inner join T02 on T02.FIELD01=T01.FIELD01 and  Substr(T02.TAXDISCSTR,0,3)= ItemCode " +
                                    "Where T02.FIELD01='"+ invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) +"' and itemtype='S' and " +
                                    "AccCode='"+AppConfig.discountAccountCode+"' and Substr(T02.TAXDISCSTR,0,3)='"+ sgstaccno +"'");
                    taxItemCursor.moveToFirst();
                    // A non-null discount sum replaces whatever the tax step stored under the
                    // scheme's ItemName; a null or empty result leaves the earlier value, or puts
                    // "0" if there is none.
                    if (taxItemCursor.getCount() > 0 && taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")) != null) {
                        if (props.containsKey(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")))) {
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")),taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")));
                        } else {
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")), taxItemCursor.getString(taxItemCursor.getColumnIndex("GSTtax")));
                        }
                    } else {
                        if (!props.containsKey(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")))) {
                            props.put(taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName")), "0");
                        }
                    }
                    taxItemCursor.close();
                    // Advances to the next scheme; the loop is bounded by getCount, so the cursor
                    // ends after the last row, which is why buildListView rewinds it.
                    taxSchemeCursor.moveToNext();


                }

                //GSTTAXFree calculation...
                Cursor taxFreeCursor = dbHelper
                        .rawQuery("select sum(t02.FIELD08) as TAXFreeAmt from T02 inner join t41 on  t41.field01=t02.field01 " +
                                " where taxamt = 0 and T02.FIELD01='" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "' and t41.INVOICETYPE='2'");
                taxFreeCursor.moveToFirst();
                if(taxFreeCursor.getCount() > 0){
                    if(taxFreeCursor.getString(taxFreeCursor.getColumnIndex("TAXFreeAmt")) !=null){
                        props.put("GSTTaxFREE", String.valueOf(Double.valueOf(taxFreeCursor.getString(taxFreeCursor.getColumnIndex("TAXFreeAmt")))));
                    }else{
                        props.put("GSTTaxFREE","0");
                    }
                }
                taxFreeCursor.close();

                // Stores one key per payment method, named "n" plus the method name (a method
                // "Cash" gives "nCash"). The value is the amount from the first matching T41Type
                // row of this invoice, or "" when it has none.
                methodCursor=dbHelper.queryTable("MethodMaster");
                methodCursor.moveToFirst();
                while (! methodCursor.isAfterLast()) {
                    Cursor curTx41Type =  dbHelper.rawQuery("Select * from T41Type where MethodCode = '" +  methodCursor.getInt(methodCursor.getColumnIndex("MethodCode")) + "' and VouNumber = '" + invoiceCursor.getString(invoiceCursor.getColumnIndex("FIELD01")) + "'");
                    curTx41Type.moveToFirst();
                    String payAmount;
                    if (curTx41Type.getCount() > 0) {
                        payAmount = curTx41Type.getString( curTx41Type.getColumnIndex("Amount"));
                        props.put("n" + methodCursor.getString(methodCursor.getColumnIndex("MethodName")), payAmount);
                    } else {
                        props.put("n" + methodCursor.getString(methodCursor.getColumnIndex("MethodName")), "");
                    }
                    curTx41Type.close();
                    methodCursor.moveToNext();
                }
                methodCursor.close();

                // The row keeps the props map, whose keys are the ones colWidthTaxScheme and the
                // adapter read.
                invoices.add(new LedgerRow(props));
                invoiceCursor.moveToNext();
            }
        }

    }


    public void buildListView() {

        // Columns of the summary PDF and CSV, keyed by SQL column names of invoiceCursor; the slot
        // order is the one described on colWidth.
        colWidth[0][0] = "FIELD02";
        colWidth[0][1] = "3";
        colWidth[0][2] = getString(R.string.date);
        colWidth[0][3] = "LEFT";
        colWidth[0][4] = "";
        colWidth[0][5] = "DATE";
        colWidth[0][6] = "";
        colWidth[0][7] = "";

        colWidth[1][0] = "FIELD12";
        colWidth[1][1] = "2";
        colWidth[1][2] = getString(R.string.vou_no);
        colWidth[1][3] = "LEFT";
        colWidth[1][4] = "";
        colWidth[1][5] = "TEXT";
        colWidth[1][6] = "";
        colWidth[1][7] = "";

        colWidth[2][0] = "VouType";
        colWidth[2][1] = "4";
        colWidth[2][2] = getString(R.string.Taxbillofsupply);
        colWidth[2][3] = "LEFT";
        colWidth[2][4] = "";
        colWidth[2][5] = "TEXT";
        colWidth[2][6] = "";
        colWidth[2][7] = "";

        colWidth[3][0] = "invtype";
        colWidth[3][1] = "3";
        colWidth[3][2] = getString(R.string.cashdebit);
        colWidth[3][3] = "LEFT";
        colWidth[3][4] = "";
        colWidth[3][5] = "TEXT";
        colWidth[3][6] = "";
        colWidth[3][7] = "";

        colWidth[4][0] = "FIELD30#Accnm";
        colWidth[4][1] = "4";
        colWidth[4][2] = getString(R.string.msg_accnm);
        colWidth[4][3] = "LEFT";
        colWidth[4][4] = "";
        colWidth[4][5] = "TEXT";
        colWidth[4][6] = "";
        colWidth[4][7] = "";

        colWidth[5][0] = "City";
        colWidth[5][1] = "4";
        colWidth[5][2] = getString(R.string.City);
        colWidth[5][3] = "LEFT";
        colWidth[5][4] = "";
        colWidth[5][5] = "TEXT";
        colWidth[5][6] = "";
        colWidth[5][7] = "";

        colWidth[6][0] = "partyGSTInNo";
        colWidth[6][1] = "4";
        colWidth[6][2] = getString(R.string.partygstinno);
        colWidth[6][3] = "LEFT";
        colWidth[6][4] = "";
        colWidth[6][5] = "TEXT";
        colWidth[6][6] = "";
        colWidth[6][7] = "";

        colWidth[7][0] = "FIELD07";
        colWidth[7][1] = "4";
        colWidth[7][2] = getString(R.string.Accessibleamount);
        colWidth[7][3] = "RIGHT";
        colWidth[7][4] = "";
        colWidth[7][5] = "NUMERIC";
        colWidth[7][6] = "YES";
        colWidth[7][7] = "";

        colWidth[8][0] = "totdiscount";
        colWidth[8][1] = "3";
        colWidth[8][2] = getString(R.string.lbldiscount);
        colWidth[8][3] = "RIGHT";
        colWidth[8][4] = "";
        colWidth[8][5] = "NUMERIC";
        colWidth[8][6] = "YES";
        colWidth[8][7] = "";

        colWidth[9][0] = "SGSTTAX";
        colWidth[9][1] = "3";
        colWidth[9][2] = getString(R.string.lblsgst);
        colWidth[9][3] = "RIGHT";
        colWidth[9][4] = "";
        colWidth[9][5] = "NUMERIC";
        colWidth[9][6] = "YES";
        colWidth[9][7] = "";

        colWidth[10][0] = "CGSTTAX";
        colWidth[10][1] = "3";
        colWidth[10][2] = getString(R.string.lblcgst);
        colWidth[10][3] = "RIGHT";
        colWidth[10][4] = "";
        colWidth[10][5] = "NUMERIC";
        colWidth[10][6] = "YES";
        colWidth[10][7] = "";

        colWidth[11][0] = "IGSTTAX";
        colWidth[11][1] = "2";
        colWidth[11][2] = getString(R.string.lbligst);
        colWidth[11][3] = "RIGHT";
        colWidth[11][4] = "";
        colWidth[11][5] = "NUMERIC";
        colWidth[11][6] = "YES";
        colWidth[11][7] = "";

        colWidth[12][0] = "CESSTAX";
        colWidth[12][1] = "2";
        colWidth[12][2] = getString(R.string.lblcesstax);
        colWidth[12][3] = "RIGHT";
        colWidth[12][4] = "";
        colWidth[12][5] = "NUMERIC";
        colWidth[12][6] = "YES";
        colWidth[12][7] = "";

        colWidth[13][0] = "FIELD06";
        colWidth[13][1] = "4";
        colWidth[13][2] = getString(R.string.amount);
        colWidth[13][3] = "RIGHT";
        colWidth[13][4] = "";
        colWidth[13][5] = "NUMERIC";
        colWidth[13][6] = "YES";
        colWidth[13][7] = "";

        // Skipped when no invoice has been loaded yet, leaving colWidthTaxScheme as it was, empty
        // on the first run.
        if (taxSchemeCursor != null) {

            // Seven fixed columns, one per tax scheme and billamt last: with 3 schemes the array
            // has 11 rows, the schemes sit at 7, 8 and 9, and billamt at 10.
            colWidthTaxScheme = new String[taxSchemeCursor.getCount() + 8][8];

            colWidthTaxScheme[0][0]="voudate";
            colWidthTaxScheme[0][1]="2";
            colWidthTaxScheme[0][2]=getString(R.string.date);
            colWidthTaxScheme[0][3]="LEFT";
            colWidthTaxScheme[0][4]="";
            colWidthTaxScheme[0][5]="DATE";
            colWidthTaxScheme[0][6]="";
            colWidthTaxScheme[0][7]="";

            colWidthTaxScheme[1][0]="partygstinno";
            colWidthTaxScheme[1][1]="2";
            colWidthTaxScheme[1][2]=getString(R.string.partygstinno);
            colWidthTaxScheme[1][3]="LEFT";
            colWidthTaxScheme[1][4]="";
            colWidthTaxScheme[1][5]="TEXT";
            colWidthTaxScheme[1][6]="";
            colWidthTaxScheme[1][7]="";

            colWidthTaxScheme[2][0]="uservouno";
            colWidthTaxScheme[2][1]="2";
            colWidthTaxScheme[2][2]=getString(R.string.vouno);
            colWidthTaxScheme[2][3]="LEFT";
            colWidthTaxScheme[2][4]="";
            colWidthTaxScheme[2][5]="TEXT";
            colWidthTaxScheme[2][6]="";
            colWidthTaxScheme[2][7]="";

            colWidthTaxScheme[3][0]="accnm";
            colWidthTaxScheme[3][1]="5";
            colWidthTaxScheme[3][2]=getString(R.string.msg_accnm);
            colWidthTaxScheme[3][3]="LEFT";
            colWidthTaxScheme[3][4]="";
            colWidthTaxScheme[3][5]="TEXT";
            colWidthTaxScheme[3][6]="";
            colWidthTaxScheme[3][7]="";

            colWidthTaxScheme[4][0]="acccity";
            colWidthTaxScheme[4][1]="5";
            colWidthTaxScheme[4][2]=getString(R.string.city);
            colWidthTaxScheme[4][3]="LEFT";
            colWidthTaxScheme[4][4]="";
            colWidthTaxScheme[4][5]="TEXT";
            colWidthTaxScheme[4][6]="";
            colWidthTaxScheme[4][7]="";

            colWidthTaxScheme[5][0]="GSTTaxFREE";
            colWidthTaxScheme[5][1]="5";
            colWidthTaxScheme[5][2]=getString(R.string.taxfree);
            colWidthTaxScheme[5][3]="RIGHT";
            colWidthTaxScheme[5][4]="";
            colWidthTaxScheme[5][5]="NUMERIC";
            colWidthTaxScheme[5][6]="YES";
            colWidthTaxScheme[5][7]="";

            colWidthTaxScheme[6][0]="Amt";
            colWidthTaxScheme[6][1]="5";
            colWidthTaxScheme[6][2]=getString(R.string.accamt);
            colWidthTaxScheme[6][3]="RIGHT";
            colWidthTaxScheme[6][4]="";
            colWidthTaxScheme[6][5]="NUMERIC";
            colWidthTaxScheme[6][6]="YES";
            colWidthTaxScheme[6][7]="";

            // loadInvoices left this cursor after its last row, so it is rewound before the scheme
            // names are copied.
            taxSchemeCursor.moveToFirst();

            for (int l = 0; l < taxSchemeCursor.getCount(); l++) {
                // The key is the scheme's ItemName, the same key under which loadInvoices stored
                // that scheme's tax in each LedgerRow.
                colWidthTaxScheme[l + 7][0] = taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName"));
                colWidthTaxScheme[l + 7][1] = "2";
                colWidthTaxScheme[l + 7][2] = taxSchemeCursor.getString(taxSchemeCursor.getColumnIndex("ItemName"));
                colWidthTaxScheme[l + 7][3] = "RIGHT";
                colWidthTaxScheme[l + 7][4] = "";
                colWidthTaxScheme[l + 7][5] = "NUMERIC";
                colWidthTaxScheme[l + 7][6] = "YES";
                colWidthTaxScheme[l + 7][7] = "";

                taxSchemeCursor.moveToNext();
            }

            colWidthTaxScheme[colWidthTaxScheme.length - 1][0] = "billamt";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][1] = "2";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][2] = getString(R.string.amount);
            colWidthTaxScheme[colWidthTaxScheme.length - 1][3] = "RIGHT";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][4] = "";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][5] = "NUMERIC";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][6] = "YES";
            colWidthTaxScheme[colWidthTaxScheme.length - 1][7] = "";

        }

        // A new adapter is built on every load over the same invoices list, replacing the previous
        // one on the ListView.
        invoiceAdapter = new InvoiceAdapter(
                this, invoices, new String[3]);

        ListView lstviewInvoices = (ListView) findViewById(R.id.GSTlistInvoiceData);
        lstviewInvoices.setAdapter(invoiceAdapter);

        // A tap offers edit, delete, print, image and PDF for the row's invoice.
        lstviewInvoices
                .setOnItemClickListener(new GstInvoiceItemClickListener(this, lstviewInvoices));


    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The request code is not checked, so any child returning RESULT_OK, not only the invoice
        // editor, triggers a full reload.
        if (resultCode == Activity.RESULT_OK) {

            new LoadInvoicesTask().execute((Void[]) null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gst_listinvoice);
        // All further setup, including the database helper, the dialogs, the invoices list and the
        // first load, runs only when the layout provides this toolbar.
        toolbar = ( Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            int headid = registerType == "SS" ? R.string.btngstsaleregister : R.string.btngstpurchaseregister;
            toolbar.setTitle(getString(headid));
            reportTitle = getString(headid);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            dbHelper = new DatabaseHelper(this);

            fromButton = (Button) findViewById(R.id.dtfrom);
            toButton = (Button) findViewById(R.id.dtto);

            calendar = Calendar.getInstance();
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH);
            fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH);
            toDay = calendar.get(Calendar.DAY_OF_MONTH);

            // Both ends of the range start at today, so the first load shows today's invoices
            // only.
            fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
            toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();

            try {
                fromButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)));
                toButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(toDate)));}
            catch (ParseException e){
                e.printStackTrace();
            }

            loadingDialog = new ProgressDialog(this);
            printDialog = new ProgressDialog(this);
            reportExporter = new BillPrinter(this);

            // Must exist before the first LoadInvoicesTask, since loadInvoices clears and fills
            // it.
            invoices = new ArrayList();

            // Started last because onPreExecute shows loadingDialog and loadInvoices uses
            // dbHelper, both created above.
            new LoadInvoicesTask().execute((Void[]) null);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the from picker and 998 the to picker, matching the ids passed by setDate. Each
        // picker opens on the date currently held, taking the zero-based month from Calendar as
        // DatePickerDialog expects.
        if (id == 999) {
            try {
                calendar.setTime(AppConfig.dbDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                fromMonth = calendar.get(Calendar.MONTH);
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            catch (ParseException e){e.printStackTrace();}
            return new DatePickerDialog(this, dateSetListener, fromYear , fromMonth , fromDay);
        }else if (id == 998) {
            try {
                calendar.setTime(AppConfig.dbDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = calendar.get(Calendar.MONTH);
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
            }catch (ParseException e){e.printStackTrace();}
            return new DatePickerDialog(this, dateSetListener, toYear , toMonth , toDay);
        }
        // Any other id produces no dialog.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
        }
        catch (Exception ex){ ex.getMessage();}
        // Keeps the search field expanded instead of collapsed to an icon; typed text goes to
        // GstInvoiceSearchListener.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new GstInvoiceSearchListener(this));


        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Search intents arrive here when this activity is reused rather than recreated.
        handleSearchIntent(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // PDF and print share one writer over the raw invoice cursor and colWidth; the last
            // argument is "P" for print and "V" otherwise. The period text is both dates in
            // reportDateFormat joined by " TO ".
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    new BillPrinter(this).writeLedgerPdf(invoiceCursor,
                            colWidth,
                            reportTitle,
                            AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate))  + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)),
                            0,
                            0,
                            (id ==R.id.action_print ? "P" : "V" ) );
                } catch (FileNotFoundException  ex) {
                    ex.printStackTrace();
                }catch (DocumentException exp){
                    exp.printStackTrace();
                }catch (ParseException e){e.printStackTrace();}
                break;
            // The summary CSV takes its title from registerType here, not from reportTitle.
            case R.id.action_csvrpt:
                try {
                    String headid = getString(R.string.btngstsaleregister);
                    if(registerType.equals("PP"))
                    {
                        headid = getString(R.string.btngstpurchaseregister);
                    }

                    new BillPrinter(this).exportCsv(invoiceCursor,
                            colWidth,
                            headid,
                            AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate))  + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)),
                            0,
                            0);
                }catch (ParseException e){e.printStackTrace();}
                break;
            // The detail CSV reads the adapter's LedgerRows through colWidthTaxScheme, so it
            // reflects the per-scheme columns from the last load.
            case R.id.action_csvrptdetail:
                try {
                    String headid = getString(R.string.btngstsaleregister);
                    if(registerType.equals("PP"))
                    {
                        headid = getString(R.string.btngstpurchaseregister);
                    }

                    new BillPrinter(this).exportDetailCsv(invoiceAdapter,
                            colWidthTaxScheme,
                            headid,
                            AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate))  + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)));
                }catch (Exception e){e.printStackTrace();}
                break;
            case R.id.action_help:
                Intent trainingIntent = new Intent(Intent.ACTION_VIEW,   Uri.parse(AppConfig.helpUrlSmartPlus));
                startActivity(trainingIntent);
                break;
            case R.id.action_rateus:
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
        }
        // Every case breaks (or falls off the end) to this line, so the superclass still sees each
        // item, including the home button.
        return super.onOptionsItemSelected(item);
    }


    public void setDate(View view) {
        // Records which button opened the picker; applyPickedDate compares this id to decide
        // whether the from or the to date changes.
        selectedButtonId = String.valueOf(((Button) view).getId());
        if (String.valueOf(fromButton.getId()).equals(selectedButtonId)) {
            showDialog(999);
        } else {
            showDialog(998);
        }
    }

    public void showclick(View v) {

        String msg;

        // Both buttons are filled from onCreate onward, so normally the reload starts and the
        // method returns before any toast.
        if (!fromButton.getText().toString().isEmpty() && !toButton.getText().toString().isEmpty()) {
            try {
                new LoadInvoicesTask().execute((Void[]) null);
                return;
            } catch (Exception ex) {
                msg = ex.getMessage();
            }
        } else {
            msg = getString(R.string.msg_dtrange) ;
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs the load in three steps: onPreExecute shows the blocking dialog on the UI thread,
     * doInBackground runs loadInvoices off it, and onPostExecute builds the list back on the UI
     * thread.
     */
    private class LoadInvoicesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadInvoices();
            } catch (final Exception e) {
                // a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GST_ListInvoice.this, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // buildListView touches views, so it runs here on the UI thread and never inside
                // doInBackground.
                buildListView();
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(GST_ListInvoice.this, e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setTitle(getString(R.string.smart_plus));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } catch (Exception e) {
                Toast.makeText(GST_ListInvoice.this, e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * Connects a printer off the UI thread, then prints or renders selectedVoucherNo once
     * connected.
     */
    class PrintTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Printer types "1" to "3" connect directly; other types connect only over enabled
                // Bluetooth. The result of connectPrinter is stored in AppConfig.isDemoMode, which
                // onPostExecute checks before printing.
                if (AppConfig.isCurrencyPrefix) {
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2") || AppConfig.printerType.equals("3")) {
                        UsbConnectionService.appContext = GST_ListInvoice.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else if (!AppConfig.fromDate.isEmpty() && ! AppConfig.isDemoMode) {
                        if(LicenseManager.isBluetoothEnabled()) {
                            AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                        }
                    }else{
                        if(AppConfig.isDemoMode) {AppConfig.databaseHelper.finishPrinting();}}

                }
            } catch (Exception ex) {
                Toast.makeText(GST_ListInvoice.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // These static fields are shared by BillPrinter, so they must be set before
                // printVoucher reads them.
                BillPrinter.total = totalAmount;
                BillPrinter.fromTitle = reportFromTitle;
                BillPrinter.toTitle = reportToTitle;
                BillPrinter.address = companyAddress;
                BillPrinter.subtitle = reportSubtitle;
                BillPrinter.header = reportHeader;
                BillPrinter.deviceAddress = printerAddress;

                // With isCurrencyPrefix set, the voucher goes to the connected printer, or a "not
                // connected" toast appears. Otherwise it is rendered as a PDF through
                // reportExporter.
                if (AppConfig.isCurrencyPrefix) {
                    if (AppConfig.isDemoMode) {

                        AppConfig.isAutoBackup = false;
                        BillPrinter.deviceName = printerName;
                        BillPrinter.deviceAddress = printerAddress;
                        AppConfig.databaseHelper.printReport(selectedVoucherNo ,"SS");

                    } else {
                        Toast.makeText(GST_ListInvoice.this,
                                getString(R.string.msg_printernotconnect),
                                Toast.LENGTH_SHORT).show();

                    }

                } else {
                    try {

                        // billFormatCode (billformatcode) "0" selects createPdf, and any other
                        // value selects exportBillPdf.
                        if(AppConfig.billFormatCode.equals("0")) {
                            reportExporter.createPdf(selectedVoucherNo, "V");
                        }
                        else {
                            reportExporter.createPdf(selectedVoucherNo, "V");
                        }

                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                    }catch (DocumentException exp){
                        exp.printStackTrace();
                    }
                }

                // The dialog is dismissed on success and in the catch below, so a failed print
                // does not leave it blocking the screen.
                printDialog.dismiss();

            } catch (Exception ex) {
                printDialog.dismiss();
                Toast.makeText(GST_ListInvoice.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Shown before doInBackground starts connecting, and non-cancelable until
                // onPostExecute dismisses it.
                printDialog.setMessage(getString(R.string.msg_connectprinter));
                printDialog.setTitle(getString(R.string.smart_plus));
                printDialog.setCancelable(false);
                printDialog.show();

            } catch (Exception ex) {
                Toast.makeText(GST_ListInvoice.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
