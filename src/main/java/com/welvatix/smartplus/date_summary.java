/*
 * Shows one product's issued quantity and amount per date. onCreate fills a spinner from
 * ProductMaster, and picking an entry stores its code and name. The show button then runs
 * loadSummary, which sums t02 rows with FIELD04 'I' for that product grouped by FIELD02 and
 * rebuilds the list. The menu reuses that cursor and the reportData column layout to write a PDF,
 * print or export CSV, so a report reflects the last shown summary. The menu also opens the store
 * page and a help link.
 */
package com.welvatix.smartplus;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class date_summary extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner categorySpinner;
    /**
     * Row maps behind the summary list; loadSummary clears and refills this list in place.
     */
    List<HashMap<String, String>> summaryRows =new ArrayList<>();
    /**
     * Row maps behind the product spinner, refilled by loadProducts.
     */
    List<HashMap<String, String>> productRows =new ArrayList<>();
    DatabaseHelper dbHelper;
    SimpleAdapter summaryAdapter;
    SimpleAdapter productAdapter;
    private Toolbar toolbar;
    private String productCode,productName;
    /**
     * Result of the last loadSummary, kept open after the list is built because the report menu
     * reads it. It is closed only when the next loadSummary replaces it, and it is null until the
     * show button is first pressed.
     */
    Cursor cursor;
    /**
     * One row per report column (FIELD02, iq, ia) with eight settings each: source column, a "2",
     * heading, alignment, an empty slot, data type and two flags. Filled by loadSummary, so every
     * entry is null before the first summary.
     */
    String[][] reportData = new String[3][8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_summary);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dbHelper = new DatabaseHelper(this);
        categorySpinner = (Spinner) findViewById(R.id.spinner);

        categorySpinner.setOnItemSelectedListener(this);
        this.loadProducts();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_report, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        try {
            // Any failure to attach searchable info is ignored so the menu still appears.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }catch (Exception ex) {ex.getMessage();}
        // Assumes current activity is the searchable activity

        searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

        searchView.setOnQueryTextListener(new DateSummarySearchListener(this));


        return true;
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {


            // Handle item selection
            switch (item.getItemId()) {

                case R.id.action_pdfrpt:
                case R.id.action_print:

                    // "P" for the print item, "V" for the PDF item; both go through the same
                    // writeLedgerPdf call.
                    String ptrreq=(item.getItemId()==R.id.action_print)?"P":"V";
                    BillPrinter rptCls = new BillPrinter(this);
                    // The title is the product name followed by the item-wise summary label; the
                    // empty string and two zeros are passed unchanged to BillPrinter.
                    rptCls.writeLedgerPdf(cursor, reportData, productName + getString(R.string.msg_itemwisesummary), "", 0, 0, ptrreq);
                    break;

                case R.id.action_csvrpt:
                    try {
                        rptCls = new BillPrinter(this);
                        rptCls.exportCsv(cursor, reportData, productName + getString(R.string.msg_itemwisesummary), "", 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.action_rateus:
                    // LicenseManager takes its context through this static field rather than a
                    // parameter, so the assignment comes before openMarketPage.
                    LicenseManager.myContext = this;
                    LicenseManager.openMarketPage();

                    break;
                case R.id.action_help:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus)));
                    break;
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        // Every selection, handled here or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
    public void showclick(View v) {
        refreshSummary();

    }
    public  void loadSummary() {


        if (cursor != null) cursor.close();
        // Joins productmaster with t02 on product code, keeps FIELD04 'I' rows for the chosen
        // product and groups by FIELD02, summing FIELD06 as iq and FIELD08 as ia. Single quotes in
        // productCode are doubled so the value stays one SQL literal: AB'C becomes AB''C.
        cursor = dbHelper.rawQuery("select productcode,FIELD02,sum(FIELD06) as iq,sum(FIELD08) as ia from productmaster inner join t02 on t02.FIELD03 = productmaster.productcode where t02.FIELD04='I' and t02.FIELD03 ='" + (productCode == null ? null : productCode.replace("'", "''")) + "' group by FIELD02 "   );

        cursor.moveToFirst();

        summaryRows.clear();
        Date plainDate = null;
        // Stored dates in yyyy-MM-dd are shown as dd-MM-yyyy.
        SimpleDateFormat databaseFormat  = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        while (!cursor.isAfterLast()) {
            try {
                plainDate = databaseFormat.parse(cursor.getString(cursor.getColumnIndex("FIELD02")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            HashMap<String, String> stusummary = new HashMap<String, String>();
            if (plainDate!=null)
                stusummary.put("isname", dateFormat.format(plainDate));
            // Sums come back as strings and are parsed as doubles; quantity is shown with
            // amountFormat and amount with numberFormat.
            stusummary.put("isqty", AppConfig.amountFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("iq")))));
            stusummary.put("isamount", AppConfig.numberFormat.format(Double.valueOf(cursor.getString(cursor.getColumnIndex("ia")))));

            summaryRows.add(stusummary);
            cursor.moveToNext();
        }

        // An empty result still clears the list and shows the not-found toast, and the column
        // layout below is filled either way.
        if (cursor.getCount() <= 0) {
            Toast.makeText(this,  getString(R.string.label_datanotfound), Toast.LENGTH_SHORT).show();
        }


        // Column layout passed to the report writer
        reportData[0][0] = "FIELD02";
        reportData[0][1] = "2";
        reportData[0][2] = getString(R.string.date);
        reportData[0][3] = "LEFT";
        reportData[0][4] = "";
        reportData[0][5] = "DATE";
        reportData[0][6] = "";
        reportData[0][7] = "";

        //Quantity
        reportData[1][0] = "iq";
        reportData[1][1] = "2";
        reportData[1][2] = getString(R.string.qty);;
        reportData[1][3] = "RIGHT";
        reportData[1][4] = "";
        reportData[1][5] = "NUMERIC";
        reportData[1][6] = "YES";
        reportData[1][7] = "";


        reportData[2][0] = "ia";
        reportData[2][1] = "2";
        reportData[2][2] = getString(R.string.amount);
        reportData[2][3] = "RIGHT";
        reportData[2][4] = "";
        reportData[2][5] = "NUMERIC";
        reportData[2][6] = "YES";
        reportData[2][7] = "YES";

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // Spinner rows are the maps from productRows, so the selected map gives code and name
        // directly.
        HashMap<String, String> dataMap = (HashMap<String, String>) arg0.getAdapter().getItem(position);

        CharSequence prompttext = ((Spinner) arg0).getPrompt();
        // Only a spinner whose prompt equals category_spinner_title updates the product;
        // loadProducts sets that prompt, so selecting the placeholder row stores code "0".
        if (getString(R.string.category_spinner_title).contentEquals(prompttext)) {
            productCode = dataMap.get("prdcode");
            productName = dataMap.get("prdname");
        }
            String selitem = arg0.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public  void loadProducts() {

        Cursor cptr = dbHelper.queryTable("ProductMaster");
        cptr.moveToFirst();
        productRows.clear();
        // A placeholder row with code "0" goes in ahead of every ProductMaster row, so spinner
        // position 0 is never a real product.
        HashMap<String, String> stusummary1 = new HashMap<String, String>();
        stusummary1.put("prdname", getString(R.string.sel_item));
        stusummary1.put("prdcode", "0");
        productRows.add(stusummary1);

        while (!cptr.isAfterLast()) {
            HashMap<String, String> stusummary = new HashMap<String, String>();

            stusummary.put("prdname", cptr.getString(cptr.getColumnIndex("ProductName")));
            stusummary.put("prdcode", cptr.getString(cptr.getColumnIndex("ProductCode")));
            productRows.add(stusummary);
            cptr.moveToNext();
        }
        cptr.close();

        // Only prdname is shown: SimpleAdapter binds as many keys as there are view ids in to, and
        // to has one, so prdcode rides in the map without being displayed.
        String from[] = { "prdname", "prdcode" };
        int to[] = {android.R.id.text1 };
        productAdapter = new SimpleAdapter(getBaseContext(), productRows, android.R.layout.simple_list_item_1, from, to);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setPrompt(getString(R.string.category_spinner_title));

        categorySpinner.setAdapter(productAdapter);

    }
    /**
     * Reloads the summary and builds a new adapter each time rather than notifying the old one,
     * binding isname, isqty and isamount to the row's three text views.
     */
    public  void refreshSummary() {
        loadSummary();
        String from[] = { "isname", "isqty", "isamount" };
        int to[] = { R.id.isname, R.id.isqty, R.id.isamount };

        summaryAdapter = new SimpleAdapter(getBaseContext(), summaryRows, R.layout.row_item_summary, from, to);
        ListView listUserSummary;
        listUserSummary = findViewById(R.id.listItemSummary);
        listUserSummary.setAdapter(summaryAdapter);

    }
}
