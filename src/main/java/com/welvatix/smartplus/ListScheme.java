/*
 * Lists by name the TaxScheme rows with ItemType 'S' and a non-zero ldefault, refreshes them on
 * each resume, deletes one on request, and exports the loaded rows as a PDF or CSV report.
 * loadSchemes replaces the cursor field and refills the schemes list in place. The SimpleAdapter
 * holds that same list, and the print and export actions read the same cursor, so both show what
 * the last load returned. Click, long-click, confirm and cancel handling goes to listener objects
 * that receive this activity. db must exist before setupList runs, and setupList must run before
 * onResume, which needs the adapter.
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
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class ListScheme extends AppCompatActivity {
    DatabaseHelper db;
    Cursor cursor;
    List<HashMap<String, String>> schemes;
    SimpleAdapter adapter;
    String unusedText;
    String [][] reportColumns;
    private Toolbar toolbar;
    public ListScheme() {
        schemes = new ArrayList<HashMap<String, String>>();
        reportColumns = new String[2][8];
    }

    /**
     * Returns true only when no TSSequence row has TSCode equal to code: a count of 0 gives val
     * false and a result of true. The cursor is closed before returning.
     */
    boolean isCodeUnused(String code) {
        Cursor c = db.rawQuery("Select * from TSSequence where TSCode = '" + code + "'");
        c.moveToFirst();
        boolean val = c.getCount() > 0;
        c.close();
        return !val;
    }

    private void handleSearchIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchQuery = intent.getStringExtra(SearchManager.QUERY);

        }
    }

    /**
     * Builds a dialog that back or an outside touch cannot dismiss, so the user has to answer yes
     * or no. The builder uses activ, while both button listeners receive this activity.
     */
    public void showConfirmDialog(Activity activ, String message, String title) {
        AlertDialog dialog;
        AlertDialog.Builder dialog1 =new AlertDialog.Builder(activ);

        dialog1.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new ListSchemeCancelListener(this))
                .setIcon(R.drawable.error);


        dialog1.setPositiveButton(getString(R.string.msg_yes) , new ListSchemeConfirmListener(this));

        dialog = dialog1.create();
        dialog.show();
    }

    /**
     * An empty code returns at once without touching the database; otherwise the TaxScheme row
     * with that ItemCode is deleted, and the list is reloaded and redrawn.
     */
    public void deleteScheme(String schemeCode) {
        String sql;
        if (schemeCode.isEmpty()) {
            return;
        }
        sql = "Delete from TaxScheme where ItemCode = '"
                + schemeCode + "'";
        db.executeWrite(sql);
        loadSchemes();
        adapter.notifyDataSetChanged();
    }

    /**
     * The old cursor is closed before being replaced, and the new one stays open because the print
     * and export actions read it later.
     */
    public void loadSchemes(){
        if (cursor != null) {
            cursor.close();
        }
        // Schemes whose ldefault is 0 are left out of both the list and the reports.
        cursor = db.rawQuery("Select * from TaxScheme where ItemType = 'S' and ldefault != 0");
        cursor.moveToFirst();
        schemes.clear();
        // An empty result puts the cursor after the last row at once, so the list ends up empty.
        while (!cursor.isAfterLast()) {
            HashMap<String, String> taxScheme = new HashMap<String, String>();
            taxScheme.put("schname", cursor.getString(cursor
                    .getColumnIndex("ItemName")));
            taxScheme.put("schcode", cursor.getString(cursor
                    .getColumnIndex("ItemCode")));
            schemes.add(taxScheme);
            cursor.moveToNext();
        }
    }

    public void setupList() {
        // Report column 0 is the ItemName field and column 1 is the Percentage field, marked
        // NUMERIC and right aligned. These names refer to cursor columns, so Percentage appears in
        // reports even though the on-screen maps hold only name and code.
        reportColumns[0][0] = "ItemName";
        reportColumns[0][1] = "4";
        reportColumns[0][2] = getString(R.string.discountnm);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";

        reportColumns[1][0] = "Percentage";
        reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.percentage);
        reportColumns[1][3] = "RIGHT";
        reportColumns[1][4] = "";
        reportColumns[1][5] = "NUMERIC";
        reportColumns[1][6] = "";
        reportColumns[1][7] = "";

        loadSchemes();

        String[] from = {"schname", "schcode"};
        // Only schname is bound to R.id.catname, because SimpleAdapter uses as many keys as there
        // are view ids; schcode is kept in each map.
        int[] to = {R.id.catname
        };

        adapter = new SimpleAdapter(this.getBaseContext(), schemes, R.layout.row_category_list, from, to);
        ListView listView = (ListView) findViewById(R.id.listScheme);
        listView.setAdapter(adapter);
        // Both listeners receive the activity and the list view itself.
        listView.setOnItemClickListener(new SchemeItemClickListener(this, listView));

        listView.setOnItemLongClickListener(new ListSchemeLongClickListener(this, listView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_scheme);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // db is created before setupList, which queries through it.
        db = new DatabaseHelper(this);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_other, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new ListSchemeQueryListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(this, Scheme_Master.class));
                break;
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try {
                    // Print and PDF share one path: print passes destination "P" and the PDF item
                    // passes "V". Both render the current cursor with reportColumns and 0.0 for
                    // the two numeric arguments, and errors are only printed.
                    String destination = item.getItemId() == R.id.action_print ? "P" : "V";
                    new BillPrinter(ListScheme.this).writeLedgerPdf(cursor, reportColumns,
                            getString(R.string.label_discountlist), "", 0.0, 0.0, destination);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    // CSV export catches every exception and only prints it, so a failure leaves
                    // the screen unchanged.
                    new BillPrinter(ListScheme.this).exportCsv(cursor, reportColumns,
                            getString(R.string.label_discountlist), "", 0.0, 0.0);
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

        // Reloading on every resume shows schemes added after returning from Scheme_Master; on
        // first start this runs right after onCreate has already loaded them once.
        loadSchemes();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor that was kept open for the reports.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
