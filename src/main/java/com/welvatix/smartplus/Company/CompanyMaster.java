/*
 * Runs a form whose state spinner is filled from StateMasterdb and whose category spinner holds
 * two fixed entries; it then either proposes defaults for a new company or loads the current
 * GenSetting row. loadStates and loadCategories must run before loadCompany, because loadCompany
 * picks spinner positions from those lists. The year dates live as yyyy-MM-dd text in fromDate and
 * toDate. setDate opens a picker whose result returns through CompanyDateSetListener into
 * onDateChosen, and dateTarget tells it which date to fill. Save on the menu calls saveCompany,
 * and a true result ends the screen with RESULT_OK.
 */
package com.welvatix.smartplus.Company;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Creates or edits a company. A new company gets its CMPnnnn folder in the data folder, SPCmp.db
 * with the GenSetting row and its first financial year (plusf01 row 1 and the YR1 folder with its
 * Smartdb.db). Editing changes the GenSetting row of the company in DatabaseHelper.databaseDir.
 */
public class CompanyMaster extends AppCompatActivity {

    /** Set by the caller: true creates a company, false edits the one chosen in the list. */
    public static boolean isNewCompany = true;

    TextView companyNoLabel;
    EditText titleEdit, header1Edit, header2Edit, gstinEdit, mobileEdit, currencyEdit;
    Spinner stateSpinner, categorySpinner;
    Button fromButton, toButton;
    /**
     * Start and end of the first year as yyyy-MM-dd text; only a new company uses them, and when
     * editing both stay empty.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * "From" or "To": which date the open picker fills, set by setDate and read by onDateChosen.
     */
    String dateTarget = "";
    /**
     * For a new company this is the last listed number plus one, and saveCompany raises it further
     * while its folder already exists; it is shown as CMPnnnn.
     */
    int companyNo = 0;
    /**
     * Positions here match stateSpinner positions; row 0 is the select entry with an empty
     * statecode, so saving without a choice stores "".
     */
    List<HashMap<String, String>> stateList = new ArrayList<>();
    List<HashMap<String, String>> categoryList = new ArrayList<>();
    private Toolbar toolbar;

    /**
     * Rebuilds stateList as the placeholder row followed by each state from StateMasterdb sorted
     * by name (FIELD02), keeps FIELD06 as its code, and binds the list to stateSpinner.
     */
    private void loadStates() {
        this.stateList.clear();
        HashMap<String, String> first = new HashMap<>();
        first.put("state", getString(R.string.spin_sel));
        first.put("statecode", "");
        this.stateList.add(first);
        StateDatabaseHelper stateDb = new StateDatabaseHelper(this);
        Cursor cursor = stateDb.query("Select * from StateMasterdb order by FIELD02");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("state", cursor.getString(cursor.getColumnIndex("FIELD02")));
            map.put("statecode", cursor.getString(cursor.getColumnIndex("FIELD06")));
            this.stateList.add(map);
        }
        cursor.close();
        stateDb.close();
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), this.stateList, android.R.layout.simple_spinner_item,
                new String[]{"state"}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.stateSpinner.setAdapter(adapter);
    }

    /**
     * bCategory "0" opens the Invoice screen from the dashboard, "1" the tab_invoice screen.
     */
    private void loadCategories() {
        // Positions 0 and 1 carry codes "0" and "1", which loadCompany relies on when it turns
        // bCategory into a spinner position.
        this.categoryList.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("catname", getString(R.string.label_billcategory0));
        map.put("catcode", "0");
        this.categoryList.add(map);
        map = new HashMap<>();
        map.put("catname", getString(R.string.label_billcategory1));
        map.put("catcode", "1");
        this.categoryList.add(map);
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), this.categoryList, android.R.layout.simple_spinner_item,
                new String[]{"catname"}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.categorySpinner.setAdapter(adapter);
    }

    /**
     * Reads GenSetting from the database in DatabaseHelper.databaseDir and fills the form from its
     * first row only; an empty table leaves the form blank.
     */
    private void loadCompany() {
        DatabaseHelper helper = new DatabaseHelper(this);
        Cursor cursor = helper.query("Select * from GenSetting");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            this.titleEdit.setText(cursor.getString(cursor.getColumnIndex("InvTitle")));
            this.header1Edit.setText(cursor.getString(cursor.getColumnIndex("Invheader1")));
            this.header2Edit.setText(cursor.getString(cursor.getColumnIndex("Invheader2")));
            this.gstinEdit.setText(cursor.getString(cursor.getColumnIndex("GstinNo")));
            this.mobileEdit.setText(cursor.getString(cursor.getColumnIndex("Mobile")));
            this.currencyEdit.setText(cursor.getString(cursor.getColumnIndex("sCurrency")));
            String stateCode = cursor.getString(cursor.getColumnIndex("StateCode"));
            // A stored code that matches no state leaves row 0, the placeholder, selected.
            for (int i = 0; i < this.stateList.size(); i++) {
                if (this.stateList.get(i).get("statecode").equals(stateCode)) {
                    this.stateSpinner.setSelection(i);
                }
            }
            // Any bCategory other than "1", null included, selects position 0.
            this.categorySpinner.setSelection("1".equals(cursor.getString(cursor.getColumnIndex("bCategory"))) ? 1 : 0);
        }
        cursor.close();
        helper.close();
    }

    /**
     * Click handler for both date buttons: the id dtfrom means From and any other button means To.
     * The picker opens on the stored date, and if that text does not parse the calendar stays at
     * today.
     */
    public void setDate(View view) {
        this.dateTarget = view.getId() == R.id.dtfrom ? "From" : "To";
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(AppConfig.isoDateFormat.parse("From".equals(this.dateTarget) ? this.fromDate : this.toDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new DatePickerDialog(this, new CompanyDateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Takes the picked date (month 1-12) for the button named in dateTarget.
     */
    final void onDateChosen(int year, int month, int day) {
        // Month and day are zero-padded, so 2024, 4, 1 gives 2024-04-01, the form that the save
        // check and showDates expect.
        String date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
        if ("From".equals(this.dateTarget)) {
            this.fromDate = date;
        } else {
            this.toDate = date;
        }
        showDates();
    }

    /**
     * If fromDate fails to parse, neither button changes; if only toDate fails, the From button is
     * already updated.
     */
    private void showDates() {
        try {
            this.fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(this.fromDate)));
            this.toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(this.toDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false after a toast when the name is empty or, for a new company, the year does not
     * start before it ends; it returns true once the data is written. Both modes fill GenSetting
     * with the same statement and values.
     */
    private boolean saveCompany() {
        String title = this.titleEdit.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_entercmpname), Toast.LENGTH_SHORT).show();
            this.titleEdit.requestFocus();
            return false;
        }
        // Spinner positions index straight into the lists, since each adapter was built on them.
        String stateCode = this.stateList.get(this.stateSpinner.getSelectedItemPosition()).get("statecode");
        String category = this.categoryList.get(this.categorySpinner.getSelectedItemPosition()).get("catcode");
        // The order matches the placeholders of update; currency is trimmed and upper-cased, so
        // "inr " is stored as "INR".
        Object[] values = new Object[]{title, this.header1Edit.getText().toString(), this.header2Edit.getText().toString(),
                this.gstinEdit.getText().toString().trim(), this.mobileEdit.getText().toString().trim(), stateCode,
                this.currencyEdit.getText().toString().trim().toUpperCase(), category};
        // There is no WHERE clause, so every GenSetting row of the open database gets these
        // values.
        String update = "Update GenSetting set InvTitle = ?, Invheader1 = ?, Invheader2 = ?, GstinNo = ?, Mobile = ?, StateCode = ?, sCurrency = ?, bCategory = ?";

        if (!isNewCompany) {
            // Editing writes into whichever company DatabaseHelper.databaseDir points at, which
            // CompanyItemClickListener sets to the tapped company's path.
            DatabaseHelper helper = new DatabaseHelper(this);
            helper.getWritableDatabase().execSQL(update, values);
            helper.close();
            return true;
        }

        // The first year needs a start before its end; "yyyy-MM-dd" text compares in date order.
        if (this.fromDate.compareTo(this.toDate) >= 0) {
            Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
            return false;
        }
        // For example, companyNo 3 gives the folder CMP0003 under AppConfig.companiesPath.
        File folder = new File(AppConfig.companiesPath + "/CMP" + String.format("%04d", this.companyNo));
        // A folder left by another company (e.g. a restored one) moves the number on.
        while (folder.exists()) {
            this.companyNo++;
            folder = new File(AppConfig.companiesPath + "/CMP" + String.format("%04d", this.companyNo));
        }
        folder.mkdirs();
        String companyPath = folder.getAbsolutePath() + "/";
        // Pointing databaseDir here before building the helper makes it open this company's
        // database, and databaseDir stays pointed here after saving.
        DatabaseHelper.databaseDir = companyPath;
        DatabaseHelper helper = new DatabaseHelper(this);
        // Creating the file runs onCreate, which adds the GenSetting row with cPath = companyPath.
        helper.createIfMissing();
        SQLiteDatabase db = helper.getWritableDatabase();
        // The form values go in first; the next statement then sets the company number, the year
        // range and defyrno 1, which is the number of the plusf01 row added after it.
        db.execSQL(update, values);
        db.execSQL("Update GenSetting set cmpno = ?, YrFrom = ?, YrTo = ?, defyrno = ?",
                new Object[]{String.valueOf(this.companyNo), this.fromDate, this.toDate, 1});
        // Year row 1: FIELD01 is its number, FIELD02 and FIELD03 its dates, and FIELD04 is 'P'.
        db.execSQL("Insert into plusf01 (FIELD01,FIELD02,FIELD03,FIELD04) values(?,?,?,'P')",
                new Object[]{1, this.fromDate, this.toDate});
        helper.close();

        // The first year's folder and its database, built the way CreateYear builds a year.
        String yearPath = companyPath + "YR1/";
        new File(yearPath).mkdir();
        // The year database's location is a static path, so it is saved, pointed at YR1 for
        // initDatabase, and put back in finally even if initialization throws, so later users of
        // that helper are not left on this folder.
        String str = com.welvatix.smartplus.util.DatabaseHelper.databasePath;
        com.welvatix.smartplus.util.DatabaseHelper.databasePath = yearPath;
        try {
            com.welvatix.smartplus.util.DatabaseHelper yearDb = new com.welvatix.smartplus.util.DatabaseHelper(this);
            yearDb.initDatabase();
        } finally {
            com.welvatix.smartplus.util.DatabaseHelper.databasePath = str;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            try {
                if (saveCompany()) {
                    Toast.makeText(this, getString(R.string.msg_cmpsaved), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_master);
        this.toolbar = findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            // The title follows the static isNewCompany, which the caller must set before starting
            // this screen.
            getSupportActionBar().setTitle(getString(isNewCompany ? R.string.title_newcompany : R.string.msg_editcmp));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.companyNoLabel = findViewById(R.id.txtcmpno);
        this.titleEdit = findViewById(R.id.txtinvoicetitle);
        this.header1Edit = findViewById(R.id.txtinvoiceheader1);
        this.header2Edit = findViewById(R.id.txtinvoiceheader2);
        this.gstinEdit = findViewById(R.id.txtGstinno);
        this.mobileEdit = findViewById(R.id.txtmobile);
        this.currencyEdit = findViewById(R.id.txtcurrency);
        this.stateSpinner = findViewById(R.id.spstate);
        this.categorySpinner = findViewById(R.id.spbillcategory);
        this.fromButton = findViewById(R.id.dtfrom);
        this.toButton = findViewById(R.id.dtto);
        // Both lists must be loaded before loadCompany, which looks up positions in them.
        loadStates();
        loadCategories();

        String lastNo = getIntent().getStringExtra("lastcmpno");
        // A missing or empty lastcmpno counts as 0, so with no companies listed the new one
        // becomes CMP0001.
        this.companyNo = (lastNo == null || lastNo.isEmpty()) ? 0 : Integer.parseInt(lastNo);
        if (isNewCompany) {
            // A new company takes the number after the last one listed.
            this.companyNo++;
            this.currencyEdit.setText("INR");
            // The first financial year runs from 1 April to 31 March, starting in the current
            // year's April or, before April, in the previous year's.
            Calendar calendar = Calendar.getInstance();
            // For example, in February of year Y the month is before April, so startYear is Y-1
            // and the year runs from April of Y-1 to March of Y; in May of Y it runs from April of
            // Y to March of Y+1.
            int startYear = calendar.get(Calendar.YEAR) - (calendar.get(Calendar.MONTH) < Calendar.APRIL ? 1 : 0);
            this.fromDate = startYear + "-04-01";
            this.toDate = (startYear + 1) + "-03-31";
            showDates();
        } else {
            // When editing, this screen does not change a company's years, so the date buttons are
            // hidden.
            this.fromButton.setVisibility(View.GONE);
            this.toButton.setVisibility(View.GONE);
            loadCompany();
        }
        // When editing, this shows the number passed as lastcmpno, not a value read from
        // GenSetting.
        this.companyNoLabel.setText(String.format("CMP%04d", this.companyNo));
    }
}
