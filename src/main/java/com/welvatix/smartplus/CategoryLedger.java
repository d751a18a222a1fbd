/*
 * Shows stock quantities totalled per product category and exports that summary as a PDF, a print
 * job or a CSV file. loadCategories runs one grouped query, copies each row into a
 * name/quantity/code map in items and rewrites the report column map. The open query cursor is
 * kept for the export actions. onCreate builds a SimpleAdapter over items, and onResume reloads
 * and notifies it so the list is refreshed whenever the screen comes back. The cursor is closed
 * before each reload and in onDestroy.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class CategoryLedger extends AppCompatActivity {

    DatabaseHelper dbHelper;
    private Toolbar toolbar;
    /**
     * Row maps keyed prdname, prdqty and prdcode; this one list is the adapter's data, so it is
     * cleared and refilled in place.
     */
    List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    String categoryname = "", categorycode = "", itemquantity = "";
    SimpleAdapter adapter;

    Cursor cursor;
    /**
     * Two-column report map for BillPrinter: slot 0 binds a query alias, slot 2 is the header text
     * and slot 3 the alignment.
     */
    String[][] cols = new String[2][8];
    String filterText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_ledger);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        dbHelper = new DatabaseHelper(this);
        setupAdapter();
    }

    public void setupAdapter() {
        loadCategories();

        String[] from = {"prdname", "prdqty", "prdcode"};
        // from has three keys but to has only two views, so SimpleAdapter binds just the name and
        // the quantity; prdcode stays in each row map without being shown.
        int[] to = {R.id.pname, R.id.pqty};
        adapter = new SimpleAdapter(getBaseContext(), items, R.layout.row_stock, from, to);

        ListView pListView1 = (ListView) findViewById(R.id.listStock);
        pListView1.setAdapter(adapter);
        pListView1.setOnItemClickListener(new CategoryItemClickListener(this, pListView1));

    }

    public void loadCategories() {
        // Closed before it is replaced, so each reload from onResume doesn't leave the old cursor
        // open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The left join starts from ProductMaster, so every product is counted, and products
        // without a category group under 'No Category' with code '0'. Categories with no products
        // don't appear. For example, two uncategorised products with ClosingQty 3 and 4 give one
        // row: 'No Category', '0', 7. Rows are grouped and sorted by category name.
        cursor = dbHelper.rawQuery("select sum(p.ClosingQty) as qty,case when(c.CategoryName is null) then 'No Category' else c.CategoryName end as catnm , case when(c.CategoryCode is null) then '0' else c.CategoryCode end  as catcode from ProductMaster as p left join CategoryMaster as c on p.CategoryCode=c.CategoryCode group by catnm order by catnm");
        cursor.moveToFirst();
        items.clear();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and items stays empty.
        while (!cursor.isAfterLast()) {
            categorycode = cursor.getString(cursor.getColumnIndex("catcode"));
            categoryname = cursor.getString(cursor.getColumnIndex("catnm"));
            // The quantity is read as text, so the sum is shown as the database returns it.
            itemquantity = cursor.getString(cursor.getColumnIndex("qty"));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("prdname", categoryname);
            map.put("prdcode", categorycode);
            map.put("prdqty", itemquantity);

            items.add(map);

            cursor.moveToNext();
        }

        // Rewritten on every load; the bindings are the aliases catnm and qty from the query
        // above, so the two must change together.
        cols[0][0] = "catnm";  // binding field name
        cols[0][1] = "5";
        cols[0][2] = this.getString(R.string.categoryname);
        cols[0][3] = "LEFT";     // Alignment of field
        cols[0][4] = "";
        cols[0][5] = "";
        cols[0][6] = "";
        cols[0][7] = "";

        cols[1][0] = "qty";  // binding field name
        cols[1][1] = "2";
        cols[1][2] = this.getString(R.string.closingbal);
        cols[1][3] = "RIGHT";     // Alignment of field
        cols[1][4] = "";
        cols[1][5] = "NUMERIC";
        cols[1][6] = "";
        cols[1][7] = "";
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_report, menu);
        try {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            // A null action view is skipped, and any exception in this block is swallowed so the
            // menu still shows.
            if (null != searchView) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(false);
                searchView.setOnQueryTextListener(new CategoryLedgerQueryListener(CategoryLedger.this));
            }
        } catch (Exception ere) {
            try {
                String msg = ere.getMessage();
            } catch (Exception oer) {
                Toast.makeText(this, oer.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = 0;

        id = item.getItemId();


        switch (id) {

            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    String documentType = "V";
                    if (id == R.id.action_print) {
                        documentType = "P";
                    }

                    BillPrinter printWidthHelper = new BillPrinter(this);
                    // The report heading is the category-ledger label, and the second filter text
                    // is left empty.
                    String filterTextOne = this.getString(R.string.btncatldgr);
                    String filterTextTwo = "";
                    printWidthHelper.writeLedgerPdf(cursor, cols, filterTextOne, filterTextTwo, 0, 0, documentType);
                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                } catch (DocumentException de) {
                    de.printStackTrace();
                }
                break;

            case R.id.action_csvrpt:
                try {
                    BillPrinter printWidthHelper2 = new BillPrinter(this);
                    String filterTextOne = this.getString(R.string.btncatldgr);
                    String filterTextTwo = "";
                    // The CSV export reads the same open cursor and column map as the PDF branch;
                    // failures are only logged.
                    printWidthHelper2.exportCsv(cursor, cols, filterTextOne, filterTextTwo, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_rateus:
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
            case R.id.action_help:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));

                startActivity(browserIntent);

                break;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the query executes twice on first launch; reloading
        // here shows table changes made while this screen was hidden.
        loadCategories();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }
}
