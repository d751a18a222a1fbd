/*
 * Loads every CityMaster row into a list of name/code maps, shown through a SimpleAdapter. The
 * query cursor stays open so the print, PDF and CSV menu items can hand it to BillPrinter with a
 * one-column layout. onCreate builds the adapter once. loadCities refills the same list in place,
 * so each reload, after a delete or on resume, needs only notifyDataSetChanged. Taps, long presses
 * and search text go to separate listener objects that receive this activity.
 */
package com.welvatix.smartplus;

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
 * Lists CityMaster rows sorted by name, with search, add, modify and delete (long press), and
 * print, PDF and CSV reports. The Add button goes through MasterListActivity to addcity.
 */
public class citylist extends MasterListActivity {

    ListView cityListView;
    Cursor cursor;
    Context context;
    DatabaseHelper database;
    /**
     * This is the adapter's backing list; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing it.
     */
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    /**
     * CityCode of the row last tapped or long-pressed; the listeners set it.
     */
    String searchText;
    /**
     * Report layout with one row per printed column and eight settings each; here only the city
     * name column, filled in setupList.
     */
    String[][] reportColumns = new String[1][8];
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        cityListView = (ListView) findViewById(R.id.listViewcity);
        database = new DatabaseHelper(this);
        setupList();
    }

    /**
     * Must run before onResume, which calls notifyDataSetChanged on the adapter built here.
     */
    final void setupList() {
        reportColumns[0][0] = "CityName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.label_cityname);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";
        loadCities();
        // Each row maps its CityName value into the catname view of the row layout; CityCode rides
        // along in the map but is not shown.
        adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_category_list,
                new String[]{"CityName"}, new int[]{R.id.catname});
        cityListView.setAdapter(adapter);
        cityListView.setTextFilterEnabled(true);
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        cityListView.setOnItemLongClickListener(new CityLongClickListener(this));
    }

    public void loadCities() {
        // The previous cursor is closed before the new query. The new cursor stays open afterwards
        // because the report items read it.
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.rawQuery("Select * from CityMaster order by CityName");
        cursor.moveToFirst();
        rows.clear();
        // With no cities, moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and the list becomes empty.
        while (!cursor.isAfterLast()) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("CityName", cursor.getString(cursor.getColumnIndex("CityName")));
            values.put("CityCode", cursor.getString(cursor.getColumnIndex("CityCode")));
            rows.add(values);
            cursor.moveToNext();
        }
    }

    /**
     * Asks before deleting the city with the given code; Yes deletes it and reloads the list.
     */
    public void confirmDelete(final String cityCode) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle(getString(R.string.msg_citydelete));
        alertbox.setMessage(getString(R.string.msg_citydelconfirm));
        alertbox.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The code is bound as a parameter. The list is then reloaded and the adapter
                // notified, so the deleted row disappears at once.
                database.getWritableDatabase().execSQL("DELETE FROM CityMaster WHERE CityCode = ?", new Object[]{cityCode});
                loadCities();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        alertbox.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertbox.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // A failure to attach searchable info is caught, so the menu is still built and the query
        // listener below is still attached.
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Keeps the search field expanded instead of showing only an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new CityQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                // Passes null as the view, since a menu item has none.
                btnAddClick(null);
                break;
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    // Print and PDF share one call; the option is "P" for the print item and "V"
                    // for PDF.
                    String printOption = (id == R.id.action_print ? "P" : "V");
                    new BillPrinter(this).writeLedgerPdf(cursor, reportColumns, getString(R.string.msg_citylist), "", 0, 0, printOption);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(cursor, reportColumns, getString(R.string.msg_citylist), "", 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This also runs right after onCreate on first start, so the list is queried twice at launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads so a city added or renamed in addcity shows on return.
        loadCities();
        adapter.notifyDataSetChanged();
    }
}
