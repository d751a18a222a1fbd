/*
 * Creates a new financial year. It proposes an April 1 to March 31 span, lets the user change
 * either end through date pickers and pick a type, and on save builds the year's database folder
 * and records the year. onCreate reads the static flags and lastToDate to settle startYear, yearNo
 * and typeCode, and setDefaultDates and setupTypeSpinner then build the screen from them, so that
 * order matters. Date picks arrive through CreateYearDateSetListener into onDateChosen, which
 * replaces fromDate or toDate. Saving returns the year number and type code to the caller and
 * closes the screen.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateYear extends AppCompatActivity {

    /**
     * Hint of the last date button pressed; "From" sends the pick to the start date, and any other
     * hint sends it to the end date.
     */
    String dateTarget;
    /**
     * fromDate and toDate are yyyy-MM-dd strings that save writes; setDefaultDates fills both and
     * onDateChosen replaces one at a time.
     */
    String fromDate;
    Calendar fromCalendar;
    String toDate;
    Button fromButton, toButton;
    private int endYear;
    private int endMonth;
    private int endDay;
    int startYear;
    private int startMonth;
    private int startDay;
    private Calendar calendar;
    /**
     * Empty, "0" or "1"; when set it doubles as the spinner position, because setupTypeSpinner
     * puts code 0 at index 0 and code 1 at index 1.
     */
    String typeCode = "";
    /**
     * Number of the year being created, used in the YR folder name, the plusf01 row and
     * GenSetting; it stays 0 when parsing fails or when neither onCreate branch applies.
     */
    int yearNo = 0;
    private Toolbar toolbar;

    /**
     * These statics are read only in onCreate, so the caller must set them before starting this
     * activity.
     */
    public static boolean isFirstYear = false;
    public static boolean hasExistingYears = false;
    public static String lastFromDate = "";
    public static String lastToDate = "";
    DatabaseHelper db;

    SimpleAdapter typeAdapter;
    List<HashMap<String, String>> typeList = new ArrayList();
    Spinner typeSpinner;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_year);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.db = new DatabaseHelper(this);
        typeSpinner = findViewById(R.id.cmbtype);
        typeSpinner.setOnItemSelectedListener(new YearTypeSelectedListener(this));

        this.fromButton = findViewById(R.id.dtfrom);
        this.toButton = findViewById(R.id.dtto);

        this.fromCalendar = Calendar.getInstance();
        this.calendar = Calendar.getInstance();
        this.startYear = this.calendar.get(Calendar.YEAR);
        this.startMonth = this.calendar.get(Calendar.MONTH);
        // Field 5 is Calendar.DAY_OF_MONTH; both pickers start from today's month and day, and
        // only startYear is changed below.
        this.startDay = this.calendar.get(5);
        this.endYear = this.calendar.get(Calendar.YEAR);
        this.endMonth = this.calendar.get(Calendar.MONTH);
        this.endDay = this.calendar.get(5);
        try {
            // lastFromDate is only parsed to validate it. A ParseException from either date leaves
            // startYear at the current year and yearNo at 0. A non-numeric AppConfig.yearNumber
            // throws NumberFormatException, which is not caught here.
            AppConfig.isoDateFormat.parse(lastFromDate);
            Date parse = AppConfig.isoDateFormat.parse(lastToDate);
            // No existing years: the new year starts in the year of lastToDate and takes the next
            // number, so lastToDate 2024-03-31 with yearNumber 3 gives startYear 2024 and yearNo
            // 4.
            if (!hasExistingYears) {
                this.fromCalendar.setTime(parse);
                this.startYear = this.fromCalendar.get(1);
                this.yearNo = Integer.parseInt(AppConfig.yearNumber) + 1;
            }
            // Existing years but not the first: the span moves one year back and the number goes
            // down, so the same inputs give startYear 2023 and yearNo 2. When both flags are true,
            // neither branch runs.
            if (hasExistingYears && !isFirstYear) {
                this.fromCalendar.setTime(parse);
                this.startYear = this.fromCalendar.get(1) - 1;
                this.yearNo = Integer.parseInt(AppConfig.yearNumber) - 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs after startYear is settled, since the default span is built from it.
        setDefaultDates();
        if (!hasExistingYears) {
            this.typeCode = "1";
        }
        if (hasExistingYears && !isFirstYear) {
            this.typeCode = "0";
        }
        setupTypeSpinner();
        // The user can change the type only when both flags are false; otherwise it stays at code
        // 0 or code 1, or stays unselected when both flags are true.
        this.typeSpinner.setEnabled(!hasExistingYears && !isFirstYear);
    }

    public void setDate(View view) {
        Button button = (Button) view;
        this.dateTarget = button.getHint().toString();
        // Dialog id 999 shows the start date picker and 998 shows the end date picker.
        showDialog("From".equals(this.dateTarget) ? 999 : 998);
    }

    /**
     * The activity calls this only the first time each id is shown and reuses that dialog
     * afterwards, so a picker keeps the date it was first built with.
     */
    protected Dialog onCreateDialog(int i) {
        if (i == 999) {
            return new DatePickerDialog(this, this.dateSetListener, this.startYear, this.startMonth, this.startDay);
        }
        if (i != 998) {
            // Ids other than 999 and 998 yield no dialog.
            return null;
        }
        return new DatePickerDialog(this, this.dateSetListener, this.endYear, this.endMonth, this.endDay);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new CreateYearDateSetListener(this);

    /**
     * <p>Shows the chosen date on the matching button and stores it as yyyy-MM-dd.</p>
     *
     * @param year    This will be the  selected year
     * @param monthOfYear    This will be the  selected month
     * @param dayOfMonth    This will be the  selected day
     */
    final void onDateChosen(final int year, final int monthOfYear, final int dayOfMonth) {
        String formattedDate;
        try {
            if ("From".equals(this.dateTarget)) {
                // With year 2024, monthOfYear 4 and dayOfMonth 1, the button shows 01-04-2024 and
                // fromDate becomes 2024-04-01; the month is used as passed, with nothing added to
                // it.
                formattedDate = new StringBuilder().append(String.format("%02d", dayOfMonth)).append("-").append(String.format("%02d", monthOfYear)).append("-").append(year).toString();
                this.fromButton.setText(formattedDate);

                // now add it to our app date format
                this.fromDate = new StringBuilder().append(year).append("-").append(String.format("%02d", monthOfYear)).append("-").append(String.format("%02d", dayOfMonth)).toString();
            } else {
                formattedDate = new StringBuilder().append(String.format("%02d", dayOfMonth)).append("-").append(String.format("%02d", monthOfYear)).append("-").append(year).toString();
                this.toButton.setText(formattedDate);

                // now add it to our app date format
                this.toDate = new StringBuilder().append(year).append("-").append(String.format("%02d", monthOfYear)).append("-").append(String.format("%02d", dayOfMonth)).toString();
            }
        } catch (Exception e) {
            Toast.makeText(CreateYear.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setupTypeSpinner()
     *
     * <p>Called by onCreate.</p>
     */
    private void setupTypeSpinner() {

        HashMap hashMap;

        // clear the list
        this.typeList.clear();

        hashMap = new HashMap();
        hashMap.put("typename", getString(R.string.sel_reverse));
        hashMap.put("typecode", "0");
        this.typeList.add(hashMap);

        hashMap = new HashMap();
        hashMap.put("typename", getString(R.string.sel_forward));
        hashMap.put("typecode", "1");
        this.typeList.add(hashMap);

        // The to array has a single view id, so only typename is bound to text1 and typecode is
        // not displayed.
        this.typeAdapter = new SimpleAdapter(getBaseContext(), this.typeList, android.R.layout.simple_list_item_2, new String[]{"typename", "typecode"}, new int[]{android.R.id.text1});
        this.typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(this.typeAdapter);

        if (!this.typeCode.isEmpty()) {
            this.typeSpinner.setSelection(Integer.parseInt(this.typeCode));
        }
    }

    final void setDefaultDates() {
        // With startYear 2024 the span is 2024-04-01 to 2025-03-31; the buttons show it in
        // longDateFormat, while the strings stay yyyy-MM-dd for saving.
        this.fromDate = new StringBuilder().append(this.startYear).append("-04-01").toString();
        this.toDate = new StringBuilder().append(this.startYear + 1).append("-03-31").toString();

        try {
            this.fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(this.fromDate)));
            this.toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(this.toDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            // With yearNo 4 the folder is companyPath followed by YR4/; mkdir creates only that
            // last level, so companyPath must already exist.
            File file = new File(AppConfig.companyPath + "YR" + this.yearNo + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            String str = com.welvatix.smartplus.util.DatabaseHelper.databasePath;
            try {
                // Point the helper at the new year's folder while its database is created, then restore the path.
                com.welvatix.smartplus.util.DatabaseHelper.databasePath = AppConfig.companyPath + "YR" + this.yearNo + "/";
                com.welvatix.smartplus.util.DatabaseHelper databaseHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
                databaseHelper.initDatabase();
                databaseHelper.openDatabaseFile();
                // An exception before this line is caught below, where databasePath is also
                // restored.
                com.welvatix.smartplus.util.DatabaseHelper.databasePath = str;
                // After databasePath is restored, these statements go to the helper created in
                // onCreate: one row records the year's number, dates and P flag, and defyrno makes
                // the new year the default.
                this.db.execute("Insert into plusf01 (FIELD01,FIELD02,FIELD03,FIELD04) values('" + this.yearNo + "','" + this.fromDate + "','" + this.toDate + "','P')");
                this.db.execute("Update GenSetting set defyrno = '" + this.yearNo + "'");
                Toast.makeText(this, getString(R.string.msg_yrcreated), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("lsaved", true);
                intent.putExtra("typecode", this.typeCode);
                intent.putExtra("yearno", this.yearNo);
                // -1 is RESULT_OK; the caller reads lsaved, typecode and yearno from the intent.
                setResult(-1, intent);
                finish();
            } catch (Exception e) {
                com.welvatix.smartplus.util.DatabaseHelper.databasePath = str;
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // True is returned even when saving fails, so the menu event counts as handled either
            // way.
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
