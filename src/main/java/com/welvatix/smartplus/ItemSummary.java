/*
 * Shows per-product totals of t02 rows whose FIELD04 is 'I', grouped by product code between a
 * from date and a to date, and exports the same cursor as CSV, PDF or print through BillPrinter.
 * onCreate sets the range to the configured year and runs showReport. setDate opens a date picker
 * through onCreateDialog, dateListener receives the picked day, and applyDate checks the day
 * against the year bounds and stores it in fromDate or toDate. showclick then reloads rows into
 * the existing adapter. The cursor from the latest load stays open for the export actions and is
 * closed on the next load or in onDestroy.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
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

public class ItemSummary extends AppCompatActivity {
    /**
     * Id of the button last passed to setDate, as a string; applyDate compares it with the from
     * button's id to decide which end of the range a picked day changes.
     */
    String selectedButtonId;
    /**
     * Result of the latest loadReportData; it stays open after the list is built because the CSV,
     * PDF and print actions read it.
     */
    Cursor cursor;
    com.welvatix.smartplus.util.DatabaseHelper databaseHelper;
    Button fromButton, toButton;
    private DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Range ends in yyyy-MM-dd form, as applyDate builds them and as they go into the query's
     * date() calls.
     */
    String fromDate, toDate;
    /**
     * Seed values for the two date pickers; the months are zero-based, as Calendar and
     * DatePickerDialog use them.
     */
    private int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    /**
     * The SimpleAdapter holds this same list object, so loadReportData clears and refills it in
     * place rather than replacing it.
     */
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    /**
     * Describes the three report columns for BillPrinter, one row of eight strings per column in
     * the order of the query output; element 0 names the cursor column and element 2 holds the
     * heading text.
     */
    String[][] columns = new String[3][8];
    private Calendar calendar;
    SimpleAdapter adapter;
    private Toolbar toolbar;

    public ItemSummary() {
        dateListener = new ItemSummaryDateListener(this);
    }

    /**
     * pMonth is one-based. A picked date must lie within AppConfig.yearStartDate to
     * AppConfig.yearEndDate, both parsed as yyyy-MM-dd, bounds included.
     */
    final void applyDate(int pYear, int pMonth, int pDay) {
        try {
            // Day and month are zero-padded, so day 5 becomes "05"; displayDate puts the day first
            // for the button text, while isoDate puts the year first for parsing and for the
            // query.
            String displayDate = String.format("%02d", pDay) + "-" + String.format("%02d", pMonth) + "-" + pYear;
            String isoDate = pYear + "-" + String.format("%02d", pMonth) + "-" + String.format("%02d", pDay);
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(isoDate);
            Date minDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date maxDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
            // The from end changes only when selectedButtonId matches the from button's id; any
            // other id changes the to end.
            if (String.valueOf(fromButton.getId()).equals(selectedButtonId)) {
                if (!selectedDate.before(minDate) && !selectedDate.after(maxDate)) {
                    fromButton.setText(displayDate);
                    // When LicenseManager.isDateOnOrBefore rejects the new from text against the
                    // current to text, the to button and toDate are also set to the picked day.
                    if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {
                        toButton.setText(displayDate); toDate=isoDate; }
                    fromDate=isoDate;
                } else { Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show(); }

            } else {
                // The to end is checked only against the year bounds, not against the from date.
                if (!selectedDate.after(maxDate) && !selectedDate.before(minDate)) {
                    toButton.setText(displayDate); toDate=isoDate;
                } else { Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show(); }
            }
        } catch (Exception e) {
            // All three dates are parsed before anything changes, so a parse failure, including
            // one on a configured year bound, shows the message and leaves both ends as they were.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSearchIntent(Intent intent) {
        String query="";
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Sums FIELD06 as iq and FIELD08 as ia for each product over t02 rows with FIELD04 'I' from
     * fromDate to toDate (both ends included, as BETWEEN works), joined to productmaster on the
     * product code. Each result row becomes a map keyed isname, isqty and isamount.
     */
    public void loadReportData() {
        String rqry = "select productcode,productname,sum(FIELD06) as iq,sum(FIELD08) as ia from productmaster inner join t02 on t02.FIELD03 = productmaster.productcode where t02.FIELD04='I' AND t02.FIELD02 between date('" + fromDate + "') and date('" + toDate + "') " +
                "group by t02.FIELD03 ";
        // The previous cursor is closed before the new query replaces the reference; until
        // onDestroy, nothing else closes it.
        if (cursor != null && !cursor.isClosed()) { cursor.close(); }
        cursor = databaseHelper.rawQuery(rqry);
        // On an empty result, moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and rows stays empty.
        cursor.moveToFirst();
        rows.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> objHashMap = new HashMap<String, String>();
            objHashMap.put("isname", cursor.getString(cursor.getColumnIndex("ProductName")));
            // Each sum is read as a string and parsed with Double.valueOf before one of
            // AppConfig's formats is applied.
            objHashMap.put("isqty", AppConfig.amountFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("iq")))));
            objHashMap.put("isamount", AppConfig.numberFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("ia")))));
            rows.add(objHashMap);
            cursor.moveToNext();
        }
        // An empty result still sets the column layout below, so the list shows no rows and the
        // export actions get a cursor with no rows.
        if (cursor.getCount() <= 0) { Toast.makeText(this, getString(R.string.label_nodatefound), Toast.LENGTH_SHORT).show(); }

        // The layout is rewritten on every load with the same values; only the two numeric columns
        // carry "YES" in element 6, and only the amount column carries it in element 7.
        columns[0][0] = "ProductName";
        columns[0][1] = "5";
        columns[0][2] = getString(R.string.productname);
        columns[0][3] = "LEFT";
        columns[0][4] = "";
        columns[0][5] = "TEXT";
        columns[0][6] = "";
        columns[0][7] = "";
        columns[1][0] = "iq";
        columns[1][1] = "2";
        columns[1][2] = getString(R.string.qty);
        columns[1][3] = "RIGHT";
        columns[1][4] = "";
        columns[1][5] = "NUMERIC";
        columns[1][6] = "YES";
        columns[1][7] = "";
        columns[2][0] = "ia";
        columns[2][1] = "2";
        columns[2][2] = getString(R.string.amount);
        columns[2][3] = "RIGHT";
        columns[2][4] = "";
        columns[2][5] = "NUMERIC";
        columns[2][6] = "YES";
        columns[2][7] = "YES";
    }

    /**
     * Builds a new SimpleAdapter over rows that copies isname, isqty and isamount into the
     * matching views of row_item_summary, and sets it on the list.
     */
    public void showReport() {
        loadReportData();
        String[] from = {"isname", "isqty","isamount"};
        int[] to = {R.id.isname, R.id.isqty, R.id.isamount };
        adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_item_summary, from, to);
        ListView listView = (ListView) findViewById(R.id.listItemSummary);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_summary);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Any exception during setup is shown as a message, including an unparsable configured
        // date, which leaves the screen without data.
        try {
            databaseHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
            fromButton = (Button) findViewById(R.id.dtfrom);
            toButton = (Button) findViewById(R.id.dtto);
            // The picker seeds start at today; onCreateDialog replaces them with fromDate or
            // toDate whenever those parse.
            calendar = Calendar.getInstance();
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH);
            fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH);
            toDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The range starts as the whole configured year, and both buttons show it in
            // longDateFormat.
            fromDate= AppConfig.yearStartDate;
            toDate= AppConfig.yearEndDate;
            fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
            toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
            // showReport runs after the dates are set because the query reads fromDate and toDate.
            showReport();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids 999 and 998 are the ones setDate requests for the from and to ends, and any other id
     * gets no dialog. Activity.showDialog calls this only the first time for an id and reuses the
     * dialog afterwards, so each picker opens on the range end as it stood at that first call.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            try{
                // If the stored date does not parse, the stack trace is printed and the picker
                // opens on the earlier seed values.
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                fromMonth = calendar.get(Calendar.MONTH);
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) { e.printStackTrace(); }
            return new DatePickerDialog(this, dateListener, fromYear, fromMonth, fromDay);
        } else if (id == 998) {
            try{
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = calendar.get(Calendar.MONTH);
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) { e.printStackTrace(); }
            return new DatePickerDialog(this, dateListener, toYear, toMonth, toDay);
        }

        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard_report, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        try {
            // A failure to attach the searchable configuration is caught and ignored, and the
            // search view is still set up without it.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception e) {
            String h = e.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchTextListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (cursor != null && !cursor.isClosed()) { cursor.close(); }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_csvrpt) {
            try {
                // The CSV and PDF paths both pass the cursor from the latest load, the column
                // layout and a subtitle made of both range ends in shortDateFormat joined by " TO
                // ".
                new BillPrinter(this).exportCsv(cursor, columns, getString(R.string.btndisummary1), AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_print || id == R.id.action_pdfrpt) {
            try {
                // The print item passes mode "P" to writeLedgerPdf, and the PDF item passes "V".
                String pMode= (id== R.id.action_print ? "P" : "V");
                new BillPrinter(this).writeLedgerPdf(cursor, columns, getString(R.string.btndisummary1), AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO " + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), 0, 0,pMode);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_rateus) {
            LicenseManager.myContext=this;
            LicenseManager.openMarketPage();
        } else if (id==R.id.action_help){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
            startActivity(browserIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    public void setDate(View view) {
        // The tapped button's id is recorded for applyDate; the from button opens dialog 999, and
        // any other button opens 998.
        selectedButtonId = String.valueOf(((Button) view).getId());
        showDialog(String.valueOf(fromButton.getId()).equals(selectedButtonId) ? 999 : 998);
    }

    public void showclick(View view) {
        if (fromButton.getText().toString().isEmpty() || toButton.getText().toString().isEmpty()){
            Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reloads into the list the adapter already holds. If showReport has not run yet, it runs
        // now and creates the adapter.
        if (adapter == null) {
            showReport();
            return;
        }
        // Refilling rows in place and notifying is enough here, because the adapter already holds
        // that same list.
        loadReportData();
        adapter.notifyDataSetChanged();
    }
}
