/*
 * Shows the rows of CategoryMaster sorted by name and offers adding, print or PDF export, CSV
 * export and confirmed deletion of categories. onCreate calls setupList, which fills the report
 * column spec, loads the data and binds the list. loadCategories rebuilds both the shared rows
 * list that the adapter shows and the cursor that BillPrinter exports read, and onResume calls it
 * again so categories added in Category_Master appear on return. The click, long-click, search and
 * dialog listeners each receive this activity so they can call back into it.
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

public class ListCategory extends AppCompatActivity
{
    /**
     * Created in onCreate before setupList runs; every query and delete below goes through it.
     */
    DatabaseHelper db;
    private Toolbar toolbar;
    /**
     * Result of the latest loadCategories; it stays open so the print, PDF and CSV exports can
     * read it, and the previous one is closed on each reload.
     */
    Cursor cursor;

    /**
     * One map per category with keys catname and catcode; the adapter holds this same list object,
     * so it is cleared and refilled in place, never replaced.
     */
    List<HashMap<String, String>> rows = new ArrayList();
    /**
     * A single export column described by eight strings, filled in setupList.
     */
    String[][] reportColumns = new String[1][8];
    SimpleAdapter adapter;
    String selectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        db=new DatabaseHelper(this);

        setupList();
    }

    private void handleIntent(Intent intent)
    {
        if(Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_other,menu);
        try
        {
            final SearchManager manager=(SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView1 = (SearchView) searchItem.getActionView();
            if (searchView1 != null) {
                searchView1.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
                searchView1.setIconifiedByDefault(false);
                searchView1.setOnQueryTextListener(new CategorySearchListener(this));
            }
        }
        catch (Exception e)
        {
            try
            {
                e.getMessage();
            }
            catch (Exception ex)
            {
                Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The list has no filter, so reports get an empty filter string.
        String filterString="";
        switch (id)
        {
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try
                {
                    // "V" for the PDF item and "P" for the print item; both share the same
                    // BillPrinter call and differ only in this letter.
                    String reportType="V";
                    if(id== R.id.action_print)
                    {
                        reportType="P";
                    }

                    BillPrinter hp=new BillPrinter(this);
                    hp.writeLedgerPdf(cursor,reportColumns, getString(R.string.msg_catlist),filterString, 0,0, reportType);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
                }
                catch (DocumentException pe)
                {
                    pe.printStackTrace();
                    Toast.makeText(this,pe.toString(),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_csvrpt:
                try
                {
                    // Unlike the PDF path, a failure here is only written to the stack trace, with
                    // no toast.
                    new BillPrinter(this).exportCsv(cursor,reportColumns, getString(R.string.msg_catlist),filterString, 0,0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case R.id.action_add:
                Intent in=new Intent(this,Category_Master.class);
                // The new activity adds the category; onResume reloads this list when the user
                // comes back.
                startActivity(in);
                break;
        }

        // Every item, handled or not, also reaches the superclass, which covers the home-up
        // button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-cancelable, so the user must answer; Yes goes to ListCategoryClickListener and No to
     * ListCategoryCancelListener, both bound to this activity.
     */
    public void showConfirmDialog(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new ListCategoryCancelListener(this))
                .setIcon(R.drawable.error)
                .setPositiveButton(getString(R.string.msg_yes), new ListCategoryClickListener(this))
                .create().show();
    }

    /**
     * Deletes one category by code, then reloads rows and tells the adapter so the list redraws;
     * an empty code does nothing.
     */
    public void deleteCategory(String id)
    {
        String sSql="";
        if(!id.isEmpty())
        {
            // Single quotes are doubled to keep the SQL literal intact, so a code O'K becomes
            // 'O''K'.
            sSql="Delete from CategoryMaster where CategoryCode" +" = '" + id.replace("'", "''") +"'";
            db.executeWrite(sSql);
            loadCategories();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Queries all categories by name and rebuilds rows from the cursor; for categories Fruit and
     * Bakery, rows ends as Bakery then Fruit.
     */
    public void loadCategories()
    {
        String sSql="";

        sSql="Select * from CategoryMaster order by CategoryName";
        if(cursor!=null)
        {
            // Closing before reassigning frees the old cursor, which the exports no longer need
            // once a fresh one replaces it.
            cursor.close();
        }
        cursor=db.rawQuery(sSql);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and rows stays empty.
        cursor.moveToFirst();
        rows.clear();
        while (!cursor.isAfterLast())
        {
            HashMap<String, String> map = new HashMap();
            map.put("catname", cursor.getString(cursor.getColumnIndex("CategoryName")));
            map.put("catcode",cursor.getString(cursor.getColumnIndex("CategoryCode")));
            rows.add(map);
            cursor.moveToNext();
        }
    }

    public void setupList()
    {
        try
        {
            // Entry 0 names the cursor column CategoryName, entry 2 its heading and entry 3 its
            // alignment; the other entries are left as given.
            reportColumns[0][0] ="CategoryName";
            reportColumns[0][1] ="4";
            reportColumns[0][2] = getString(R.string.categoryname);
            reportColumns[0][3] ="LEFT";
            reportColumns[0][4] ="";
            reportColumns[0][5] ="";
            reportColumns[0][6] ="";
            reportColumns[0][7] ="";

            loadCategories();

            // SimpleAdapter binds only as many keys as there are view ids, so just catname is
            // shown; catcode stays in each row map.
            String[] from = {"catname", "catcode"};
            int[] to = {R.id.catname};
            adapter = new SimpleAdapter(this.getBaseContext(),rows, R.layout.row_category_list,from,to);
            ListView lv = (ListView) findViewById(R.id.listCategory);
            lv.setAdapter(adapter);

            // Both listeners get the ListView as well as this activity.
            lv.setOnItemClickListener(new CategoryEditClickListener (this,lv));
            lv.setOnItemLongClickListener(new CategoryLongClickListener(this,lv));
        }
        catch (Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        loadCategories();

        // rows was refilled in place by loadCategories, so the adapter must be told to redraw.
        adapter.notifyDataSetChanged();
    }
}
