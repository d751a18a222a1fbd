package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Voucher numbering: one row per T92 series (voucher type and bill type) with its prefix and last
 * number. Tapping a row opens a dialog to change both (VouOkListener).
 */
public class ListVouNo extends AppCompatActivity {
    DatabaseHelper dbHelper;
    SimpleAdapter adapter;
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    ListView listView;
    EditText voucherNoField;
    EditText prefixField;
    String voucherName = "";
    String prefixValue = "";
    String voucherPrefix = "";
    String voucherNo = "";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_vou_no);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new DatabaseHelper(this);
        listView = (ListView) findViewById(R.id.listvouno);
        String[] from = {"vname", "vnumber"};
        int[] to = {android.R.id.text1, android.R.id.text2};
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, from, to);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VouItemClickListener(this, listView));
        refreshData();
    }

    /** Reloads the T92 rows into the list. */
    public void refreshData() {
        rows.clear();
        Cursor cursor = dbHelper.rawQuery("Select * from T92 order by FIELD01, FIELD04");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> row = new HashMap<String, String>();
            String type = cursor.getString(cursor.getColumnIndex("FIELD01"));
            String prefix = cursor.getString(cursor.getColumnIndex("FIELD02"));
            String series = cursor.getString(cursor.getColumnIndex("FIELD04"));
            String number = cursor.getString(cursor.getColumnIndex("FIELD03"));
            row.put("vtype", type);
            row.put("vprefix", prefix == null ? "" : prefix);
            row.put("btype", series);
            row.put("vno", number);
            row.put("vname", type + " " + series);
            row.put("vnumber", (prefix == null ? "" : prefix) + number);
            rows.add(row);
            cursor.moveToNext();
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /** Asks for the new last number and prefix of the tapped series. */
    public void showChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(voucherName + " " + voucherPrefix);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView numberLabel = new TextView(this);
        numberLabel.setText(getString(R.string.vouno));
        layout.addView(numberLabel);
        voucherNoField = new EditText(this);
        voucherNoField.setInputType(InputType.TYPE_CLASS_NUMBER);
        voucherNoField.setText(voucherNo);
        voucherNoField.setOnFocusChangeListener(new VouFocusListener(this));
        layout.addView(voucherNoField);
        TextView prefixLabel = new TextView(this);
        prefixLabel.setText(getString(R.string.label_vouprefix));
        layout.addView(prefixLabel);
        prefixField = new EditText(this);
        prefixField.setText(prefixValue);
        layout.addView(prefixField);
        builder.setView(layout);
        builder.setPositiveButton(getString(R.string.msg_ok), new VouOkListener(this));
        builder.setNegativeButton(getString(R.string.msg_cancel), new VouCancelListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calculator hands its value back through AppConfig.calculatorResult.
        if (requestCode == 11 && !AppConfig.calculatorResult.equals("")) {
            voucherNoField.setText(AppConfig.calculatorResult);
            AppConfig.calculatorResult = "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new VoucherSearchListener(this));
        return true;
    }
}
