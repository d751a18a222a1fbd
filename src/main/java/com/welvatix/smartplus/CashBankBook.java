/*
 * Lists cash or bank accounts from AccountMaster with their balances, filterable into receipt,
 * payment or all views, and exports the same rows as a PDF, a print job or a CSV file. onCreate
 * sets the title from the static bookType and builds the report column map and the list through
 * setupList. loadEntries runs the query, keeps its cursor open in cursorAccountBook and refills
 * the entries list that the adapter shows. The filter buttons change the static filterType and
 * reload. The menu export actions hand the live cursor and the column map to BillPrinter. The
 * cursor is closed when it is replaced and in onDestroy.
 */
package com.welvatix.smartplus;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import com.itextpdf.text.DocumentException;

public class CashBankBook extends AppCompatActivity {

    DatabaseHelper dbHelper;
    ListView listView;
    /**
     * Raw list shared with the adapter; loadEntries clears and refills this same instance, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    ArrayList entries;
    AccountBalanceAdapter adapter;
    /**
     * Static, so the value outlives any one instance of this screen; "C" selects accounts with
     * FIELD07 = 'CS' and any other value selects 'BK' accounts.
     */
    public static String  bookType="C";
    String filterTextOne = "", filterTextTwo = "" , filterTextThree = "";
    String title ="";
    /**
     * Static filter holding "ALL", "REC" or "PAY"; onCreate resets it to "ALL" so a new screen
     * never opens with an earlier filter.
     */
    private static String filterType="ALL";
    private Toolbar toolbar;
    /**
     * Report column map handed to BillPrinter: in each row, slot 0 is the cursor column to bind,
     * slot 2 the header text and slot 3 the alignment, and the other slots are passed through as
     * set in setupList.
     */
    String[][] cols = new String[3][8];
    /**
     * Kept open after loading because the export actions read it directly, so it always matches
     * the filter currently shown.
     */
    Cursor cursorAccountBook;

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Needs setupList to have run so that adapter is not null; this handler and the two below
     * differ only in the filter value they set.
     */
    public void recclick(View v ){
        filterType = "REC";
        loadEntries();
        adapter.notifyDataSetChanged();
    }

    public void payclick(View v){
        filterType = "PAY";
        loadEntries();
        adapter.notifyDataSetChanged();
    }

    public void allclick(View v){
        filterType = "ALL";
        loadEntries();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_bank_book);

        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);

        // title is only set inside this branch, so without a toolbar the reports are written with
        // an empty heading.
        if(this.toolbar != null) {

            if(bookType.equals("C")){
                this.toolbar.setTitle(getString(R.string.btncashbook));
                this.title = this.getString(R.string.btncashbook);
            }else{
                this.toolbar.setTitle(getString(R.string.btnbankbook));
                this.title = this.getString(R.string.btnbankbook);
            }

            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // dbHelper and entries must exist before setupList, because it calls loadEntries.
        filterType = "ALL";
        dbHelper = new DatabaseHelper(this);
        listView = (ListView) findViewById(R.id.listviewledger);
        entries = new ArrayList();


        setupList();

    }

    /**
     * Builds a where clause from bookType and filterType. For example, bookType "C" with filter
     * "PAY" gives " where FIELD07 = 'CS'  and FIELD99 > 0", so only positive balances show. REC
     * keeps negative balances, and ALL drops accounts whose balance is exactly zero.
     */
    private void loadEntries() {


        String sql="",sqlb="";
        if (bookType.equals("C")){
            sqlb= " where FIELD07 = 'CS' ";
        }else{
            sqlb= " where FIELD07 = 'BK'";
        }
        if (filterType.equals("REC")) {
            sql = sqlb + "  and FIELD99 < 0" ;
        } else if(filterType.equals("PAY")){
            sql = sqlb + " and FIELD99 > 0";
        }else
            sql = sqlb+ " and  FIELD99 != 0";

        // The previous cursor is closed before it is replaced, so repeated filter changes don't
        // leave cursors open.
        if (cursorAccountBook != null) {
            cursorAccountBook.close();
        }
        cursorAccountBook = dbHelper.rawQuery("Select * from AccountMaster" + sql  + " order by UPPER(FIELD02) ASC");

        entries.clear();

        // Walks exactly getCount rows; on an empty result the loop body never runs and entries
        // stays empty.
        cursorAccountBook.moveToFirst();
        for (int i = 0; i < cursorAccountBook.getCount(); i++) {
            AccountItem itm = new AccountItem();
            itm.setCode(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("FIELD01")));
            itm.setName(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("FIELD02")));
            itm.setGroup(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("FIELD05")));
            itm.setOpeningBalance(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("FIELD90")));
            // The balance is read as a double and formatted through AppConfig.numberFormat, while
            // the opening balance is copied as raw text.
            itm.setBalance(AppConfig.numberFormat.format(cursorAccountBook.getDouble(cursorAccountBook.getColumnIndexOrThrow("FIELD99"))));
            itm.setCity(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("FIELD17")));
            itm.setMobile(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("MOBILE")));
            itm.setDefaultFlag(cursorAccountBook.getString(cursorAccountBook.getColumnIndexOrThrow("ldefault")));
            entries.add(itm);
            cursorAccountBook.moveToNext();
        }
    }

    /**
     * Fills the column map before the first load; the credit and debit columns both bind FIELD99
     * and differ only in their header and in the tag in slot 5.
     */
    private void setupList() {

        cols[0][0] = "FIELD02";  // binding field name
        cols[0][1] = "5";
        cols[0][2] = this.getString(R.string.account);
        cols[0][3] = "LEFT";     // Alignment of field
        cols[0][4] =  "";
        cols[0][5] =  "";
        cols[0][6] =  "";
        cols[0][7] =  "";

        cols[1][0] = "FIELD99";  // binding field name
        cols[1][1] = "2";
        cols[1][2] = this.getString(R.string.credit);
        cols[1][3] = "RIGHT";     // Alignment of field
        cols[1][4] =  "";
        cols[1][5] =  "CREDIT";
        cols[1][6] =  "YES";
        cols[1][7] =  "YES";

        cols[2][0] = "FIELD99";  // binding field name
        cols[2][1] = "2";
        cols[2][2] = this.getString(R.string.debit);
        cols[2][3] = "RIGHT";     // Alignment of field
        cols[2][4] =  "";
        cols[2][5] =  "DEBIT";
        cols[2][6] =  "YES";
        cols[2][7] =  "YES";

        loadEntries();
        Resources resources = getResources();
        // The adapter holds the entries list, which later loads refill in place.
        adapter = new AccountBalanceAdapter(CashBankBook.this, entries,resources );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CashBankBookItemClickListener(this));
    }


    //=====================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ledger, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // A failure in setSearchableInfo is swallowed, so the query listener below is still
        // attached.
        try{
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }catch(Exception er){
            er.getMessage();
        }


        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (cursorAccountBook != null) {
            cursorAccountBook.close();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // "V" is used for the PDF report and switches to "P" only for the print action.
        String documentType = "V";

        int id = 0;

        id = item.getItemId();

        switch (id) {

            case R.id.action_sms:
                // Reset first, so the flag is true only when the receipt filter is active at the
                // moment the SMS screen is opened.
                ListSMS.useTemplateTags = false;
                if (filterType.equals("REC")){
                    ListSMS.useTemplateTags = true;
                }
                Intent intent1 = new Intent(this,ListSMS.class);
                startActivity(intent1);
                break;

            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    documentType = "V";
                    if (id == R.id.action_print) {
                        documentType = "P";
                    }
                    BillPrinter printWidthHelper = new BillPrinter(this);
                    // Passes the live cursor, so the report holds exactly the rows of the current
                    // filter.
                    printWidthHelper.writeLedgerPdf(cursorAccountBook, cols, this.title, "", 0, 0, documentType);
                } catch (FileNotFoundException fnf) {
                    fnf.printStackTrace();
                } catch (DocumentException de) {
                    de.printStackTrace();
                }
                break;

            case R.id.action_csvrpt:
                try {
                    BillPrinter printWidthHelper2  = new BillPrinter(this);
                    // The CSV export uses the same cursor and column map; any failure is only
                    // printed to the log.
                    printWidthHelper2.exportCsv(cursorAccountBook, cols, this.title, "", 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_rateus:

                // The static context is set first, because openMarketPage is called without
                // arguments.
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
            case R.id.action_help:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus));
                this.startActivity(browserIntent);
                break;

        }   // end switch

        return super.onOptionsItemSelected(item);
    }


}
