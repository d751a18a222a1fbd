/*
 * Shows every StateMaster row by name and keeps that list current. onCreate creates the database
 * helper and calls setupList, which fills reportColumns, loads rows through loadStates and binds
 * an adapter that shows StateName. The cursor opened by loadStates stays open after the rows are
 * copied, because the print, PDF and CSV items pass that same cursor to BillPrinter. onResume
 * reloads the list, and StateSearchListener handles typed queries.
 */
package com.welvatix.smartplus;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
 * Lists StateMaster rows sorted by name, with search, add, edit (tap) and print, PDF and CSV
 * reports. The Add button goes through MasterListActivity to addstate.
 */
public class statelist extends MasterListActivity {

    ListView listView;
    /**
     * The result of the last query, kept open for the reports; loadStates closes the previous one
     * before it replaces it.
     */
    Cursor cursor;
    DatabaseHelper database;
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    /**
     * Two report columns: the state name left-aligned and the code right-aligned. The keys name
     * cursor columns, because the reports read the cursor, not rows.
     */
    String[][] reportColumns = new String[2][8];
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statelist);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        listView = (ListView) findViewById(R.id.listViewstate);
        database = new DatabaseHelper(this);
        setupList();
    }

    final void setupList() {
        reportColumns[0][0] = "StateName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.label_statename);
        reportColumns[0][3] = "LEFT";
        reportColumns[1][0] = "StateCodeDis";
        reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.label_statecode);
        reportColumns[1][3] = "RIGHT";
        // Fields 4 to 7 of both columns are set to empty strings, so no field is left null.
        for (int i = 4; i < 8; i++) {
            reportColumns[0][i] = "";
            reportColumns[1][i] = "";
        }
        loadStates();
        adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_category_list,
                new String[]{"StateName"}, new int[]{R.id.catname});
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        // A tap opens addstate in edit mode for the row's StateCode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the position maps into rows, and each row
                // holds the StateCode even though only StateName is shown.
                HashMap item = (HashMap) parent.getAdapter().getItem(position);
                Intent intent = new Intent(statelist.this, addstate.class);
                intent.putExtra("StateCode", (String) item.get("StateCode"));
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the new query before clearing rows, then copies each row's name and code; with no
     * states the loop adds nothing. A caller whose adapter is already bound must call
     * notifyDataSetChanged afterwards, as onResume does.
     */
    public void loadStates() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.rawQuery("Select * from StateMaster order by StateName");
        cursor.moveToFirst();
        rows.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("StateName", cursor.getString(cursor.getColumnIndex("StateName")));
            values.put("StateCode", cursor.getString(cursor.getColumnIndex("StateCode")));
            rows.add(values);
            cursor.moveToNext();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            // Any exception from setting the searchable configuration is swallowed, and the query
            // listener is attached either way.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new StateSearchListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                // The menu item reuses the Add button handler and passes no view.
                btnAddClick(null);
                break;
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    String printOption = (id == R.id.action_print ? "P" : "V");
                    // The report walks the cursor from loadStates, with empty period text and zero
                    // numeric arguments; errors are only logged.
                    new BillPrinter(this).writeLedgerPdf(cursor, reportColumns, getString(R.string.msg_statelist), "", 0, 0, printOption);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(cursor, reportColumns, getString(R.string.msg_statelist), "", 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads so a state added or renamed in addstate shows on return.
        loadStates();
        adapter.notifyDataSetChanged();
    }
}
