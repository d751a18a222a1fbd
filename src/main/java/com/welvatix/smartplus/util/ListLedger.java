package com.welvatix.smartplus.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.AccountItem;
import com.welvatix.smartplus.BillPrinter;
import com.welvatix.smartplus.R;
import com.welvatix.smartplus.AccountBalanceAdapter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import com.itextpdf.text.DocumentException;

/**
 * Lists accounts with their closing balance. ledgerType "L" lists every ledger account and a tap
 * opens its sub-ledger; "P" lists the parties and a tap opens the party-wise sale/purchase report.
 */
public class ListLedger extends AppCompatActivity {

    /**
     * Static, so callers set it before starting the activity; it stays set for later launches.
     */
    public static String ledgerType = "L";
    DatabaseHelper dbHelper;
    public ListView listView;
    ArrayList<AccountItem> entries;
    public AccountBalanceAdapter ledgerAdapter;
    public String accountCode = "";
    String title = "";
    private Toolbar toolbar;
    /**
     * Three report columns with eight attributes each, passed to the PDF and CSV writers.
     */
    String[][] cols = new String[3][8];
    Cursor ledgerCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ledger);

        if (ledgerType.equals("L")) {
            title = getString(R.string.sigleledger);
        } else {
            title = getString(R.string.msg_partyreport);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        dbHelper = new DatabaseHelper(this);
        listView = (ListView) findViewById(R.id.listviewledger);
        entries = new ArrayList<AccountItem>();
        setupList();
    }

    @Override
    protected void onDestroy() {
        if (ledgerCursor != null && !ledgerCursor.isClosed()) {
            ledgerCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Reloads entries: every account for "L", only parties (FIELD07 'PR') for "P", sorted by name.
     */
    private void loadEntries() {
        if (ledgerType.equals("L")) {
            ledgerCursor = dbHelper.rawQuery("Select * from AccountMaster order by UPPER(FIELD02) ASC");
        } else {
            ledgerCursor = dbHelper.rawQuery("Select * from AccountMaster where FIELD07 = 'PR' order by UPPER(FIELD02) ASC");
        }
        entries.clear();
        ledgerCursor.moveToFirst();
        for (int i = 0; i < ledgerCursor.getCount(); i++) {
            AccountItem itm = new AccountItem();
            itm.setCode(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("FIELD01")));
            itm.setName(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("FIELD02")));
            itm.setGroup(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("FIELD05")));
            itm.setOpeningBalance(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("FIELD90")));
            itm.setBalance(AppConfig.numberFormat.format(ledgerCursor.getDouble(ledgerCursor.getColumnIndexOrThrow("FIELD99"))));
            itm.setCity(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("FIELD17")));
            itm.setMobile(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("MOBILE")));
            itm.setDefaultFlag(ledgerCursor.getString(ledgerCursor.getColumnIndexOrThrow("ldefault")));
            entries.add(itm);
            ledgerCursor.moveToNext();
        }
    }

    private void setupList() {
        cols[0][0] = "FIELD02";
        cols[0][1] = "5";
        cols[0][2] = getString(R.string.account);
        cols[0][3] = "LEFT";
        cols[0][4] = "";
        cols[0][5] = "";
        cols[0][6] = "";
        cols[0][7] = "";

        cols[1][0] = "FIELD99";
        cols[1][1] = "2";
        cols[1][2] = getString(R.string.credit);
        cols[1][3] = "RIGHT";
        cols[1][4] = "";
        cols[1][5] = "CREDIT";
        cols[1][6] = "YES";
        cols[1][7] = "YES";

        cols[2][0] = "FIELD99";
        cols[2][1] = "2";
        cols[2][2] = getString(R.string.debit);
        cols[2][3] = "RIGHT";
        cols[2][4] = "";
        cols[2][5] = "DEBIT";
        cols[2][6] = "YES";
        cols[2][7] = "YES";

        loadEntries();
        ledgerAdapter = new AccountBalanceAdapter(ListLedger.this, entries, getResources());
        listView.setAdapter(ledgerAdapter);
        listView.setOnItemClickListener(new LedgerItemClickListener(this));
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
                searchView.setOnQueryTextListener(new SearchQueryListener(this));
            }
        } catch (Exception er) {
            er.getMessage();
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
                    // The PDF item passes "V" and the print item "P" to the same writer.
                    String documentType = id == R.id.action_print ? "P" : "V";
                    new BillPrinter(this).writeLedgerPdf(ledgerCursor, cols, title, "", 0, 0, documentType);
                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                } catch (DocumentException de) {
                    de.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(ledgerCursor, cols, title, "", 0, 0);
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
}
