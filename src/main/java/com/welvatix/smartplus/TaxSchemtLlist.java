package com.welvatix.smartplus;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the taxes and schemes of one product line and their order: each tap numbers a row
 * (TaxSchemeItemClickListener) or clears its number. Save writes the numbered rows to TSSequence
 * under the "NextSeqCode" sequence code and the "PrdCode" product. "TORS" limits the list to
 * taxes ("T") or schemes ("S"); any other value lists both.
 */
public class TaxSchemtLlist extends AppCompatActivity {
    DatabaseHelper db;
    List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    List<HashMap<String, Object>> selectedItems = new ArrayList<HashMap<String, Object>>();
    SimpleAdapter adapter;
    /** Highest number given so far, and the number just given or cleared. */
    int lastSeq = 0;
    int currentSeq = 0;
    String taxOrScheme = "";
    String productCode = "";
    int seqCode = 0;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_scheme_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        db = new DatabaseHelper(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            taxOrScheme = b.getString("TORS", "");
            productCode = b.getString("PrdCode", "");
            seqCode = b.getInt("NextSeqCode", 0);
        }
        loadItems();
        adapter = new SimpleAdapter(getBaseContext(), items, R.layout.row_taxscheme,
                new String[]{"tsname", "iSeq"}, new int[]{R.id.tsname, R.id.tsseq});
        ListView listView = (ListView) findViewById(R.id.listTaxScheme);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaxSchemeItemClickListener(this, listView));
    }

    /**
     * Lists the TaxScheme rows with the number each already has in this product's sequence.
     */
    public void loadItems() {
        String typeFilter = taxOrScheme.equals("T") ? " where TaxScheme.ItemType in ('G','T')"
                : taxOrScheme.equals("S") ? " where TaxScheme.ItemType = 'S'" : "";
        Cursor c = db.getReadableDatabase().rawQuery("Select TaxScheme.ItemCode as tscode, TaxScheme.ItemName as tsname, "
                + "TSSequence.Sequence as seq from TaxScheme left join TSSequence on TSSequence.TSCode = TaxScheme.ItemCode "
                + "and TSSequence.ItemCode = ? and TSSequence.ProductCode = ?" + typeFilter + " order by TaxScheme.ItemName",
                new String[]{String.valueOf(seqCode), productCode});
        items.clear();
        selectedItems.clear();
        lastSeq = 0;
        while (c.moveToNext()) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("tsname", c.getString(c.getColumnIndex("tsname")));
            item.put("tscode", c.getString(c.getColumnIndex("tscode")));
            if (c.isNull(c.getColumnIndex("seq"))) {
                item.put("iSeq", null);
            } else {
                int seq = c.getInt(c.getColumnIndex("seq"));
                item.put("iSeq", seq);
                lastSeq = Math.max(lastSeq, seq);
                selectedItems.add(item);
            }
            items.add(item);
        }
        c.close();
    }

    /**
     * Closes the gap left by a cleared number: every number above seq moves down by one.
     */
    public void decrementSeqsAbove(int seq) {
        for (HashMap<String, Object> item : items) {
            Object iSeq = item.get("iSeq");
            if (iSeq != null && Integer.parseInt(iSeq.toString()) > seq) {
                item.put("iSeq", Integer.parseInt(iSeq.toString()) - 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void saveSequence() {
        db.getWritableDatabase().execSQL("Delete from TSSequence where ItemCode = ? and ProductCode = ?",
                new Object[]{seqCode, productCode});
        for (HashMap<String, Object> item : items) {
            if (item.get("iSeq") != null) {
                db.getWritableDatabase().execSQL("Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) values (?,?,?,?)",
                        new Object[]{seqCode, productCode, item.get("tscode"), item.get("iSeq")});
            }
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSequence();
        }
        return super.onOptionsItemSelected(item);
    }
}
