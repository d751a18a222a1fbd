package com.welvatix.smartplus.Company;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.FolderChooser;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the companies of the data folder (CMPnnnn folders holding SPCmp.db). A tap shows the
 * years of the company, and a year opens the dashboard; a long press edits or deletes it.
 */
public class ListCompany extends AppCompatActivity {

    ListView companyListView;
    ListView yearListView;
    SimpleAdapter companyAdapter;
    Button pathButton;
    String selectedCompanyNo = "";
    /** Folder picked in the folder chooser. */
    String selectedYear = "";
    /** Highest company number found by loadCompanies. */
    int lastCompanyNo = 0;
    List<HashMap<String, String>> companyList = new ArrayList<>();
    List<HashMap<String, String>> yearList = new ArrayList<>();
    AlertDialog yearDialog;
    private Toolbar toolbar;

    /**
     * Deletes a file, or a folder with everything inside it. True when it is gone afterwards.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
        return !fileOrDirectory.exists();
    }

    void loadCompanies() {
        this.companyList.clear();
        this.lastCompanyNo = 0;
        File[] files = new File(AppConfig.companiesPath).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Sorted by name, so the companies are listed in number order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory() && file.getName().startsWith("CMP") && new File(file, "SPCmp.db").exists()) {
                String companyPath = file.getAbsolutePath() + "/";
                DatabaseHelper.databaseDir = companyPath;
                DatabaseHelper helper = new DatabaseHelper(this);
                Cursor cursor = helper.query("Select * from GenSetting");
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    HashMap<String, String> map = new HashMap<>();
                    int companyNo = cursor.getInt(cursor.getColumnIndex("cmpno"));
                    map.put("cmpno", String.format("%04d", companyNo));
                    map.put("cmpname", cursor.getString(cursor.getColumnIndex("InvTitle")));
                    map.put("cmppath", companyPath);
                    map.put("yrno", cursor.getString(cursor.getColumnIndex("defyrno")));
                    this.companyList.add(map);
                    if (companyNo > this.lastCompanyNo) {
                        this.lastCompanyNo = companyNo;
                    }
                }
                cursor.close();
                helper.close();
            }
        }
        if (this.companyAdapter == null) {
            this.companyAdapter = new SimpleAdapter(getBaseContext(), this.companyList, android.R.layout.simple_list_item_2,
                    new String[]{"cmpname", "cmpno"}, new int[]{android.R.id.text1, android.R.id.text2});
            this.companyListView.setAdapter(this.companyAdapter);
        }
    }

    /**
     * Shows the financial years of the company in DatabaseHelper.databaseDir. Picking one opens
     * the dashboard; the check box makes it the company's default year.
     */
    void showYearPicker() {
        this.yearList.clear();
        DatabaseHelper helper = new DatabaseHelper(this);
        Cursor cursor = helper.query("Select * from plusf01 order by FIELD01");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            String fromDate = cursor.getString(cursor.getColumnIndex("FIELD02"));
            String toDate = cursor.getString(cursor.getColumnIndex("FIELD03"));
            try {
                fromDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate));
                toDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            map.put("yrno", cursor.getString(cursor.getColumnIndex("FIELD01")));
            map.put("yrname", fromDate + " - " + toDate);
            this.yearList.add(map);
        }
        cursor.close();
        helper.close();
        if (this.yearList.isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_noyear), Toast.LENGTH_SHORT).show();
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        CheckBox rememberBox = new CheckBox(this);
        rememberBox.setText(getString(R.string.label_rememberyear));
        this.yearListView = new ListView(this);
        this.yearListView.setAdapter(new SimpleAdapter(getBaseContext(), this.yearList, android.R.layout.simple_list_item_2,
                new String[]{"yrname", "yrno"}, new int[]{android.R.id.text1, android.R.id.text2}));
        this.yearListView.setOnItemClickListener(new CompanyYearItemClickListener(this, rememberBox));
        layout.addView(rememberBox);
        layout.addView(this.yearListView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_selyear));
        builder.setView(layout);
        builder.setCancelable(true);
        this.yearDialog = builder.create();
        this.yearDialog.show();
    }

    public void showConfirmDialog(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(getString(R.string.msg_no), new CompanyCancelClickListener(this));
        builder.setPositiveButton(getString(R.string.msg_yes), new CompanyDeleteClickListener(this));
        builder.create().show();
    }

    public void newcompany(View view) {
        CompanyMaster.isNewCompany = true;
        Intent intent = new Intent(this, CompanyMaster.class);
        intent.putExtra("lastcmpno", String.format("%04d", this.lastCompanyNo));
        startActivityForResult(intent, 9999);
    }

    public void selectfolder(View view) {
        new FolderChooser(this, "FolderChoose", new CompanyPathSelectListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 comes back from CompanyMaster, after a company was created or edited.
        if (requestCode == 9999) {
            loadCompanies();
            this.companyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_company);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.pathButton = findViewById(R.id.btnpath);
        this.pathButton.setText(new File(AppConfig.companiesPath).getName());
        this.companyListView = findViewById(R.id.listView);
        this.companyListView.setOnItemClickListener(new CompanyItemClickListener(this));
        this.companyListView.setOnItemLongClickListener(new CompanyItemLongClickListener(this));
        loadCompanies();
    }
}
