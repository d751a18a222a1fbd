/*
 * Lists every stored SMS text from SmsMaster ordered by SmsCode, reloads the list on each resume,
 * deletes one on request, and exports the loaded rows as a PDF or CSV report with a single Sms
 * column. loadSms replaces the cursor field and refills smsList in place. The SimpleAdapter holds
 * that list and the report actions read that cursor, so both reflect the last load. Item clicks,
 * long clicks and the confirm dialog's buttons go to listener objects that receive this activity.
 * setupList shows its exceptions in a toast, while a failure during search setup is ignored.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class ListSmsMaster extends AppCompatActivity {
    DatabaseHelper db;
    Cursor cursor;
    List<HashMap<String, String>> smsList;
    SimpleAdapter adapter;
    String unusedText;
    String [][] reportColumns;
    private Toolbar toolbar;
    public ListSmsMaster() {
        smsList = new ArrayList<HashMap<String, String>>();
        // One report column only, describing the Sms field.
        reportColumns = new String[1][8];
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
                .setNegativeButton(getString(R.string.msg_no), new SmsMasterCancelListener(this))
                .setIcon(R.drawable.error);


        dialog1.setPositiveButton(getString(R.string.msg_yes) , new SmsMasterDeleteListener(this));

        dialog = dialog1.create();
        dialog.show();
    }

    /**
     * An empty code returns without touching the database; otherwise the SmsMaster row with that
     * SmsCode is deleted, and the list is reloaded and redrawn.
     */
    public void deleteSms(String smsCode) {
        String sql;
        if (smsCode.isEmpty()) {
            return;
        }
        sql = "Delete from SmsMaster where SmsCode = '"
                    + smsCode + "'";
        db.executeWrite(sql);

        loadSms();
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the previous cursor and keeps the new one open for the report actions. An empty table
     * leaves the cursor after the last row, so smsList ends up empty.
     */
    public void loadSms(){
        if (cursor != null) {
            cursor.close();
        }
        cursor = db.rawQuery("Select * from SmsMaster order by SmsCode");
        cursor.moveToFirst();
        smsList.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> smsText = new HashMap<String, String>();
            smsText.put("smsname", cursor.getString(cursor
                    .getColumnIndex("Sms")));
            smsText.put("smscode", cursor.getString(cursor
                    .getColumnIndex("SmsCode")));
            smsList.add(smsText);
            cursor.moveToNext();
        }
    }

    /**
     * Any exception while filling the column, loading or binding is shown as a toast, and the
     * remaining steps in the block are skipped.
     */
    public void setupList() {
        try {
            reportColumns[0][0] = "Sms";
            reportColumns[0][1] = "4";
            reportColumns[0][2] = getString(R.string.sms);
            reportColumns[0][3] = "LEFT";
            reportColumns[0][4] = "";
            reportColumns[0][5] = "";
            reportColumns[0][6] = "";
            reportColumns[0][7] = "";

            loadSms();

            String[] from = {"smsname", "smscode"};
            // With one view id, SimpleAdapter binds only smsname to R.id.catname; smscode stays in
            // each map but is not shown.
            int[] to = {
                    R.id.catname
            };

            adapter = new SimpleAdapter(this.getBaseContext(), smsList, R.layout.row_category_list, from, to);
            ListView listView = (ListView) findViewById(R.id.listsmsmaster);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SmsMasterClickListener(this, listView));

            listView.setOnItemLongClickListener(new SmsItemLongClickListener(this, listView));
        }catch(Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sms_master);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        db = new DatabaseHelper(this);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_other, menu);

        try {
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            // A menu item without an action view leaves searchView null. Search setup is then
            // skipped, but the menu is still shown.
            if (searchView != null) {
                searchView.setSearchableInfo(
                        searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(false);

                searchView.setOnQueryTextListener(new ListSmsMasterQueryListener(this));
            }
        } catch (Exception ex) {
            try {
                ex.getMessage();
            } catch (Exception exx) {
                Toast.makeText(this, exx.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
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
                startActivity(new Intent(this, SmsMaster.class));
                break;
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try {
                    // Print passes destination "P" and the PDF item passes "V". Errors here are
                    // printed and also shown as a toast.
                    String destination = item.getItemId() == R.id.action_print ? "P" : "V";
                    new BillPrinter(ListSmsMaster.this).writeLedgerPdf(cursor, reportColumns,
                            getString(R.string.msg_smstemplate), "", 0.0, 0.0, destination);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (DocumentException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    // Every CSV export exception is caught and only printed.
                    new BillPrinter(ListSmsMaster.this).exportCsv(cursor, reportColumns,
                            getString(R.string.msg_smstemplate), "", 0.0, 0.0);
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

        // Reloading on every resume shows changes made while another screen was in front, such as
        // after action_add opens SmsMaster.
        loadSms();
        adapter.notifyDataSetChanged();
    }
}
