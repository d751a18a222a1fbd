package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.itextpdf.text.DocumentException;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.MasterListActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the tax rows of TaxScheme (GST 'G' and plain tax 'T'), with search, add (through
 * MasterListActivity), change, delete and print, PDF and CSV reports. Default taxes and taxes
 * that a product sequence uses cannot be deleted.
 */
public class ListTax extends MasterListActivity {
    DatabaseHelper db;
    Cursor cursor;
    List<HashMap<String, String>> taxes = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    /** ItemCode of the tapped or long-pressed row. */
    String filterText = "";
    String[][] reportColumns = new String[2][8];
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tax);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        db = new DatabaseHelper(this);
        setupList();
    }

    /**
     * Returns true when no TSSequence row uses this tax code.
     */
    boolean isCodeUnused(String code) {
        Cursor c = db.getReadableDatabase().rawQuery("Select * from TSSequence where TSCode = ?", new String[]{String.valueOf(code)});
        boolean used = c.getCount() > 0;
        c.close();
        return !used;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Yes or No.
     */
    public void showConfirmDialog(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new TaxCancelListener(this))
                .setIcon(R.drawable.error)
                .setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTax(filterText);
                    }
                })
                .create().show();
    }

    public void deleteTax(String taxCode) {
        if (taxCode == null || taxCode.isEmpty()) {
            return;
        }
        db.getWritableDatabase().execSQL("Delete from TaxScheme where ItemCode = ?", new Object[]{taxCode});
        loadTaxes();
        adapter.notifyDataSetChanged();
    }

    public void loadTaxes() {
        // GST rows keep their rate in IGST, plain tax rows in Percentage.
        if (cursor != null) {
            cursor.close();
        }
        cursor = db.rawQuery("Select *, case when ItemType = 'G' then IGST else Percentage end as TaxRate "
                + "from TaxScheme where ItemType in ('G','T') order by ItemName");
        cursor.moveToFirst();
        taxes.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> tax = new HashMap<String, String>();
            tax.put("taxname", cursor.getString(cursor.getColumnIndex("ItemName")));
            tax.put("taxcode", cursor.getString(cursor.getColumnIndex("ItemCode")));
            tax.put("ldefault", cursor.getString(cursor.getColumnIndex("ldefault")));
            taxes.add(tax);
            cursor.moveToNext();
        }
    }

    public void setupList() {
        reportColumns[0][0] = "ItemName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.label_taxname);
        reportColumns[0][3] = "LEFT";
        reportColumns[1][0] = "TaxRate";
        reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.percentage);
        reportColumns[1][3] = "RIGHT";
        for (int i = 4; i < 8; i++) {
            reportColumns[0][i] = "";
            reportColumns[1][i] = "";
        }
        reportColumns[1][5] = "NUMERIC";

        loadTaxes();
        adapter = new SimpleAdapter(getBaseContext(), taxes, R.layout.row_category_list,
                new String[]{"taxname", "taxcode"}, new int[]{R.id.catname});
        ListView listView = (ListView) findViewById(R.id.listTax);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaxListClickListener(this, listView));
        listView.setOnItemLongClickListener(new TaxItemLongClickListener(this, listView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new TaxQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                btnAddClick(null);
                break;
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try {
                    String destination = (id == R.id.action_print ? "P" : "V");
                    new BillPrinter(this).writeLedgerPdf(cursor, reportColumns, getString(R.string.msg_taxlist), "", 0.0, 0.0, destination);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(cursor, reportColumns, getString(R.string.msg_taxlist), "", 0.0, 0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so taxes added or changed in Tax_Master show on return.
        loadTaxes();
        adapter.notifyDataSetChanged();
    }
}
