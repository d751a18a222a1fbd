package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Financial years of the open company: creates a year before the first or after the last one
 * (CreateYear) and deletes the first or the last year.
 */
public class YearEnd extends AppCompatActivity {

    DatabaseHelper dbHelper;
    AlertDialog dialog;
    ListView listView;
    List<HashMap<String, String>> yearList = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * Deletes a file, or a folder with everything inside it. True when it is gone afterwards.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        fileOrDirectory.delete();
        return !fileOrDirectory.exists();
    }

    /**
     * Reads the company's years from plusf01, first year first.
     */
    void loadYears() {
        this.yearList.clear();
        Cursor cursor = this.dbHelper.query("Select * from plusf01 order by FIELD01");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            String fromDate = cursor.getString(cursor.getColumnIndex("FIELD02"));
            String toDate = cursor.getString(cursor.getColumnIndex("FIELD03"));
            map.put("yrno", cursor.getString(cursor.getColumnIndex("FIELD01")));
            map.put("yrfrom", fromDate);
            map.put("yrto", toDate);
            try {
                map.put("yrname", AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " - "
                        + AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
            } catch (ParseException e) {
                map.put("yrname", fromDate + " - " + toDate);
            }
            this.yearList.add(map);
        }
        cursor.close();
    }

    /**
     * Only the first and the last year can be removed, so the years stay without a gap.
     */
    public boolean isYearRemovable(String yearNo) {
        loadYears();
        if (this.yearList.isEmpty()) {
            return false;
        }
        return this.yearList.get(0).get("yrno").equals(yearNo)
                || this.yearList.get(this.yearList.size() - 1).get("yrno").equals(yearNo);
    }

    public void showConfirmDialog(Activity activity, String message, String title, String path, String year) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new CancelListener(this));
        builder.setPositiveButton(getString(R.string.msg_yes), new YearDeleteListener(this, path, year));
        builder.create().show();
    }

    /**
     * Shows the years; picking one asks to delete it.
     */
    public void deleteyear(View view) {
        loadYears();
        this.listView = new ListView(this);
        this.listView.setAdapter(new SimpleAdapter(getBaseContext(), this.yearList, android.R.layout.simple_list_item_2,
                new String[]{"yrname", "yrno"}, new int[]{android.R.id.text1, android.R.id.text2}));
        this.listView.setOnItemClickListener(new YearSelectListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_deleteyear));
        builder.setView(this.listView);
        builder.setCancelable(true);
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Opens CreateYear for a year after the last one when the open year is the last, or before the
     * first one when the open year is the first; with a single year both ways can be chosen there.
     */
    public void createyear(View view) {
        loadYears();
        if (this.yearList.isEmpty()) {
            return;
        }
        HashMap<String, String> first = this.yearList.get(0);
        HashMap<String, String> last = this.yearList.get(this.yearList.size() - 1);
        boolean openIsFirst = first.get("yrno").equals(AppConfig.yearNumber);
        boolean openIsLast = last.get("yrno").equals(AppConfig.yearNumber);
        // CreateYear numbers the new year from the open one (AppConfig.yearNumber) plus or minus one.
        if (!openIsFirst && !openIsLast) {
            Toast.makeText(this, getString(R.string.msg_openfirstlastyear), Toast.LENGTH_SHORT).show();
            return;
        }
        CreateYear.lastFromDate = first.get("yrfrom");
        CreateYear.lastToDate = last.get("yrto");
        // Forward when the open year is the last, reverse when it is only the first; the type can
        // be changed in CreateYear only when both flags are false (a single year).
        CreateYear.hasExistingYears = !openIsLast;
        CreateYear.isFirstYear = openIsLast && !openIsFirst;
        Intent intent = new Intent(this, CreateYear.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_end);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        DatabaseHelper.databaseDir = AppConfig.companyPath;
        this.dbHelper = new DatabaseHelper(this);
    }
}
