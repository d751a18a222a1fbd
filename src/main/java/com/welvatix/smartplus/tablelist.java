/*
 * Shows each TableMaster row by name and keeps that list in step with the database. onCreate calls
 * setupList, which fills the one report column, loads tables through loadTables and attaches the
 * click and long-press listeners. loadTables keeps its cursor open after copying the rows, because
 * the print, PDF and CSV items pass that cursor to BillPrinter. Deleting goes through
 * showConfirmDialog and deleteTable, which reloads and notifies the adapter; onResume does the
 * same when table_master returns.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.itextpdf.text.DocumentException;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the restaurant tables of TableMaster, with search, add, change (tap or long press),
 * delete after confirmation, and print, PDF and CSV reports.
 */
public class tablelist extends AppCompatActivity {
    DatabaseHelper db;
    /**
     * The result of the last loadTables query, left open for the report items and closed by the
     * next load.
     */
    Cursor cursor;
    /**
     * Row maps keyed tname and tcode, refilled in place so that tableAdapter keeps showing the
     * current list.
     */
    List<HashMap<String, String>> tables = new ArrayList<HashMap<String, String>>();
    SimpleAdapter tableAdapter;
    /** Code of the tapped row (TableItemClickListener). */
    String tableCode;
    /** Code of the long-pressed row (TableLongClickListener); the delete acts on it. */
    String selectedTableCode;
    String[][] reportColumns = new String[1][8];
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablelist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        db = new DatabaseHelper(this);
        setupList();
    }

    public void setupList() {
        // The key is a cursor column name, because the reports read cursor rather than tables.
        reportColumns[0][0] = "TableName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.label_tablename);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";

        loadTables();
        tableAdapter = new SimpleAdapter(getBaseContext(), tables, R.layout.row_category_list,
                new String[]{"tname", "tcode"}, new int[]{R.id.catname});
        ListView listView = (ListView) findViewById(R.id.listViewtable);
        listView.setAdapter(tableAdapter);
        listView.setOnItemClickListener(new TableItemClickListener(this, listView));
        listView.setOnItemLongClickListener(new TableLongClickListener(this, listView));
    }

    public void loadTables() {
        if (cursor != null) cursor.close();
        // Sorted by code, so the rows appear in TableCode order, not by name.
        cursor = db.rawQuery("Select * from TableMaster order by TableCode");
        cursor.moveToFirst();
        // The old rows are cleared only after the new cursor is open; an empty table leaves the
        // list empty.
        tables.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tname", cursor.getString(cursor.getColumnIndex("TableName")));
            map.put("tcode", cursor.getString(cursor.getColumnIndex("TableCode")));
            tables.add(map);
            cursor.moveToNext();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Yes or No.
     */
    public void showConfirmDialog(Activity activity, String message, String title) {
        // No answers through TableCancelListener and Yes through TableListDialogListener, both
        // bound to this activity; the activity argument is only the dialog's context.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new TableCancelListener(this))
                .setIcon(R.drawable.error)
                .setPositiveButton(getString(R.string.msg_yes), new TableListDialogListener(this))
                .create().show();
    }

    /**
     * Does nothing for a null or empty code. Otherwise it deletes with a bound argument, then
     * reloads and notifies the adapter so the row leaves the list. A code that matches no row
     * deletes nothing but still reloads.
     */
    public void deleteTable(String code) {
        if (code != null && !code.isEmpty()) {
            db.getWritableDatabase().execSQL("Delete from TableMaster where TableCode = ?", new Object[]{code});
            loadTables();
            tableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            // Any exception from setting the searchable configuration is swallowed, and the query
            // listener is set either way.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new TableListQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                // Starts table_master with no extra, so it opens in add mode.
                startActivity(new Intent(this, table_master.class));
                break;
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try {
                    String reportType = (id == R.id.action_print ? "P" : "V");
                    // The report reads the cursor from the last loadTables, with empty period text
                    // and zero numeric arguments; errors are only logged.
                    new BillPrinter(this).writeLedgerPdf(cursor, reportColumns, getString(R.string.msg_tablelist), "", 0, 0, reportType);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(cursor, reportColumns, getString(R.string.msg_tablelist), "", 0, 0);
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
        // Reloads so a table added or renamed in table_master shows on return.
        loadTables();
        tableAdapter.notifyDataSetChanged();
    }
}
