/*
 * Lists order lines from the local database for a date range and shows them in an expandable list,
 * grouped by account name or by product name. LoadTask runs loadOrders off the UI thread to build
 * groupNames and groupedOrders from one joined query. It then calls bindOrderList on the UI thread
 * to set the report column layout and attach an OrderAdapter. Date buttons open pickers whose
 * result goes through applyDate into fromDate and toDate, and showclick reloads with them. Menu
 * actions hand the last query cursor and reportColumns to BillPrinter, or flip the static
 * groupMode and reload.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import com.itextpdf.text.DocumentException;

public class ListOrder extends AppCompatActivity
{

    private Toolbar toolbar;
    LinearLayout titleLayout;
    LinearLayout listLayout;
    DatabaseHelper dbHelper;
    String fromDate;
    String toDate;
    BillPrinter printer;
    Button fromButton;
    Button toButton;
    Cursor cursor;
    /**
     * Voucher number PrintTask passes to printReport or createInvoicePdf; it starts as an empty
     * string.
     */
    String voucherNo = "";
    Cursor methodCursor;
    ProgressDialog loadingDialog;
    ProgressDialog printDialog;
    /**
     * Copied into BillPrinter.printAmount in PrintTask.onPostExecute before either print path
     * runs.
     */
    double printAmount = 0.0;
    TextView accountLabel;
    /**
     * Group titles in query order, one entry for each run of equal group-column values;
     * OrderAdapter uses a group's position here as its index.
     */
    List<String> groupNames = new ArrayList<>();

    // child rows keyed by group title
    HashMap<String, List<HashMap<String, String>>> groupedOrders;
    OrderAdapter adapter;
    /**
     * During loadOrders this is replaced with a fresh list for each group, so it ends up pointing
     * at the last group's list.
     */
    List<HashMap<String, String>> rows = new ArrayList<>();
    List listItems;
    /**
     * An AsyncTask can be executed only once, so this instance runs only from onCreate; later
     * reloads each build a new LoadTask.
     */
    LoadTask loadTask = new LoadTask();
    PrintTask printTask = new PrintTask();
    View rowView;
    /**
     * The company fields below are copied into BillPrinter statics under different names in
     * PrintTask.onPostExecute; for example, companyName goes to BillPrinter.paymentMode and
     * companyTax to BillPrinter.invoiceNo.
     */
    String companyName = "";
    String companyAddress = "";
    String companyPhone = "";
    String companyTax = "";
    String companyEmail = "";
    String printerName = "";
    String companyCode = "";
    String companyState = "";
    String companyFooter = "";
    private boolean dirty = false;
    /**
     * Parses the stored yyyy-MM-dd value of FIELD02; displayDateFormat then renders it as dd-MM-yy
     * for the child rows.
     */
    SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yy");

    /**
     * Seeded with today's date in onCreate, then reset from fromDate or toDate each time
     * onCreateDialog builds a picker.
     */
    private Calendar calendar;
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear;
    private int toMonth;
    private int toDay;
    /**
     * String form of the view id of the date button last tapped; applyDate compares it with
     * fromButton's id to decide which end of the range to change.
     */
    String pickedButtonId;

    /**
     * Takes a 1-based month, as OnDateSetListener adds 1, and zero-pads day and month; day 5 and
     * month 3 give "05" and "03". It builds a dd-MM-yyyy button label and a yyyy-MM-dd value for
     * the query. It updates the from end only when pickedButtonId matches fromButton; any other id
     * updates the to end. A parse failure or other exception only shows its message in a toast.
     */
    void applyDate(int year, int month, int day){
        try{
            String dd = String.format("%02d", day);
            String mm = String.format("%02d", month);
            String voudt = dd + "-" + mm + "-" + year;
            // This yyyy-MM-dd form is what loadOrders places inside SQLite date() calls, so it
            // must keep this pattern.
            String isoDate = year + "-" + mm + "-" + dd;
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd") ;
            Date pickedDate = dateFormatter.parse(isoDate);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The accepted range is read from AppConfig.yearStartDate and AppConfig.yearEndDate
            // as yyyy-MM-dd. Both ends are inclusive, and a date outside the range only shows a
            // toast.
            Date dy = formatter.parse(AppConfig.yearStartDate);
            Date dyto = formatter.parse(AppConfig.yearEndDate);
            if (String.valueOf(fromButton.getId()).equals(pickedButtonId)) {
                if (!pickedDate.before(dy) && !pickedDate.after(dyto)) {
                    fromButton.setText(voudt);
                    // When LicenseManager.isDateOnOrBefore returns false for the from and to
                    // labels, the to label is set to the same text as the new from label.
                    if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {
                        toButton.setText(voudt);
                    }
                    fromDate = isoDate;
                } else {
                    Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!pickedDate.after(dyto) && !pickedDate.before(dy)) {
                    toButton.setText(voudt);
                    toDate = isoDate;
                } else {
                    Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                }
            }
        }catch(Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the Invoice activity with the voucher number in the "vounum" extra.
     */
    void openInvoice(String voucherNo){
        Intent intInvoice = new Intent(ListOrder.this,Invoice.class);
        intInvoice.putExtra("vounum", voucherNo);
        startActivity(intInvoice);
    }

    /**
     * Reached through onNewIntent; it does anything only for ACTION_SEARCH intents.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Prefix matched against T02.FIELD01 with LIKE 'prefix%' in loadOrders. "OS" and "OP" also
     * pick the toolbar title and report title. As a static, it is shared by every instance and
     * keeps its value between launches.
     */
    public static String orderType = "OS";
    /**
     * One listener serves both the from and to pickers; applyDate tells them apart through
     * pickedButtonId.
     */
    private DatePickerDialog.OnDateSetListener
            dateSetListener = new OnDateSetListener();
    /**
     * Builds a dialog that cannot be cancelled by back or outside taps. "No" only cancels it, and
     * "Yes" is handled by the top-level ListOrderDeleteClickListener, which is given this
     * activity.
     */
    public void showConfirmDialog(Activity a, String message, String title){
        AlertDialog.Builder bldr = new AlertDialog.Builder(a);
        bldr.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new OrderCancelListener())
                .setIcon(R.drawable.error);
        bldr.setPositiveButton(getString(R.string.msg_yes),new com.welvatix.smartplus.ListOrderDeleteClickListener(this));
        AlertDialog alert = bldr.create();
        alert.show();
    }

    /**
     * Uses a control-break pass over a sorted cursor. The query orders by the group column first,
     * so equal names are adjacent. Each outer pass starts one group, and the inner loop takes rows
     * while the name stays the same. For example, names A, A, B give groupNames [A, B], with two
     * line rows plus a total row under A. An empty result leaves both collections empty. Any
     * exception ends the load with a toast, keeping whatever was built so far.
     */
    public void loadOrders(){
        try{
            // In PARTY mode groups are account names (ANAME) and lines are sorted by product then
            // date; ITEM mode swaps the two names.
            String groupColumn = "ANAME" ;
            String orderColumns = "ANAME,PNAME,T02.FIELD02";
            if(groupMode.equals("ITEM")){
                groupColumn = "PNAME";
                orderColumns = "PNAME,ANAME,T02.FIELD02";
            }
            // The SQLite BETWEEN test includes both ends, so orders dated on fromDate or toDate
            // are included. The joins drop any T02 line without a matching account, product or T41
            // header.
            String query = "Select T02.*,AM.FIELD02 as ANAME,PM.ProductName as PNAME,T41.FIELD15 as NARR," +
                    "T41.FIELD16 as CORD,T41.FIELD12 as UVOUNO,T41.FIELD51 as T41FIELD51,T41.FIELD06 as T41FIELD06 from T02 inner join AccountMaster as AM on AM.FIELD01 = T02.FIELD12 " +
                    "inner join ProductMaster as PM on PM.ProductCode = T02.FIELD03 " +
                    "inner join T41 on T41.FIELD01 = T02.FIELD01 where T02.FIELD01 LIKE '"+ orderType +"%' " +
                    "and (T02.FIELD02 between date('" + fromDate  + "') and date('" + toDate + "')) " +
                    "order by " + orderColumns;
            cursor = dbHelper.rawQuery(query);
            cursor.moveToFirst();
            Date billdt = null;
            rows = new ArrayList<>();
            listItems.clear();
            groupNames = new ArrayList<>();
            groupedOrders = new HashMap<>();
            // When the cursor is empty, moveToFirst leaves it after the last row, so this loop
            // never runs.
            while(!cursor.isAfterLast()){
                String accountName = cursor.getString(cursor.getColumnIndex(groupColumn)) ;
                groupNames.add(accountName);
                // A new list for each group keeps the lists already stored in groupedOrders from
                // being changed.
                rows = new ArrayList<>();
                double totalQty = 0;
                double totalAmt = 0;
                while(!cursor.isAfterLast() && accountName.equals(cursor.getString(cursor.getColumnIndex(groupColumn)))){
                    try {
                        // If this parse fails, billdt keeps the previous row's date; on the very
                        // first row it stays null and the row gets no "voudate".
                        billdt = dbDateFormat.parse(cursor.getString(cursor.getColumnIndex("FIELD02")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> rowItem = new HashMap<>();
                    rowItem.put("vouno", cursor.getString(cursor.getColumnIndex("FIELD01")));
                    rowItem.put("uvouno", cursor.getString(cursor.getColumnIndex("UVOUNO")));
                    if(billdt != null)
                        rowItem.put("voudate", displayDateFormat.format(billdt));
                    // The child label shows the name that is not being grouped on: product names
                    // under accounts, or account names under products.
                    String groupCol = "PNAME" ;
                    if(groupMode.equals("ITEM")) {
                        groupCol = "ANAME";
                    }
                    rowItem.put("prdname", cursor.getString(cursor.getColumnIndex(groupCol)));
                    // Quantity uses amountFormat, rate uses rateFormat and line amount uses
                    // numberFormat; the values are stored as display strings.
                    rowItem.put("nqty", String.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD06")))));
                    rowItem.put("nrate", String.valueOf(AppConfig.rateFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD07")))));
                    rowItem.put("nspamt", String.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD08")))));
                    rowItem.put("ordtotal", String.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("T41FIELD06")))));
                    rowItem.put("acccode", cursor.getString(cursor.getColumnIndex("FIELD12")));
                    rowItem.put("accname", cursor.getString(cursor.getColumnIndex("ANAME")));
                    rowItem.put("narration", cursor.getString(cursor.getColumnIndex("NARR")));
                    rowItem.put("cord", cursor.getString(cursor.getColumnIndex("CORD")));
                    // taxamt and discountamt come from the T02.* columns of the query.
                    rowItem.put("taxamt", String.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("taxamt")))));
                    rowItem.put("discountamt", String.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("discountamt")))));
                    // The adapter checks lTotal to style rows, so every line row sets it to "NO".
                    rowItem.put("AAMT", "0");
                    rowItem.put("TFREE", "0");
                    rowItem.put("lTotal", "NO");
                    rowItem.put("recamt",  cursor.getString(cursor.getColumnIndex("T41FIELD51")));
                    // Totals add up the raw doubles rather than the formatted strings, so rounding
                    // in the display formats does not build up.
                    totalQty += cursor.getDouble(cursor.getColumnIndex("FIELD06"));
                    totalAmt += cursor.getDouble(cursor.getColumnIndex("FIELD08"));
                    rows.add(rowItem);
                    cursor.moveToNext();
                }
                // The total row has only the total label, quantity, amount and lTotal "YES". It
                // has no rate or voucher number, so those cells show empty.
                HashMap<String, String> rowItem = new HashMap<>();
                rowItem.put("voudate", getString(R.string.total));
                rowItem.put("nqty", String.valueOf(AppConfig.amountFormat.format(totalQty)));
                rowItem.put("nspamt", String.valueOf(AppConfig.numberFormat.format(totalAmt)));
                rowItem.put("lTotal", "YES");
                rows.add(rowItem);
                // Keyed by the name just added to groupNames, which is the name of the group this
                // list belongs to.
                groupedOrders.put(groupNames.get(groupNames.size() - 1), rows);
            }
        }catch(Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Five report columns with eight text attributes each, filled by bindOrderList and passed to
     * BillPrinter by the print, PDF and CSV menu actions.
     */
    String[][] reportColumns = new String[5][8];

    /**
     * Fills reportColumns, then attaches a new OrderAdapter that shares groupNames and
     * groupedOrders as they stand after loadOrders. Because of this order, LoadTask calls it only
     * after loadOrders has finished.
     */
    public void bindOrderList(){
        try{
            // The first column lists the product and account names joined with '#'. Index 3 holds
            // the alignment and index 5 the value type.
            reportColumns[0][0] = "PNAME#ANAME";
            reportColumns[0][1] = "5";
            reportColumns[0][2] = getString(R.string.product);
            reportColumns[0][3] = "LEFT";
            reportColumns[0][4] = "";
            reportColumns[0][5] = "TEXT";
            reportColumns[0][6] = "";
            reportColumns[0][7] = "";

            reportColumns[1][0] = "FIELD02";
            reportColumns[1][1] = "2";
            reportColumns[1][2] = getString(R.string.date);
            reportColumns[1][3] = "LEFT";
            reportColumns[1][4] = "";
            reportColumns[1][5] = "DATE";
            reportColumns[1][6] = "";
            reportColumns[1][7] = "";

            reportColumns[2][0] = "FIELD06";
            reportColumns[2][1] = "2";
            reportColumns[2][2] = getString(R.string.qty);
            reportColumns[2][3] = "RIGHT";
            reportColumns[2][4] = "";
            reportColumns[2][5] = "NUMERIC";
            // "YES" at index 6 appears only on FIELD06 and FIELD08, the same two columns
            // loadOrders sums for each group.
            reportColumns[2][6] = "YES";
            reportColumns[2][7] = "";

            reportColumns[3][0] = "FIELD07";
            reportColumns[3][1] = "2";
            reportColumns[3][2] = getString(R.string.rate);
            reportColumns[3][3] = "RIGHT";
            reportColumns[3][4] = "";
            reportColumns[3][5] = "NUMERIC";
            reportColumns[3][6] = "";
            reportColumns[3][7] = "";

            reportColumns[4][0] = "FIELD08";
            reportColumns[4][1] = "2";
            reportColumns[4][2] = getString(R.string.amount);
            reportColumns[4][3] = "RIGHT";
            reportColumns[4][4] = "";
            reportColumns[4][5] = "NUMERIC";
            reportColumns[4][6] = "YES";
            reportColumns[4][7] = "";
            // The adapter holds references to the collections, not copies, so a later loadOrders
            // builds new ones and this method must run again to show them.
            adapter = new OrderAdapter(this,groupNames,groupedOrders);
            ExpandableListView ELV = (ExpandableListView) findViewById(R.id.lvExp);
            ELV.setAdapter(adapter);
            // Child clicks go to the top-level OrderChildClickListener, which is given this
            // activity.
            ELV.setOnChildClickListener(new com.welvatix.smartplus.OrderChildClickListener(this));
        }catch(Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {

            // Any orderType other than "OS" or "OP" leaves the toolbar title from the layout.
            if(orderType.equals("OS"))
                toolbar.setTitle(getString(R.string.title_sale_order));
            else if(orderType.equals("OP"))
                toolbar.setTitle(getString(R.string.title_purc_order));

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        try{
            dbHelper = new DatabaseHelper(this);

            printer = new BillPrinter(this);

            fromButton = findViewById(R.id.dtfrom);
            toButton = findViewById(R.id.dtto);

            // The picker fields start at today; onCreateDialog overwrites them from fromDate and
            // toDate before building a picker.
            calendar = Calendar.getInstance();
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH);
            fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH);
            toDay = calendar.get(Calendar.DAY_OF_MONTH);

            LayoutInflater inflater = LayoutInflater.from(this);
            // The row layout is inflated without a parent, and only its listinvlayout child is
            // kept in listLayout.
            rowView = inflater.inflate(R.layout.row_list_invoice, null);

            listLayout = rowView.findViewById(R.id.listinvlayout);

            listItems = new ArrayList();
            titleLayout = findViewById(R.id.titlelayout);
            methodCursor = dbHelper.queryTable("MethodMaster");
            loadingDialog = new ProgressDialog(this);

            // Both ends of the range start at today in yyyy-MM-dd form, while the buttons show the
            // same date in AppConfig.longDateFormat.
            fromDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()).toString();
            toDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()).toString();
            try {
                fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
                toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            printDialog = new ProgressDialog(this);
            accountLabel = findViewById(R.id.acname);
            // The label names the dimension shown on child rows, which is the one not grouped on;
            // ITEM mode shows the account-master text.
            if(groupMode.equals("ITEM")){
                accountLabel.setText(getString(R.string.btnaccmaster));
            }
            else{
                accountLabel.setText(getString(R.string.btnprdmaster));
            }

            // Starts the first load; the loading dialog appears in onPreExecute before loadOrders
            // runs.
            loadTask.execute();
        }catch(Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Id 999 builds the picker for the from date and 998 the one for the to date; any other id
     * returns null. Activity.showDialog creates a dialog once for each id and then reuses it, so
     * the date read here seeds a picker only when it is first opened.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        if (id == 999) {
            try {
                // Calendar months are 0-based, as DatePickerDialog expects, so fromMonth is passed
                // on without adjustment.
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                fromMonth = calendar.get(Calendar.MONTH);
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(this,
                    dateSetListener, fromYear, fromMonth, fromDay);
        } else if(id == 998) {
            try {
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = calendar.get(Calendar.MONTH);
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(this,
                    dateSetListener, toYear, toMonth, toDay);
        }else{
            return null;
        }
    }

    /**
     * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground may connect a
     * printer, and onPostExecute copies values into BillPrinter and prints either to the connected
     * printer or as a PDF.
     */
    class PrintTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A printer connection is attempted only when AppConfig.isCurrencyPrefix is set.
                // Otherwise onPostExecute prints through BillPrinter.
                if(AppConfig.isCurrencyPrefix){
                    // Printer types "1" and "2" set UsbConnectionService.appContext before
                    // connecting. The boolean returned by connectPrinter is stored in
                    // AppConfig.isDemoMode, which onPostExecute reads to choose between
                    // printReport and the not-connected toast.
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext = ListOrder.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else if (!AppConfig.fromDate.isEmpty() && !AppConfig.isDemoMode
                            && LicenseManager.isBluetoothEnabled()) {
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else {
                        // When neither connect path applies, finishPrinting is called only if
                        // isDemoMode is already true.
                        if(AppConfig.isDemoMode) {
                            AppConfig.databaseHelper.finishPrinting();
                        }
                    }
                }
            }
            catch (Exception ex){
                Toast.makeText(ListOrder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            try {
                // These are copied into BillPrinter's static fields before either print path
                // runs.
                BillPrinter.printAmount = printAmount;
                BillPrinter.paymentMode = companyName;
                BillPrinter.partyCode = companyAddress;
                BillPrinter.cashAccount = companyPhone;
                BillPrinter.cashLabel = companyEmail;
                BillPrinter.invoiceNo = companyTax;
                BillPrinter.footerNote = companyCode;
                BillPrinter.billDate = companyState;
                BillPrinter.invoiceNo = companyTax;
                BillPrinter.advanceAmount = companyFooter;
                // With isCurrencyPrefix set, printing goes to printReport only when the earlier
                // connect left isDemoMode true; otherwise it shows a toast. Without the flag, it
                // creates an invoice PDF in mode "P".
                if(AppConfig.isCurrencyPrefix){
                    if (AppConfig.isDemoMode) {
                        // isAutoBackup is cleared and printerName handed over before printReport
                        // is called.
                        AppConfig.isAutoBackup = false;
                        BillPrinter.printerName = printerName;
                        AppConfig.databaseHelper.printReport(voucherNo, orderType);
                    }
                    else{
                        Toast.makeText(ListOrder.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    try {
                        printer.createInvoicePdf(voucherNo, "P");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed only after the print call returns or fails.
                printDialog.dismiss();
            } catch (Exception e) {
                // The dialog is also dismissed on an unexpected exception, so a failure does not
                // leave it blocking the screen.
                printDialog.dismiss();
                Toast.makeText(ListOrder.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onPreExecute() {
            try {
                printDialog.setMessage(getString(R.string.msg_connectprinter));
                printDialog.setTitle(getString(R.string.smart_plus));
                printDialog.setCancelable(false);
                printDialog.show();
            } catch (Exception ex) {
                Toast.makeText(ListOrder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs loadOrders off the UI thread, then binds the result on the UI thread. The modal loading
     * dialog stays up for the whole load.
     */
    class LoadTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                loadOrders();
            }
            catch (Exception ex){
                Toast.makeText(ListOrder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            try {
                bindOrderList();
                // Both cancel and dismiss are called on the same loading dialog.
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception ex) {
                Toast.makeText(ListOrder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onPreExecute() {
            try {
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setTitle(getString(R.string.smart_plus));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } catch (Exception ex) {
                Toast.makeText(ListOrder.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    /**
     * Search intents delivered to this running activity are passed to handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Either "PARTY" or "ITEM". The action_group menu item switches between them, and loadOrders,
     * onCreate and the print actions all read it. As a static, the choice stays in effect for
     * later launches.
     */
    public static String groupMode = "PARTY";

    /**
     * The print, PDF and CSV actions reuse the cursor from the last loadOrders and reportColumns
     * from the last bindOrderList. Their subtitle reads "<from> TO <to>" in
     * AppConfig.shortDateFormat. Every branch falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_print) {
            try{
                String mode = "P";
                String title = getString(R.string.msg_saleorderlist);
                if(orderType.equals("OP")){
                    title = getString(R.string.msg_purchaseorderlist);
                }
                String groupColumn = "ANAME";
                if(groupMode.equals("ITEM")){
                    groupColumn = "PNAME";
                }
                // Mode "P" with the group column that matches the current grouping; the PDF action
                // below differs only in passing mode "V".
                new BillPrinter(this).printReport(cursor, reportColumns, title, AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0,0,groupColumn,mode);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.action_pdfrpt) {
            try{
                String title = getString(R.string.msg_saleorderlist);
                if(orderType.equals("OP")){
                    title = getString(R.string.msg_purchaseorderlist);
                }
                String groupColumn = "ANAME";
                if(groupMode.equals("ITEM")){
                    groupColumn = "PNAME";
                }
                new BillPrinter(this).printReport(cursor, reportColumns, title, AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0,0,groupColumn,"V");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.action_csvrpt) {
            try{
                String title = getString(R.string.msg_saleorderlist);
                if(orderType.equals("OP")){
                    title = getString(R.string.msg_purchaseorderlist);
                }
                // The CSV export takes no group column or mode, unlike the two printReport calls.
                new BillPrinter(this).exportCsv(cursor, reportColumns, title, AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0,0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if (id == R.id.action_help) {
            Intent urlIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(AppConfig.helpUrlSmartPlus));
            startActivity(urlIntent);
        }
        else if (id == R.id.action_rateus) {
            // LicenseManager.myContext is set to this activity before openMarketPage is called.
            LicenseManager.myContext = this;
            LicenseManager.openMarketPage();
        }
        else if(id == R.id.action_group){
            // The menu title changes to name the other grouping, and the list is then reloaded in
            // the new mode.
            if(groupMode.equals("PARTY")){
                groupMode = "ITEM";
                item.setTitle(getString(R.string.btn_party));
            }
            else if(groupMode.equals("ITEM")){
                groupMode = "PARTY";
                item.setTitle(getString(R.string.btnprdmaster));
            }
            // A new task is needed because the field instance has already run in onCreate.
            LoadTask loadTask = new LoadTask();
            loadTask.execute();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the tapped view as a Button and records its id. It opens dialog 999 when the button is
     * fromButton and 998 for any other button.
     */
    public void setDate(View v) {
        pickedButtonId = String.valueOf(((Button) v).getId());
        showDialog(String.valueOf(fromButton.getId()).equals(pickedButtonId) ? 999 : 998);
    }

    /**
     * Checks only that both button labels are non-empty. The reload uses fromDate and toDate as
     * applyDate last set them, not the label text.
     */
    public void showclick(View view) {
        try {
            if (fromButton.getText().toString().isEmpty() || toButton.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
                return;
            }
            LoadTask loadTask = new LoadTask();
            loadTask.execute();
        }catch(Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps group positions to indexes in groupNames and children to that name's list in the map.
     * Names and lists come from loadOrders, so every group name has a list.
     */
    public class OrderAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<String> groupNames; // header titles
        // child rows keyed by header title
        private HashMap<String, List<HashMap<String, String>>> childrenByGroup;

        public OrderAdapter(Context context, List<String> groupNames,
                                 HashMap<String, List<HashMap<String, String>>> childrenByGroup) {
            this.context = context;
            this.groupNames = groupNames;
            this.childrenByGroup = childrenByGroup;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this.childrenByGroup.get(this.groupNames.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Recycled views may come from a total row or a line row, so colour and typeface are
            // set on both branches below rather than only for totals.
            HashMap<String,String> childData = (HashMap<String,String>) getChild(groupPosition,childPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_child, null);
            }

            TextView tvVouDate = (TextView) convertView.findViewById(R.id.voudate);
            TextView tvQty = (TextView) convertView.findViewById(R.id.qty);
            TextView tvRate = (TextView) convertView.findViewById(R.id.rate);
            TextView tvAmt = (TextView) convertView.findViewById(R.id.amount);
            TextView tvPrd = (TextView) convertView.findViewById(R.id.item);

            tvVouDate.setText(childData.get("voudate"));
            tvQty.setText(childData.get("nqty"));
            tvRate.setText(childData.get("nrate"));
            tvAmt.setText(childData.get("nspamt"));
            tvPrd.setText(childData.get("prdname"));

            // Zero is Typeface.NORMAL; total rows switch to BOLD.
            int boldTypeface = 0;
            // loadOrders sets lTotal on every row it builds, so this lookup finds a value for each
            // child.
            if(childData.get("lTotal").equals("YES")){
                tvVouDate.setTextColor(getResources().getColor(R.color.blue));
                tvQty.setTextColor(getResources().getColor(R.color.blue));
                tvRate.setTextColor(getResources().getColor(R.color.blue));
                tvAmt.setTextColor(getResources().getColor(R.color.blue));
                tvPrd.setTextColor(getResources().getColor(R.color.blue));
                boldTypeface = Typeface.BOLD;
            }
            else{
                tvVouDate.setTextColor(getResources().getColor(R.color.foreground));
                tvQty.setTextColor(getResources().getColor(R.color.foreground));
                tvRate.setTextColor(getResources().getColor(R.color.foreground));
                tvAmt.setTextColor(getResources().getColor(R.color.foreground));
                tvPrd.setTextColor(getResources().getColor(R.color.foreground));
            }

            tvVouDate.setTypeface(null, boldTypeface);
            tvQty.setTypeface(null, boldTypeface);
            tvRate.setTypeface(null, boldTypeface);
            tvAmt.setTypeface(null, boldTypeface);
            tvPrd.setTypeface(null, boldTypeface);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.childrenByGroup.get(this.groupNames.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Group headers are always bold and show the name stored in groupNames.
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);
            // Expand every group as it is shown
            ExpandableListView mExpandableListView = (ExpandableListView) parent;
            // Expanding a group as its header is drawn keeps every group's rows visible without a
            // tap.
            mExpandableListView.expandGroup(groupPosition);
            return convertView;
        }

        /**
         * The ids are positions that change when a reload rebuilds the lists, so they are not
         * reported as stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * ExpandableListView calls the child click listener only for selectable children, so every
         * row, total rows included, can be tapped.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Handles "No" in showConfirmDialog by closing the dialog and doing nothing else.
     */
    class OrderCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Closes the dialog and does nothing else.
     */
    class ListOrderDeleteClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * DatePicker months are 0-based, so 1 is added before applyDate pads them; picker month 2
     * becomes "03".
     */
    class OnDateSetListener implements DatePickerDialog.OnDateSetListener{

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            applyDate(year, month + 1, dayOfMonth);
        }
    }

    /**
     * Opens the invoice for the tapped row's "vouno" and returns true to consume the click. Total
     * rows have no "vouno", so for them the extra is null.
     */
    class OrderChildClickListener implements ExpandableListView.OnChildClickListener{

        @Override
        public boolean onChildClick(ExpandableListView Ev, View V, int groupPosition, int childPosition, long id) {
            HashMap<String, String> hm = (HashMap<String, String>)Ev.getExpandableListAdapter().getChild(groupPosition,childPosition);
            openInvoice(hm.get("vouno"));
            return true;
        }
    }
}
