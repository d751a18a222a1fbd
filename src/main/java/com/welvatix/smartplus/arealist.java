/*
 * Shows every row of AreaMaster sorted by name in a list, with toolbar actions to add an area,
 * export the list as PDF (view or print) or CSV, and a search box. loadAreas refills one shared
 * rows list from a fresh cursor that stays open for the exports, and setupList rebuilds the
 * adapter on it; onResume calls setupList again, so the list reloads whenever the screen comes
 * back. Item taps, long presses, delete confirmation and search are handled by separate listener
 * classes given this activity.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class arealist extends AppCompatActivity {

    ListView listView;

    Cursor cursor;
    Context context;

    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    DatabaseHelper database;
    String[] columnNames;
    int[] viewIds;
    String filterText;
    private Toolbar toolbar;
    String[][] reportColumns = new String[1][8];	/* One report column, 8 settings */

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    final void setupList() {
        // Slot 0 names the cursor column AreaName and slot 2 its localized heading; the other
        // slots are passed to BillPrinter as set here.
        reportColumns[0][0] = "AreaName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.areaname);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";
        // Rows are loaded before the adapter is built so it starts with the current data.
        loadAreas();
        columnNames = new String[]{"AreaName"};
        viewIds = new int[]{R.id.catname};
        try {
            adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_category_list, columnNames, viewIds);
        } catch (Exception e) {

        }
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AreaItemClickListener(this));
        listView.setOnItemLongClickListener(new AreaLongClickListener(this));
    }

    /**
     * Asks before deleting; Yes hands areaCode to AreaDeleteClickListener, No goes to
     * AreaDismissClickListener.
     */
    public void confirmDelete(final String areaCode) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(getString(R.string.msg_areadelete));
        alertbox.setMessage(getString(R.string.msg_areadelconfirm));
        alertbox.setPositiveButton(getString(R.string.msg_yes), new AreaDeleteClickListener(this, areaCode));
        alertbox.setNegativeButton(getString(R.string.msg_no), new AreaDismissClickListener(this));
        alertbox.create().show();
    }

    public void addareadata_click(View v) {
        startActivity(new Intent(this, addarea.class));
    }

    /**
     * Closes any earlier cursor before querying, then copies each row into a map holding AreaName
     * and AreaCode; only AreaName is bound to a view, and rows is cleared rather than replaced so
     * an adapter already holding the list sees the new contents.
     */
    public void loadAreas() {
        if (cursor != null) {
            cursor.close();
        }
        // The cursor stays open after the loop, left past its last row, and the export actions
        // pass it on to BillPrinter; onDestroy or the next load closes it.
        cursor = database.rawQuery("Select * from AreaMaster order by AreaName");
        cursor.moveToFirst();
        rows.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("AreaName", cursor.getString(cursor.getColumnIndex("AreaName")));
            values.put("AreaCode", cursor.getString(cursor.getColumnIndex("AreaCode")));
            rows.add(values);
            cursor.moveToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arealist);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        listView = (ListView) findViewById(R.id.listViewarea);
        database = new DatabaseHelper(this);
        setupList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }


        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new AreaSearchListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_add: {
                startActivity(new Intent(this, addarea.class));
                break;
            }
            case R.id.action_pdfrpt:
            case R.id.action_print: {
                try {
                    // Print and PDF share one path; the last argument is P when printing and V for
                    // the PDF report item.
                    String printOption = (id == R.id.action_print ? "P" : "V");
                    new BillPrinter(this).writeLedgerPdf(cursor, reportColumns, getString(R.string.msg_arealist), "", 0, 0, printOption);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.action_csvrpt: {
                try {
                    // CSV export uses the same cursor and column settings as the PDF.
                    new BillPrinter(this).exportCsv(cursor, reportColumns, getString(R.string.msg_arealist), "", 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First start runs setupList in both onCreate and onResume, so areas load twice; each
        // resume picks up rows added or deleted elsewhere.
        setupList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Closes the last query's cursor, which loadAreas keeps open for the exports.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

}
