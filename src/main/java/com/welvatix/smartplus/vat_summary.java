/*
 * Shows a VAT summary for a date range and exports, texts or prints it. onCreate opens the
 * DatabaseHelper, sets fromDate and toDate to the configured year and calls refreshList, where
 * buildRows fills rows from the database and a SimpleAdapter binds them to the list. The date
 * buttons open pickers, and applyPickedDate checks each choice against the year bounds before
 * storing it. The Show button then rebuilds rows in place and notifies the same adapter. The menu
 * hands that adapter and reportColumns to BillPrinter, or to shared AppConfig fields for SMS and
 * printing, so buildRows must have run first.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;
import com.itextpdf.text.DocumentException;

public class vat_summary extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Created anew by showMobileDialog; onActivityResult writes into it, so that dialog must have
     * been shown before request 11 returns.
     */
    EditText mobileInput;
    ProgressDialog progressDialog;
    DatabaseHelper db;
    /**
     * Reused by buildRows for one query after another; each result is closed before the field is
     * pointed at the next query.
     */
    Cursor cursor;
    /**
     * Built by refreshList over rows; the PDF, CSV, SMS and print paths all read their data
     * through it.
     */
    SimpleAdapter adapter;
    /**
     * Each map holds the keys vtype, aamt and vtot. The adapter wraps this same list, so buildRows
     * clears and refills it rather than replacing it.
     */
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private Calendar calendar;
    /**
     * Start values for the pickers, with months 0-based as Calendar.MONTH gives them;
     * onCreateDialog reloads them from fromDate and toDate.
     */
    private int toYear, toMonthTemp, toDay;
    private int fromYear, fromMonth, fromDay;
    /**
     * Kept in yyyy-MM-dd form, which SQLite date() reads and applyPickedDate also parses; each
     * starts as the configured year bound.
     */
    String fromDate, toDate;
    Button dateFromButton, dateToButton;
    /**
     * Three columns by eight attributes: index 0 is the row map key, 2 the heading, 3 the
     * alignment and 5 the value type; buildRows fills it.
     */
    String[][] reportColumns = new String[3][8];
    /**
     * Id of the last clicked date button, stored as a string. setDate sets it, and applyPickedDate
     * compares it to choose which end of the range to change.
     */
    String selectedButtonId;

    private DatePickerDialog.OnDateSetListener dateSetListener;


    public vat_summary() {
        // Made here so that both pickers built in onCreateDialog share one listener; the listener
        // is given this activity.
        dateSetListener = new VatSummaryDateSetListener(this);
    }

    final void applyPickedDate(int year, int month, int day) {
        try {
            // The same pick is kept in two forms: with day 5 and month 3, the button shows
            // 05-03-yyyy and the stored value is yyyy-03-05.
            String pickedDate = String.format("%02d",day)+"-"+String.format("%02d", month)+"-"+year;
            String fixedDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);

            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date selectedDate = myFormat.parse(fixedDate);
            // Selections are accepted only from the date in yearStartDate through the date in
            // yearEndDate, both ends included, despite the local names.
            Date MaxDate = myFormat.parse(AppConfig.yearStartDate);
            Date MinDate = myFormat.parse(AppConfig.yearEndDate);
            // The from button was the one clicked; any other id updates the to end of the range.
            if (String.valueOf(dateFromButton.getId()).equals(selectedButtonId)) {
                if (!selectedDate.before(MaxDate) && !selectedDate.after(MinDate)) {
                    dateFromButton.setText(pickedDate);
                    // If the new from date falls after what the to button shows, the to button is
                    // set to the same day, so the shown range does not run backwards.
                    if (!LicenseManager.isDateOnOrBefore(dateFromButton.getText().toString(), dateToButton.getText().toString()))
                        dateToButton.setText(pickedDate);
                    fromDate = fixedDate;
                } else
                    Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
            } else {
                // The to end gets the same year-bound check but is not compared with the from
                // date.
                if (!selectedDate.after(MinDate) && !selectedDate.before(MaxDate)) {
                    dateToButton.setText(pickedDate);
                    toDate = fixedDate;
                } else
                    Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A date that fails to parse, including a bad configured year bound, is reported in a
            // toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void showMobileDialog() {
        // Asks for a mobile number in a digits-only field. The dialog is not cancelable, so the
        // user leaves through OK or Cancel; those two listeners and the focus listener each get
        // this activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.msg_entermobile));
        alert.setCancelable(false);
        mobileInput = new EditText(this);
        mobileInput.setText("");
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setOnFocusChangeListener(new VatSummaryFocusListener(this));
        alert.setView(mobileInput);
        alert.setPositiveButton(getString(R.string.msg_ok), new VatSummaryConfirmListener(this));
        alert.setNegativeButton(getString(R.string.msg_cancel), new VatSummaryCancelListener(this));
        alert.show();
    }

    /**
     * Fills rows in display order: a sales heading, a tax-free line, one line per sales tax name,
     * a blank, the total and the taxable line. The same block follows for purchases, and
     * reportColumns is set last. Needs db, fromDate and toDate, which onCreate sets first.
     */
    public void buildRows() {
        rows.clear();
        HashMap<String, String> record = new HashMap<String, String>();
        record.put("vtype", getString(R.string.title_sale_invoice));
        record.put("aamt", "");
        record.put("vtot", "");
        rows.add(record);
        double saTypeTotal = 0, saSubTypeAmt = 0, shrvatD = 0, saSubType = 0;

        // Sums FIELD08 of T02 lines that have no tax amount, a FIELD01 starting with SS and a
        // FIELD02 in range. An aggregate with no GROUP BY yields one row even when nothing
        // matches, with AAMT null, hence the null check below.
        cursor = db.rawQuery("select sum(FIELD08) as AAMT from T02 where taxamt = 0 and FIELD01 LIKE 'SS%' and FIELD02 between date('"+fromDate+"') and date('"+toDate+"')");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            record = new HashMap<String, String>();
            record.put("vtype", getString(R.string.label_taxfree));
            saSubTypeAmt = cursor.getString(cursor.getColumnIndex("AAMT")) != null ? Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT"))) : 0;
            record.put("aamt", AppConfig.numberFormat.format(saSubTypeAmt));
            // Tax-free lines carry no VAT, so their VAT column shows a formatted zero.
            record.put("vtot", AppConfig.numberFormat.format(Double.valueOf("0")));
            rows.add(record);
            // saSubType is never changed from 0, so only the tax-free amount is added.
            saTypeTotal += saSubTypeAmt + saSubType;
            cursor.moveToNext();
        }
        cursor.close();
        // Gives one row per itemname for TaxScheme entries of type T. It takes T01 entries in
        // range posted to the scheme's AccCode and joins T02 lines with the same FIELD01 whose
        // taxdiscstr contains that account, giving the amount AAMT. The VAT shown comes from the
        // query below.
        cursor = db.rawQuery("select itemname,SUM(T02.FIELD08) as AAMT,SUM(T01.FIELD05) as VTOT,T02.TAXDISCSTR, T01.FIELD03 as tnm, T01.FIELD01 from TaxScheme inner join T01 on T01.FIELD03 = TaxScheme.AccCode inner join T02 on T02.FIELD01=T01.FIELD01 and t02.taxdiscstr like '%'||T01.FIELD03||'%' where itemtype = 'T' and T01.FIELD02 between date('"+fromDate+"') and date('"+toDate+"') group by itemname");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Sums T01.field05 posted to this tax account on T41 vouchers dated in range, with
            // entries marked 'D' made negative: entries of 100 and 20 plus a 'D' entry of 30 give
            // 90. As an aggregate it returns one row, so the inner loop adds one line per tax
            // name.
            String sql = "select sum(VAMT) as VTOT from (select CASE(T01.field06) WHEN 'D' THEN T01.field05 * -1 ELSE T01.field05 END as VAMT from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04 where T01.FIELD03 = '" + cursor.getString(cursor.getColumnIndex("tnm")) + "' and (T41.FIELD02 between date('"+fromDate+"') and date('"+toDate+"')) order by T01.FIELD02 ASC,ABS(SUBSTR(T41.FIELD12,2)))";
            Cursor cursor1 = db.rawQuery(sql);
            cursor1.moveToFirst();

            while (!cursor1.isAfterLast()) {
                record = new HashMap<String, String>();
                record.put("vtype", cursor.getString(cursor.getColumnIndex("ItemName")));
                record.put("aamt", AppConfig.numberFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT")))));
                record.put("vtot", AppConfig.numberFormat.format(Double.valueOf(cursor1.getString(cursor1.getColumnIndex("VTOT")))));
                rows.add(record);
                // The line's amount feeds the sales amount total and its VAT feeds shrvatD.
                saTypeTotal += Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT")));
                shrvatD += Double.valueOf(cursor1.getString(cursor1.getColumnIndex("VTOT")));
                cursor1.moveToNext();
            }
            cursor.moveToNext();
        }

        cursor.close();
        record = new HashMap<String, String>();
        record.put("vtype", "");
        record.put("aamt", "");
        record.put("vtot", "");
        rows.add(record);
        record = new HashMap<String, String>();
        record.put("vtype", getString(R.string.msg_saletotal));
        record.put("aamt", String.valueOf(AppConfig.numberFormat.format(saTypeTotal)));
        record.put("vtot", String.valueOf(AppConfig.numberFormat.format(shrvatD)));
        rows.add(record);

        record = new HashMap<String, String>();
        record.put("vtype", getString(R.string.msg_vat_taxable));
        // The taxable line adds the amount total and the VAT total, so 1000 in amounts and 150 in
        // VAT show 1150.
        record.put("aamt", String.valueOf(AppConfig.numberFormat.format(saTypeTotal+shrvatD)));
        record.put("vtot", "");
        rows.add(record);


        record = new HashMap<String, String>();
        record.put("vtype", "");
        record.put("aamt", "");
        record.put("vtot", "");
        rows.add(record);
        record = new HashMap<String, String>();
        record.put("vtype", getString(R.string.btnpurchase));
        record.put("aamt", "");
        record.put("vtot", "");
        rows.add(record);
        double ppTypeTotal = 0, ppSubTypeAmt = 0, inputtaxD = 0, ppSubType = 0;

        // The same tax-free sum as for sales, for T02 lines whose FIELD01 starts with PP.
        cursor = db.rawQuery("select sum(FIELD08) as AAMT from T02 where taxamt = 0 and FIELD01 LIKE 'PP%' and FIELD02 between date('"+fromDate+"') and date('"+toDate+"')");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            record = new HashMap<String, String>();
            record.put("vtype", getString(R.string.label_taxfree));
            ppSubTypeAmt = cursor.getString(cursor.getColumnIndex("AAMT")) != null ? Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT"))) : 0;
            record.put("aamt", AppConfig.numberFormat.format(ppSubTypeAmt));
            record.put("vtot", AppConfig.numberFormat.format(Double.valueOf("0")));
            rows.add(record);
            // ppSubType stays 0, so this adds only the tax-free purchase amount.
            ppTypeTotal += ppSubTypeAmt + ppSubType;
            cursor.moveToNext();
        }
        cursor.close();
        // As for sales, only T02 lines whose taxdiscstr contains the input tax account are counted
        // under that tax name.
        cursor = db.rawQuery("select itemname,SUM(T02.FIELD08) as AAMT,SUM(T01.FIELD05) as VTOT,T01.FIELD03 as tnm,T01.FIELD01 from TaxScheme inner join T01 on T01.FIELD03 = TaxScheme.InputAccCode " +
                "               inner join T02 on T02.FIELD01 = T01.FIELD01 and t02.taxdiscstr like '%'||T01.FIELD03||'%' where itemtype = 'T' and T01.FIELD02 between date('"+fromDate+"') and date('"+toDate+"') " +
                " group by itemname");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Signed VAT for this input account, as for sales but with 'C' entries negated.
            Cursor cursor1 = db.getReadableDatabase().rawQuery("select sum(CASE(T01.field06) WHEN 'C' THEN T01.field05 * -1 ELSE T01.field05 END) as VTOT from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04 where T01.FIELD03 = ? and (T41.FIELD02 between date(?) and date(?))",
                    new String[]{cursor.getString(cursor.getColumnIndex("tnm")), fromDate, toDate});
            cursor1.moveToFirst();
            // The aggregate yields one row, so VTOT is read once and the cursor is closed before
            // the next tax name.
            double vat = cursor1.getDouble(cursor1.getColumnIndex("VTOT"));
            cursor1.close();
            record = new HashMap<String, String>();
            record.put("vtype", cursor.getString(cursor.getColumnIndex("ItemName")));
            record.put("aamt", AppConfig.numberFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT")))));
            record.put("vtot", AppConfig.numberFormat.format(vat));
            rows.add(record);
            // Purchase amounts and input VAT build totals separate from the sales ones, so each
            // block ends with its own total lines.
            ppTypeTotal += Double.valueOf(cursor.getString(cursor.getColumnIndex("AAMT")));
            inputtaxD += vat;
            cursor.moveToNext();
        }
        cursor.close();
        record = new HashMap<String, String>();
        record.put("vtype", "");
        record.put("aamt", "");
        record.put("vtot", "");
        rows.add(record);
        record = new HashMap<String, String>();
        // The purchase total line reuses the sales total label.
        record.put("vtype", getString(R.string.msg_saletotal));
        record.put("aamt", String.valueOf(AppConfig.numberFormat.format(ppTypeTotal)));
        record.put("vtot", String.valueOf(AppConfig.numberFormat.format(inputtaxD)));
        rows.add(record);

        record = new HashMap<String, String>();
        record.put("vtype", getString(R.string.msg_vat_taxable));
        // The taxable purchase line is worked as for sales: amount total plus input VAT total.
        record.put("aamt", String.valueOf(AppConfig.numberFormat.format(ppTypeTotal+inputtaxD)));
        record.put("vtot", "");
        rows.add(record);

        // Column layout used by the CSV, PDF and print exports
        reportColumns[0][0] = "vtype"; reportColumns[0][1] = "3";
        reportColumns[0][2] = getString(R.string.taxtype);
        reportColumns[0][3] = "LEFT"; reportColumns[0][4] = ""; reportColumns[0][5] = "TEXT";
        reportColumns[0][6] = ""; reportColumns[0][7] = "";

        // The three keys set here are the same keys every row map in rows uses.
        reportColumns[1][0] = "aamt"; reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.accessible);
        reportColumns[1][3] = "RIGHT"; reportColumns[1][4] = ""; reportColumns[1][5] = "NUMERIC";
        reportColumns[1][6] = ""; reportColumns[1][7] = "";

        reportColumns[2][0] = "vtot"; reportColumns[2][1] = "2";
        reportColumns[2][2] = getString(R.string.vat);
        reportColumns[2][3] = "RIGHT"; reportColumns[2][4] = ""; reportColumns[2][5] = "NUMERIC";
        reportColumns[2][6] = ""; reportColumns[2][7] = "";


    }

    public void refreshList() {
        // Rows are built before the adapter is made, so it starts with the full list.
        buildRows();
        String[] from = {"vtype", "aamt", "vtot"};
        // vtype, aamt and vtot go to R.id.isname, R.id.isqty and R.id.isamount, in that order.
        int[] to = {R.id.isname, R.id.isqty, R.id.isamount};
        // A new adapter replaces any earlier one; showclick instead keeps this adapter and
        // notifies it.
        adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_item_summary, from, to);
        ListView listsalesSummary = (ListView) findViewById(R.id.listsalesSummary);
        listsalesSummary.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            // Request 11 copies a non-empty calculatorResult into the mobile number field, then
            // empties it so it is used only once.
            case 11:
                if(!AppConfig.calculatorResult.equals("")) {
                    mobileInput.setText("" + AppConfig.calculatorResult);
                    AppConfig.calculatorResult = "";
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vat_summary);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow is enabled only when the layout has a toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created once and reused by every print run.
        progressDialog = new ProgressDialog(this);

        try {
            // db must be set before refreshList, which queries it through buildRows.
            db = new DatabaseHelper(this);
            dateFromButton = (Button) findViewById(R.id.dtfrom);
            dateToButton = (Button) findViewById(R.id.dtto);
            calendar = Calendar.getInstance();

            // Today's date seeds the picker fields; onCreateDialog replaces them before a picker
            // opens.
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH);
            fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            toYear = calendar.get(Calendar.YEAR);
            toMonthTemp = calendar.get(Calendar.MONTH);
            toDay = calendar.get(Calendar.DAY_OF_MONTH);

            // The range starts as the configured year. The stored values stay in ISO form while
            // the buttons show longDateFormat text.
            fromDate = AppConfig.yearStartDate;
            toDate = AppConfig.yearEndDate;
            dateFromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
            dateToButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));

            refreshList();
        } catch (Exception e) {

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls this once per id and reuses the dialog for later showDialog calls, so each
        // picker starts at its date as it stood at first opening. 999 is the from picker and 998
        // the to picker, as chosen in setDate.
        switch (id) {
            case 999:
                try {
                    calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                    fromYear = calendar.get(Calendar.YEAR);
                    fromMonth = calendar.get(Calendar.MONTH);
                    fromDay = calendar.get(Calendar.DAY_OF_MONTH);

                } catch (ParseException e) {
                    // If fromDate does not parse, the picker opens on the previous from values.
                    e.printStackTrace();
                }
                return new DatePickerDialog(this, dateSetListener, fromYear, fromMonth, fromDay);
            case 998:
                try {
                    calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                    toYear = calendar.get(Calendar.YEAR);
                    toMonthTemp = calendar.get(Calendar.MONTH);
                    toDay = calendar.get(Calendar.DAY_OF_MONTH);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return new DatePickerDialog(this, dateSetListener, toYear, toMonthTemp, toDay);
        }
        // Ids other than 999 and 998 get no dialog.
        return null;
    }

    /**
     * Create menu buttons
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_print, menu);
        return true;
    }

    /**
     * Menu button click listeners
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_pdfrpt:
                try {
                    BillPrinter fileGenerator = new BillPrinter(this);
                    // Exports what the adapter currently shows, titled with the VAT summary label
                    // and with the range as short dates. The print task makes the same call with
                    // "P" in place of "V".
                    fileGenerator.generatePdf(adapter, reportColumns, getString(R.string.btnvatsummary),
                            AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+
                                    AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0.00, 0.00, "V");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_csvrpt:
                try {
                    BillPrinter fileGenerator = new BillPrinter(this);
                    // CSV export of the same adapter and columns, with the same title and range
                    // text.
                    fileGenerator.exportCsv(adapter, reportColumns, getString(R.string.btnvatsummary),
                            AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+
                                    AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_rateus:
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;

            case R.id.action_sms:
                // The adapter and the range text are put in shared static fields before sending,
                // for both the direct send and the number dialog path.
                AppConfig.databaseHelper.itemAdapter = adapter;
                try {
                    BillPrinter.footerText = AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+
                                                AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A non-empty AppConfig.smsNumber is passed straight to sendVoucherMessage;
                // otherwise the number is asked for first.
                if (!AppConfig.smsNumber.isEmpty()) {
                    // "VSUM" is the same report code that the print task passes to printReport.
                    AppConfig.databaseHelper.sendVoucherMessage(AppConfig.smsNumber, "VSUM", "");
                } else {
                    showMobileDialog();
                }
                break;

            case R.id.action_print:
                try {
                    new PrintSummaryTask().execute();
                } catch (Exception e) {
                    Toast.makeText(vat_summary.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus)));
                break;
        }
        // The base class result is returned for every item, whether handled above or not.
        return super.onOptionsItemSelected(item);
    }

    // Shows the date picker for the from or the to date button that was clicked
    public void setDate(View selectedButton) {
        // Kept as a string because applyPickedDate compares it with the from button's id in string
        // form.
        selectedButtonId = String.valueOf(((Button)selectedButton).getId());
        // 999 opens the from picker; any other button opens the to picker.
        showDialog(String.valueOf(dateFromButton.getId()).equals(selectedButtonId) ? 999 : 998);
    }

    public void showclick(View view){
        // Rows are rebuilt only when both buttons show text. The adapter from refreshList wraps
        // rows, so refilling it in place and notifying redraws the list.
        if(!dateFromButton.getText().toString().isEmpty() && !dateToButton.getText().toString().isEmpty()) {
            buildRows();
            adapter.notifyDataSetChanged();
        }
        else
            Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs one print. onPreExecute shows the progress dialog on the UI thread, doInBackground
     * connects to a printer away from it, and onPostExecute prints or writes a PDF and then hides
     * the dialog.
     */
    private class PrintSummaryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage(getString(R.string.msg_connectprinter));
                progressDialog.setTitle(getString(R.string.smart_plus));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                Toast.makeText(vat_summary.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg) {
            try {
                // When isCurrencyPrefix is false no connection is tried, and onPostExecute writes
                // a PDF instead.
                if (AppConfig.isCurrencyPrefix) {
                    boolean isTrue;
                    // Printer type "1" or "2" takes the connection path that first sets
                    // UsbConnectionService.appContext; any other value needs a printer address,
                    // Bluetooth on and isDemoMode off.
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext = vat_summary.this;
                        isTrue = AppConfig.databaseHelper.connectPrinter();
                    } else {
                        if (AppConfig.printerAddress.isEmpty() || AppConfig.isDemoMode || !LicenseManager.isBluetoothEnabled()) {
                            // In demo mode the printer is finished without connecting, and
                            // isDemoMode stays true, so onPostExecute goes on to printReport. With
                            // no address or no Bluetooth outside demo mode, the flag is left as it
                            // was.
                            if (AppConfig.isDemoMode) {
                                AppConfig.databaseHelper.finishPrinting();
                            }
                            return null;
                        }
                        isTrue = AppConfig.databaseHelper.connectPrinter();
                    }
                    // The connect result is stored in AppConfig.isDemoMode, which onPostExecute
                    // reads to choose between printing and the not-connected toast.
                    AppConfig.isDemoMode = isTrue;
                }
            } catch (final Exception e) {
                // this runs in the background task, and a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(vat_summary.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    if (AppConfig.isDemoMode) {
                        // The adapter and range text go through shared static fields before
                        // printReport is called, as in the SMS path.
                        AppConfig.databaseHelper.itemAdapter = adapter;
                        BillPrinter.footerText = AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+
                                                AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate));
                        AppConfig.databaseHelper.printReport("", "VSUM");
                    } else {
                        Toast.makeText(vat_summary.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        BillPrinter fileGenerator = new BillPrinter(vat_summary.this);
                        // Without isCurrencyPrefix, the print action writes the summary as a PDF
                        // with the "P" option.
                        fileGenerator.generatePdf(adapter, reportColumns, getString(R.string.btnvatsummary),
                                AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+
                                        AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0.00, 0.00, "P");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The progress dialog from onPreExecute is closed once either path has run without
                // throwing.
                progressDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(vat_summary.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
