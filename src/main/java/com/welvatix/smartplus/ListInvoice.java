/*
 * Lists one register's invoices over a date range, read from T41 joined with AccountMaster, as
 * LedgerRow items in an InvoiceAdapter. The range starts as today. setDate opens a date picker,
 * and applyPickedDate checks a date against the financial year before storing it. showclick then
 * reloads the list. Row taps go to ListInvoiceItemClickListener, which copies the row into this
 * activity's fields, and PrintTask later prints voucherNo from them.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.itextpdf.text.DocumentException;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.InvoiceAdapter;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Sale or purchase register (invoiceType "SS" or "PP", set by report_register): the invoices of
 * a date range from T41. Tapping one offers edit, delete, print, image and PDF
 * (ListInvoiceItemClickListener / InvoiceOptionListener).
 */
public class ListInvoice extends AppCompatActivity {
    /**
     * It is static, so it is set before the activity starts. loadInvoices uses it as a LIKE prefix
     * on T41.FIELD01, so "SS" matches any voucher number starting with SS.
     */
    public static String invoiceType = "SS";
    DatabaseHelper dbHelper;
    BillPrinter reportPrinter;
    InvoiceAdapter adapter;
    List<LedgerRow> invoices = new ArrayList<LedgerRow>();
    ListView listView;
    Button fromButton;
    Button toButton;
    /**
     * Holds the id of the view passed to setDate as a string; applyPickedDate compares it with
     * fromButton's id to pick which end of the range to set.
     */
    String selectedButtonId = "";
    /**
     * fromDate and toDate stay in yyyy-MM-dd form for the SQLite date() calls, while the buttons
     * show the display format.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * The fields from here to paymentMode hold the last tapped row, filled by
     * ListInvoiceItemClickListener.
     */
    String voucherNo = "";
    Double billAmount = 0d;
    String accountCode = "";
    String userVoucherNo = "";
    String customerName = "";
    String customerId = "";
    String billType = "";
    String voucherDate = "";
    String invType = "";
    String paymentMode = "";
    ProgressDialog printDialog;
    private Calendar calendar;
    private Toolbar toolbar;
    private DatePickerDialog.OnDateSetListener dateSetListener = new ListInvoiceDateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_invoice);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(invoiceType.equals("PP") ? R.string.title_purc_register : R.string.title_sale_register));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHelper = new DatabaseHelper(this);
        reportPrinter = new BillPrinter(this);
        printDialog = new ProgressDialog(this);
        calendar = Calendar.getInstance();
        fromButton = (Button) findViewById(R.id.dtfrom);
        toButton = (Button) findViewById(R.id.dtto);
        // The default range is today only.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        toDate = fromDate;
        try {
            fromButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)));
            toButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(toDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        listView = (ListView) findViewById(R.id.listinvoice);
        // loadInvoices only clears and refills this same list object, which is the one handed to
        // the adapter here.
        adapter = new InvoiceAdapter(this, invoices, new String[0]);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListInvoiceItemClickListener(this, listView));
        loadInvoices();
        adapter.notifyDataSetChanged();
    }

    /** Reads the register's invoices of the chosen range into the list. */
    public void loadInvoices() {
        invoices.clear();
        // The inner join drops invoices whose FIELD04 has no AccountMaster row, and both range
        // bounds are inclusive. Rows sort by date, then by FIELD12 with its first character
        // removed and read as a number, so S9 comes before S10.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("Select T41.*, AM.FIELD02 as Accnm, AM.GSTNo as partyGSTInNo, AM.FIELD17 as City from T41"
                + " inner join AccountMaster as AM on AM.FIELD01 = T41.FIELD04"
                + " where T41.FIELD01 LIKE ? and (T41.FIELD02 between date(?) and date(?))"
                + " order by T41.FIELD02, ABS(SUBSTR(T41.FIELD12,2))", new String[]{invoiceType + "%", fromDate, toDate});
        // On an empty result moveToFirst leaves isAfterLast true, so the loop does not run and the
        // list stays empty.
        cursor.moveToFirst();
        SimpleDateFormat showFormat = new SimpleDateFormat("dd-MM-yy");
        while (!cursor.isAfterLast()) {
            HashMap<String, String> props = new HashMap<String, String>();
            String isoDate = cursor.getString(cursor.getColumnIndex("FIELD02"));
            try {
                props.put("voudate", showFormat.format(AppConfig.dbDateFormat.parse(isoDate)));
            } catch (ParseException e) {
                props.put("voudate", isoDate);
            }
            // When FIELD30 is non-empty it replaces the joined account name in accnm; custname
            // keeps it, with null turned into an empty string.
            String customer = cursor.getString(cursor.getColumnIndex("FIELD30"));
            props.put("vouno", cursor.getString(cursor.getColumnIndex("FIELD01")));
            props.put("uvouno", cursor.getString(cursor.getColumnIndex("FIELD12")));
            props.put("uservouno", cursor.getString(cursor.getColumnIndex("FIELD12")));
            props.put("acccode", cursor.getString(cursor.getColumnIndex("FIELD04")));
            props.put("accnm", (customer == null || customer.isEmpty()) ? cursor.getString(cursor.getColumnIndex("Accnm")) : customer);
            props.put("custname", customer == null ? "" : customer);
            String custId = cursor.getString(cursor.getColumnIndex("FIELD31"));
            props.put("custid", custId == null ? "" : custId);
            props.put("billtype", cursor.getString(cursor.getColumnIndex("FIELD21")));
            props.put("invtype", cursor.getString(cursor.getColumnIndex("INVOICETYPE")));
            String cord = cursor.getString(cursor.getColumnIndex("FIELD16"));
            // cord is never null here, which the click listener needs when it compares it with C
            // and D; cashdebit shows Cash only for C and Debit otherwise.
            props.put("cord", cord == null ? "" : cord);
            props.put("cashdebit", "C".equals(cord) ? getString(R.string.label_cash) : getString(R.string.debit));
            // nspamt keeps the plain Double text, such as 1250.5, so the click listener can parse
            // it back; billamt and disamt use amountFormat for display.
            props.put("nspamt", String.valueOf(cursor.getDouble(cursor.getColumnIndex("FIELD06"))));
            props.put("billamt", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD06"))));
            props.put("disamt", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("totdiscount"))));
            props.put("partygstinno", cursor.getString(cursor.getColumnIndex("partyGSTInNo")));
            props.put("City", cursor.getString(cursor.getColumnIndex("City")));
            props.put("forlastdate", isoDate);
            invoices.add(new LedgerRow(props));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Takes a View so it can serve as a click handler. It reruns the query for the current range,
     * then filters the adapter with an empty query.
     */
    public void showclick(View view) {
        loadInvoices();
        adapter.getFilter().filter("");
        adapter.notifyDataSetChanged();
    }

    public void setDate(View view) {
        selectedButtonId = String.valueOf(view.getId());
        // Dialog id 999 is used for the from button and 998 for any other view; onCreateDialog
        // seeds the picker from fromDate for 999 and toDate otherwise.
        showDialog(view.getId() == R.id.dtfrom ? 999 : 998);
    }

    /**
     * Activity calls this only the first time each id is shown and reuses that dialog later, so
     * the seed date is read once per id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        try {
            calendar.setTime(AppConfig.dbDateFormat.parse(id == 999 ? fromDate : toDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** month is one-based. A date outside the financial year is refused with a toast. */
    final void applyPickedDate(int year, int month, int day) {
        try {
            // transDate (dd-MM-yyyy) goes on the buttons and newdate (yyyy-MM-dd) into queries.
            // For example, day 5 and month 3 give 05-03 and 03-05 in the two forms.
            String transDate = String.format("%02d", day) + "-" + String.format("%02d", month) + "-" + year;
            String newdate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
            Date fromdt = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date todt = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
            Date dateof = new SimpleDateFormat("yyyy-MM-dd").parse(newdate);
            // before and after are strict, so the year's first and last days are accepted.
            if (dateof.before(fromdt) || dateof.after(todt)) {
                Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                return;
            }
            // The check uses the button texts just set. When isDateOnOrBefore returns false for
            // from versus to, the to button and toDate take the picked day too.
            if (String.valueOf(fromButton.getId()).equals(selectedButtonId)) {
                fromButton.setText(transDate);
                if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {
                    toButton.setText(transDate);
                    toDate = newdate;
                }
                fromDate = newdate;
            } else {
                toButton.setText(transDate);
                toDate = newdate;
            }
        } catch (Exception e) {
            // Any exception, such as a year bound that does not parse, is toasted; fromDate and
            // toDate are assigned only after the checks pass.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the invoice for editing; the list reloads when it comes back saved. */
    public void showExitDialog(String voucherNumber) {
        Intent intent = new Intent(this, Invoice.class);
        intent.putExtra("vounum", voucherNumber);
        startActivityForResult(intent, 9998);
    }

    /** Asks before deleting the selected invoice (ListInvoiceDeleteListener deletes). */
    public void showAlert(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back and outside taps leave it open until Yes or No is pressed.
        builder.setTitle(title).setMessage(message).setCancelable(false).setIcon(R.drawable.error);
        builder.setNegativeButton(getString(R.string.msg_no), new ListInvoiceCancelListener(this));
        builder.setPositiveButton(getString(R.string.msg_yes), new ListInvoiceDeleteListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, whatever the request code, so a cancelled edit leaves the list
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            loadInvoices();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new InvoiceSearchListener(this));
        return true;
    }

    /** Connects to the printer off the main thread, then prints the selected invoice. */
    class PrintTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and shows a modal progress dialog. A
            // failure here is only toasted, and the task still goes on.
            try {
                printDialog.setMessage(getString(R.string.msg_connectprinter));
                printDialog.setTitle(getString(R.string.smart_plus));
                printDialog.setCancelable(false);
                printDialog.show();
            } catch (Exception ex) {
                Toast.makeText(ListInvoice.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // With isCurrencyPrefix false nothing connects here, and onPostExecute writes a
                // PDF instead of printing.
                if (AppConfig.isCurrencyPrefix) {
                    // Printer types 1 and 2 always try to connect. Other types connect only when
                    // AppConfig.fromDate is non-empty, isDemoMode is false and isBluetoothEnabled
                    // is true. The result goes into isDemoMode, which onPostExecute reads to
                    // decide whether to print.
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext = ListInvoice.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else if (!AppConfig.fromDate.isEmpty() && !AppConfig.isDemoMode && LicenseManager.isBluetoothEnabled()) {
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    }
                }
            } catch (Exception ex) {
                // A connect failure is only logged, so isDemoMode keeps its earlier value.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    if (AppConfig.isDemoMode) {
                        AppConfig.databaseHelper.printReport(voucherNo, invoiceType);
                    } else {
                        Toast.makeText(ListInvoice.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // The PDF is written with mode "P"; file and document errors are toasted,
                        // and the dialog is still dismissed after.
                        reportPrinter.createInvoicePdf(voucherNo, "P");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(ListInvoice.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                        Toast.makeText(ListInvoice.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                printDialog.dismiss();
            } catch (Exception e) {
                printDialog.dismiss();
                Toast.makeText(ListInvoice.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
