/*
 * Shows the sales summary for a chosen period and lets it be printed, exported or sent. onCreate
 * sets fromDate and toDate to the financial year and calls refreshList, which runs buildRows and
 * binds a SimpleAdapter to the shared rows list. The date buttons call setDate, which opens a
 * picker through showDialog. The picked date comes back through SalesDateSetListener to
 * applyPickedDate, which updates the ISO strings and the button texts. showclick then rebuilds the
 * rows into the same adapter. buildRows also fills reportColumns, which the PDF, print and CSV
 * items pass to BillPrinter with the adapter and periodText.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;
import com.itextpdf.text.DocumentException;

/**
 * Sales for a date range: the bills and amount taken by each payment method (T41Type), then the
 * number of sale bills with their discount, tax and total amount (T41 "SS" vouchers). PDF, CSV,
 * print and SMS send the same rows.
 */
public class sales_summary extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Created anew by each showMobileDialog, and onActivityResult writes a calculator result into
     * it, so it must exist before request 11 returns.
     */
    EditText mobileInput;
    DatabaseHelper db;
    SimpleAdapter adapter;
    /**
     * Cleared and refilled in place by buildRows, so the bound adapter shows new rows after
     * notifyDataSetChanged.
     */
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private Calendar calendar;
    /**
     * These and the to-fields hold Calendar values, so their months are 0-based; onCreateDialog
     * resets them from fromDate and toDate before it builds a picker.
     */
    private int fromYear, fromMonth, fromDay;
    private int toYear, toMonth, toDay;
    /**
     * Period bounds in yyyy-MM-dd form; buildRows binds them to both queries as the two
     * parameters, and periodText reformats them for report headers.
     */
    String fromDate, toDate;
    Button dateFromButton, dateToButton;
    /**
     * One row per report column, with eight string fields each: the row key at index 0, a number
     * at 1, the header label at 2, the alignment at 3 and a value kind at 5. buildRows fills it
     * and the report menu items read it.
     */
    String[][] reportColumns = new String[3][8];
    /**
     * The id, in string form, of the button that opened the picker; applyPickedDate compares it
     * with the From button to choose which bound to change.
     */
    String selectedButtonId;
    private DatePickerDialog.OnDateSetListener dateSetListener;

    public sales_summary() {
        // One listener is built here and shared by both pickers that onCreateDialog creates, so
        // the date-set callback cannot tell From from To without selectedButtonId.
        dateSetListener = new SalesDateSetListener(this);
    }

    /**
     * Takes a picked date with a 1-based month; dates outside the financial year only show
     * label_selvaliddate.
     */
    final void applyPickedDate(int year, int month, int day) {
        try {
            // For day 5, month 3 and year Y, pickedDate becomes "05-03-Y" for the button and
            // fixedDate becomes "Y-03-05" for the queries.
            String pickedDate = String.format("%02d", day) + "-" + String.format("%02d", month) + "-" + year;
            String fixedDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date selectedDate = myFormat.parse(fixedDate);
            // Both financial year bounds are parsed with the same yyyy-MM-dd pattern; before and
            // after are strict, so the bound days themselves are accepted.
            Date yearStart = myFormat.parse(AppConfig.yearStartDate);
            Date yearEnd = myFormat.parse(AppConfig.yearEndDate);
            if (selectedDate.before(yearStart) || selectedDate.after(yearEnd)) {
                Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                return;
            }
            // When a new From date falls after the current To date, To is moved to the same day,
            // so setting From does not leave the period reversed.
            if (String.valueOf(dateFromButton.getId()).equals(selectedButtonId)) {
                dateFromButton.setText(pickedDate);
                if (!LicenseManager.isDateOnOrBefore(dateFromButton.getText().toString(), dateToButton.getText().toString())) {
                    dateToButton.setText(pickedDate);
                    toDate = fixedDate;
                }
                fromDate = fixedDate;
            } else {
                dateToButton.setText(pickedDate);
                toDate = fixedDate;
            }
        } catch (Exception e) {
            // A parse failure happens before any field is set, so both bounds stay unchanged and
            // only the message shows.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a mobile number when no default SMS number is stored; OK sends the summary as an
     * "SSUM" message to the typed digits, with no further check here.
     */
    private void showMobileDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.msg_entermobile));
        // Not cancelable, so the back key and outside taps do not close it; only OK or Cancel
        // does.
        alert.setCancelable(false);
        mobileInput = new EditText(this);
        mobileInput.setText("");
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setOnFocusChangeListener(new SalesSummaryMobileFocusListener(this));
        alert.setView(mobileInput);
        alert.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppConfig.databaseHelper.sendVoucherMessage(mobileInput.getText().toString(), "SSUM", "");
            }
        });
        alert.setNegativeButton(getString(R.string.msg_cancel), null);
        alert.show();
    }

    /**
     * The keys match the from array in refreshList and the row keys in reportColumns, so the list
     * and the reports read the same three values for each row.
     */
    private HashMap<String, String> row(String name, String bills, String amount) {
        HashMap<String, String> record = new HashMap<String, String>();
        record.put("vtype", name);
        record.put("aamt", bills);
        record.put("vtot", amount);
        return record;
    }

    /**
     * Rebuilds rows in this order: one row per payment method, a blank separator, then the
     * discount, tax and sale total rows. fromDate and toDate must be set first. It also refills
     * reportColumns, so reports built after it see the same columns.
     */
    public void buildRows() {
        rows.clear();
        String[] period = new String[]{fromDate, toDate};

        // One row per payment method used on sale bills in the period.
        Cursor cursor = db.getReadableDatabase().rawQuery("select M.MethodName as mname, count(distinct T.VouNumber) as bills, sum(T.Amount) as amt"
                + " from T41Type T inner join T41 on T41.FIELD01 = T.VouNumber inner join MethodMaster M on M.MethodCode = T.MethodCode"
                + " where T41.FIELD01 LIKE 'SS%' and T41.FIELD02 between date(?) and date(?) group by M.MethodName order by M.MethodName", period);
        // The bill count is counted per method, so a bill paid partly in cash and partly by card
        // counts 1 in each method row, while the total row counts it once; the method counts can
        // therefore add up to more than the total.
        cursor.moveToFirst();
        // For an empty period the cursor is already after the last row, so no method rows are
        // added.
        while (!cursor.isAfterLast()) {
            rows.add(row(cursor.getString(cursor.getColumnIndex("mname")),
                    String.valueOf(cursor.getInt(cursor.getColumnIndex("bills"))),
                    AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("amt")))));
            cursor.moveToNext();
        }
        cursor.close();
        // A blank row separates the method rows from the totals.
        rows.add(row("", "", ""));

        // SUM is NULL when no bill matches; getDouble then gives 0.
        cursor = db.getReadableDatabase().rawQuery("select count(*) as bills, sum(tottax) as tax, sum(totdiscount) as disc, sum(FIELD06) as amt"
                + " from T41 where FIELD01 LIKE 'SS%' and FIELD02 between date(?) and date(?)", period);
        // An aggregate query with no GROUP BY always returns exactly one row, so moveToFirst
        // succeeds even for an empty period, and count(*) gives 0.
        cursor.moveToFirst();
        String bills = String.valueOf(cursor.getInt(cursor.getColumnIndex("bills")));
        rows.add(row(getString(R.string.lbldiscount), "", AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("disc")))));
        rows.add(row(getString(R.string.label_tax), "", AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("tax")))));
        // Only the total row carries a bill count; the discount and tax rows leave that column
        // blank.
        rows.add(row(getString(R.string.msg_saletotal), bills, AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("amt")))));
        cursor.close();

        // The first column holds the labels as left-aligned text; the other two are right-aligned
        // numeric columns for the bills and the amount.
        reportColumns[0][0] = "vtype"; reportColumns[0][1] = "3";
        reportColumns[0][2] = getString(R.string.type);
        reportColumns[0][3] = "LEFT"; reportColumns[0][4] = ""; reportColumns[0][5] = "TEXT";
        reportColumns[0][6] = ""; reportColumns[0][7] = "";

        reportColumns[1][0] = "aamt"; reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.bills);
        reportColumns[1][3] = "RIGHT"; reportColumns[1][4] = ""; reportColumns[1][5] = "NUMERIC";
        reportColumns[1][6] = ""; reportColumns[1][7] = "";

        reportColumns[2][0] = "vtot"; reportColumns[2][1] = "2";
        reportColumns[2][2] = getString(R.string.amount);
        reportColumns[2][3] = "RIGHT"; reportColumns[2][4] = ""; reportColumns[2][5] = "NUMERIC";
        reportColumns[2][6] = ""; reportColumns[2][7] = "";
    }

    /**
     * Binds a new SimpleAdapter over rows. Later rebuilds go through showclick, which keeps this
     * adapter and only notifies it.
     */
    public void refreshList() {
        buildRows();
        String[] from = {"vtype", "aamt", "vtot"};
        int[] to = {R.id.isname, R.id.isqty, R.id.isamount};
        adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_item_summary, from, to);
        ListView listsalesSummary = (ListView) findViewById(R.id.listsalesSummary);
        listsalesSummary.setAdapter(adapter);
    }

    /**
     * Converts both ISO bounds to the short display format as "from TO to". A bound not in ISO
     * form throws ParseException, which each caller catches.
     */
    private String periodText() throws ParseException {
        return AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO "
                + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Request 11 brings the number typed in DialogCalc back into the mobile field.
        if (requestCode == 11 && !AppConfig.calculatorResult.equals("")) {
            mobileInput.setText("" + AppConfig.calculatorResult);
            // Cleared after use, so a later return on request 11 does not paste the same number
            // again.
            AppConfig.calculatorResult = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_summary);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.btnsalesummary));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Any exception here, such as an unparsable financial year bound, shows as a toast instead
        // of ending the screen.
        try {
            db = new DatabaseHelper(this);
            dateFromButton = (Button) findViewById(R.id.dtfrom);
            dateToButton = (Button) findViewById(R.id.dtto);
            calendar = Calendar.getInstance();
            // The picker fields start at today, but onCreateDialog replaces them with the period
            // bounds before any picker is shown.
            fromYear = toYear = calendar.get(Calendar.YEAR);
            fromMonth = toMonth = calendar.get(Calendar.MONTH);
            fromDay = toDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The first range is the whole financial year.
            fromDate = AppConfig.yearStartDate;
            toDate = AppConfig.yearEndDate;
            // The buttons start in the long date format, while applyPickedDate later writes
            // dd-MM-yyyy text into them.
            dateFromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
            dateToButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
            refreshList();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        try {
            // Dialog id 999 is the From picker and 998 the To picker, as setDate chooses. Each
            // opens on its current bound, with the 0-based Calendar month that DatePickerDialog
            // expects. Activity.showDialog calls this method only the first time an id is shown
            // and reuses that dialog afterwards.
            if (id == 999) {
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                fromMonth = calendar.get(Calendar.MONTH);
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, dateSetListener, fromYear, fromMonth, fromDay);
            }
            if (id == 998) {
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = calendar.get(Calendar.MONTH);
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, dateSetListener, toYear, toMonth, toDay);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unknown ids and unparsable bounds both end here and return null.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    // The print item passes "P" and the PDF item "V".
                    String mode = item.getItemId() == R.id.action_print ? "P" : "V";
                    // The two numeric arguments are zero. Failures are only logged, so no report
                    // appears and no message is shown.
                    new BillPrinter(this).generatePdf(adapter, reportColumns, getString(R.string.btnsalesummary), periodText(), 0.00, 0.00, mode);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    // The CSV gets the same adapter, columns, title and period as the PDF.
                    new BillPrinter(this).exportCsv(adapter, reportColumns, getString(R.string.btnsalesummary), periodText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_sms:
                // The adapter and period are set before sending, because the send reads them.
                AppConfig.databaseHelper.itemAdapter = adapter;
                try {
                    BillPrinter.footerText = periodText();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A stored default number sends at once; otherwise showMobileDialog asks for one.
                if (!AppConfig.smsNumber.isEmpty()) {
                    AppConfig.databaseHelper.sendVoucherMessage(AppConfig.smsNumber, "SSUM", "");
                } else {
                    showMobileDialog();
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
        // All items, handled or not, return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the click handler of both date buttons; any button other than the From button opens
     * the To picker.
     */
    public void setDate(View selectedButton) {
        selectedButtonId = String.valueOf(((Button) selectedButton).getId());
        showDialog(String.valueOf(dateFromButton.getId()).equals(selectedButtonId) ? 999 : 998);
    }

    /**
     * Rebuilds into the list the adapter already holds; both date buttons must show text.
     */
    public void showclick(View view) {
        if (!dateFromButton.getText().toString().isEmpty() && !dateToButton.getText().toString().isEmpty()) {
            buildRows();
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
        }
    }
}
