/*
 * Lists payment methods from the MethodMaster table and supports search, adding, deleting and
 * export; the list is reloaded on every resume. loadMethods runs a query into a kept cursor and
 * refills the shared rows list that the SimpleAdapter displays; deleteMethod and onResume call it
 * and then notify the adapter. The same cursor and the one-column reportData spec feed the CSV,
 * PDF and print exports. When an account is linked, deleteMethod removes it only if BillPrinter's
 * T01 lookup for its code comes back empty, and otherwise refuses the whole delete.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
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

public class list_paymentmethod extends AppCompatActivity {
    /**
     * The cursor stays open between loads for the export items, and loadMethods closes the old one
     * before querying again.
     */
    Cursor cursor;
    SimpleAdapter adapter;
    DatabaseHelper dbHelper;
    private Toolbar toolbar;
    /**
     * This list is never replaced, because the adapter is built over this list object; loadMethods
     * clears and refills it in place.
     */
    List<HashMap<String, String>> rows = new ArrayList<>();
    String selectedMethod;
    /**
     * While this is empty, deleteMethod removes only the method row and touches no account.
     */
    String linkedAccountCode = "";

    /**
     * Holds one column spec of eight slots, filled in setupList and passed to every BillPrinter
     * export.
     */
    String[][] reportData = new String[1][8];

    private void handleSearchIntent(Intent intent) {
        // Only search actions are read; any other intent is ignored.
        if ("android.intent.action.SEARCH".equals(intent.getAction())) {
            intent.getStringExtra("query");
        }
    }

    /**
     * str is the message and str2 the title. Because the dialog is not cancelable, back or an
     * outside tap cannot dismiss it, and the user must choose yes or no.
     */
    public void showConfirmDialog(Activity activity, String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(str2).setMessage(str).setCancelable(false).setNegativeButton(getString(R.string.msg_no), new PaymentCancelListener(this)).setIcon(R.drawable.error);
        builder.setPositiveButton(getString(R.string.msg_yes), new PaymentMethodDialogListener(this));
        builder.create().show();
    }

    public void deleteMethod(String str) {
        // An empty method code is ignored entirely.
        if (!str.isEmpty()) {
            if (!this.linkedAccountCode.isEmpty()) {
                // Any non-empty lookup result shows a message and returns, so neither the account
                // nor the method is deleted.
                if (new BillPrinter(this).lookupTableField("T01", "FIELD03", this.linkedAccountCode, "FIELD01").isEmpty()) {
                    // quotes are doubled so the value stays inside the SQL literal
                    dbHelper.executeWrite("Delete from AccountMaster where FIELD01 = '" + this.linkedAccountCode.replace("'", "''") + "'");
                } else {
                    Toast.makeText(this, getString(R.string.msg_notdeletemethod), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // This runs when no account is linked or after the linked account was removed.
            dbHelper.executeWrite("Delete from MethodMaster where MethodCode = '" + str.replace("'", "''") + "'");
            loadMethods();
            this.adapter.notifyDataSetChanged();
        }
    }

    public void loadMethods() {
        // Each load replaces the cursor, so the previous one is closed first. The new cursor is
        // left open after the loop for the exports.
        if (cursor != null) {
            cursor.close();
        }
        cursor = dbHelper.queryTable("MethodMaster");
        // On an empty table the cursor reports itself after the last row, so the loop is skipped
        // and rows stays empty.
        cursor.moveToFirst();
        rows.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("methodname", cursor.getString(cursor.getColumnIndex("MethodName")));
            hashMap.put("methodcode", cursor.getString(cursor.getColumnIndex("MethodCode")));
            hashMap.put("acccode", cursor.getString(cursor.getColumnIndex("AccCode")));
            hashMap.put("ldefault", cursor.getString(cursor.getColumnIndex("ldefault")));
            rows.add(hashMap);
            cursor.moveToNext();
        }
    }

    public void setupList() {
        // The spec names the MethodName column with the translated header and left alignment, and
        // the remaining slots stay empty.
        reportData[0][0] = "MethodName";
        reportData[0][1] = "4";
        reportData[0][2] = getString(R.string.paymethodnm);
        reportData[0][3] = "LEFT";
        reportData[0][4] = "";
        reportData[0][5] = "";
        reportData[0][6] = "";
        reportData[0][7] = "";
        loadMethods();
        // With a single target view only methodname is displayed; methodcode, ldefault and acccode
        // stay in each row map.
        this.adapter = new SimpleAdapter(getBaseContext(), this.rows, R.layout.row_category_list, new String[]{"methodname", "methodcode", "ldefault", "acccode"}, new int[]{R.id.catname});
        ListView listView = (ListView) findViewById(R.id.listCategory);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new PaymentMethodItemClickListener(this, listView));
        listView.setOnItemLongClickListener(new PaymentMethodItemLongClickListener(this, listView));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_paymentmethod);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The helper has to exist before setupList, whose loadMethods queries it at once.
        this.dbHelper = new DatabaseHelper(this);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService("search");
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // If the searchable setup throws, the error is discarded and the search view is still
        // configured below.
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception e) {
            e.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new MethodQueryListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.action_add:
                // New methods are added on PaymentMethodMaster, and onResume reloads the list when
                // the user comes back.
                startActivity(new Intent(this, PaymentMethodMaster.class));
                break;
            case R.id.action_csvrpt:
                try {
                    // The export reads the cursor from the last loadMethods call, with an empty
                    // subtitle string and both numeric arguments zero.
                    new BillPrinter(this).exportCsv(this.cursor, this.reportData, getString(R.string.msg_paymethodtype), "", 0.0d, 0.0d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    // The print item passes P and the PDF item passes V; otherwise both share the
                    // same writer call.
                    String str = itemId == R.id.action_print ? "P" : "V";
                    new BillPrinter(this).writeLedgerPdf(this.cursor, this.reportData, getString(R.string.msg_paymethodtype), "", 0.0d, 0.0d, str);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Every branch, unknown items included, ends in the superclass handler.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up methods changed on other screens. onCreate has already built the
        // adapter, so it is not null at this point.
        loadMethods();
        this.adapter.notifyDataSetChanged();
    }
}
