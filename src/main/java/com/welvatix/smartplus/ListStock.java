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

/**
 * Shows the closing quantity of each product. In mode "Cat" (from CategoryLedger, extras "aCode"
 * category code, "0" for products without a category, and "aCname" its name) only that category's
 * products are listed. A tap opens the product ledger.
 */
public class ListStock extends AppCompatActivity {

    /**
     * Static, set by callers before the start: "Stock" lists every product, "Cat" one category.
     */
    public static String mode = "Stock";
    DatabaseHelper dbHelper;
    private Toolbar toolbar;
    List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    /**
     * The product code of the tapped row (StockItemClickListener).
     */
    String placeholder = "";
    String categoryCode = "";
    String categoryName = "";
    String title = "";
    Cursor cursor;
    String[][] cols = new String[2][8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_stock);

        Bundle extras = getIntent().getExtras();
        if (mode.equals("Cat") && extras != null && extras.getString("aCode") != null) {
            categoryCode = extras.getString("aCode");
            categoryName = extras.getString("aCname");
            title = getString(R.string.btnstkreport) + " : " + categoryName;
        } else {
            categoryCode = "";
            title = getString(R.string.btnstkreport);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        dbHelper = new DatabaseHelper(this);
        setupAdapter();
    }

    public void setupAdapter() {
        loadProducts();
        String[] from = {"prdname", "prdqty", "prdcode"};
        int[] to = {R.id.pname, R.id.pqty};
        adapter = new SimpleAdapter(getBaseContext(), items, R.layout.row_stock, from, to);
        ListView listView = (ListView) findViewById(R.id.listStock);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StockItemClickListener(this, listView));
    }

    /**
     * Reads ProductMaster sorted by name; with a category code only that category, where "0"
     * stands for products whose category is missing.
     */
    public void loadProducts() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (categoryCode.isEmpty()) {
            cursor = dbHelper.rawQuery("select p.ProductCode as prdcode, p.ProductName as prdname, p.ClosingQty as qty from ProductMaster as p order by UPPER(p.ProductName)");
        } else {
            cursor = dbHelper.getReadableDatabase().rawQuery("select p.ProductCode as prdcode, p.ProductName as prdname, p.ClosingQty as qty from ProductMaster as p left join CategoryMaster as c on p.CategoryCode = c.CategoryCode"
                    + " where (case when (c.CategoryCode is null) then '0' else cast(c.CategoryCode as text) end) = ? order by UPPER(p.ProductName)", new String[]{categoryCode});
        }
        items.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("prdcode", cursor.getString(cursor.getColumnIndex("prdcode")));
            map.put("prdname", cursor.getString(cursor.getColumnIndex("prdname")));
            map.put("prdqty", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("qty"))));
            items.add(map);
            cursor.moveToNext();
        }

        cols[0][0] = "prdname";
        cols[0][1] = "5";
        cols[0][2] = getString(R.string.product);
        cols[0][3] = "LEFT";
        cols[0][4] = "";
        cols[0][5] = "";
        cols[0][6] = "";
        cols[0][7] = "";

        cols[1][0] = "qty";
        cols[1][1] = "2";
        cols[1][2] = getString(R.string.closingbal);
        cols[1][3] = "RIGHT";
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
            if (searchView != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(false);
                searchView.setOnQueryTextListener(new StockSearchListener(this));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    String documentType = id == R.id.action_print ? "P" : "V";
                    new BillPrinter(this).writeLedgerPdf(cursor, cols, title, "", 0, 0, documentType);
                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                } catch (DocumentException de) {
                    de.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(cursor, cols, title, "", 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_rateus:
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus)));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stock moves in the product ledger's vouchers, so the quantities are reread on return.
        loadProducts();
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
