/*
 * Lists journal vouchers (T41 rows whose FIELD01 starts with "JR") between two chosen dates, with
 * joined account names, in a list whose adapter can also filter by search text. The date buttons
 * open pickers. Each picked date is checked against the AppConfig period and stored as yyyy-MM-dd
 * in fromDate or toDate. loadJournalRows puts those two values into its query, and showclick and
 * onResume run it again. The cursor from the latest load feeds the menu exports through
 * BillPrinter and btnprint_click, which copies each row into fields that fillPdfDocument turns
 * into table cells. PrinterTask connects a printer in the background and then prints
 * selectedVoucherNo or writes its PDF, and btncsv_click writes T41 to a CSV file.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import au.com.bytecode.opencsv.CSVWriter;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

public class jourlist extends AppCompatActivity {
    /**
     * Dialog ids that setDate passes to showDialog and onCreateDialog matches; they only need to
     * differ from each other.
     */
    public static final int DATE_DIALOG_FROM = 999;
    public static final int DATE_DIALOG_TO = 998;

    Context context;

    /**
     * One listener serves both pickers built in onCreateDialog, so applyPickedDate tells start
     * from end by clickedButtonId, not by which dialog fired.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new JournalDateListener(this);

    /**
     * Builds two strings from the picked parts: dd-MM-yyyy for the button label and yyyy-MM-dd for
     * fromDate or toDate and the query. Day 5 and month 3 give "05-03-" followed by the year, and
     * the year followed by "-03-05". month is formatted exactly as passed, so the caller must give
     * it 1-based for the strings to read as calendar months.
     */
    final void applyPickedDate(int year, int month, int day) {
        try {
            String chosenDate = String.format("%02d", day) + "-" + String.format("%02d", month) + "-" + year;
            String isoDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(isoDate);
            // the picked date must lie inside the current period
            Date fromBoundary = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date toBoundary = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);

            // clickedButtonId is set by setDate just before the picker opens; any id other than
            // the start button's falls through to the end-date branch below.
            if (String.valueOf(fromDateButton.getId()).equals(clickedButtonId)) {
                // before and after are strict, so yearStartDate and yearEndDate themselves are
                // accepted. A date outside the period changes nothing.
                if (selectedDate.before(fromBoundary) || selectedDate.after(toBoundary)) {
                    Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                    return;
                }
                fromDateButton.setText(chosenDate);
                // If the new start falls after the shown end, the end label and date are moved to
                // the same day.
                if (!LicenseManager.isDateOnOrBefore(fromDateButton.getText().toString(), toDateButton.getText().toString())) {
                    toDateButton.setText(chosenDate);
                    toDate = isoDate;
                }
                fromDate = isoDate;
                return;
            }

            if (selectedDate.after(toBoundary) || selectedDate.before(fromBoundary)) {
                Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                return;
            }
            toDateButton.setText(chosenDate);
            toDate = isoDate;

        } catch (Exception e) {
            // All the parsing happens before any label or field is touched, so a malformed picked
            // date, AppConfig.yearStartDate or AppConfig.yearEndDate only shows this toast and
            // leaves both ends unchanged.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Five column descriptors of eight strings each, filled in initJournalList and passed to
     * BillPrinter for the PDF and CSV menu exports. Slot 0 names a listCursor column, slot 2 the
     * heading, slot 3 the alignment and slot 5 the value kind.
     */
    String[][] reportColumns = new String[5][8];
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear;
    private int toMonth;
    private int toDay;
    /**
     * Range ends as yyyy-MM-dd text; they seed the pickers in onCreateDialog and go straight into
     * the between clause of loadJournalRows.
     */
    String fromDate, toDate;
    BillPrinter reportHelper;
    File csvFile;
    private Calendar calendar;
    Button fromDateButton;
    Button toDateButton;
    /**
     * Result of the latest loadJournalRows. The menu exports and btnprint_click read it, so they
     * follow the date range but not the adapter's search filter.
     */
    Cursor listCursor;
    ListView journalListView;
    JournalListAdapter adapter;
    /**
     * Rows rebuilt by each loadJournalRows; initJournalList creates the adapter on this same list.
     */
    ArrayList<ReportRecord> journalRows = new ArrayList<ReportRecord>();
    ProgressDialog progressDialog;
    /**
     * The view id of the last date button clicked, as a string, kept so applyPickedDate knows
     * which end to set.
     */
    String clickedButtonId;
    private Toolbar toolbar;
    DatabaseHelper database;

    Boolean initialized = true;

    File pdfFile;
    Document pdfDocument;
    /**
     * Voucher number that PrinterTask prints or turns into a PDF; it has to be set before the task
     * runs.
     */
    String selectedVoucherNo;
    String lastSearchText;
    /**
     * Query text applied again to the adapter after every reload, so a search survives a date
     * change or onResume.
     */
    String searchText = "";
    Cursor exportCursor;
    /**
     * Seven columns, matching the seven widths and the seven cells per row in fillPdfDocument;
     * btnprint_click replaces the table at the start of each print.
     */
    PdfPTable pdfTable = new PdfPTable(7);
    PdfPCell srNoHeaderCell, voucherDateHeaderCell, voucherNumberHeaderCell, creditAccountHeaderCell, creditAmountHeaderCell, debitAccountHeaderCell, debitAmountHeaderCell;
    /**
     * True while the title and header row still have to be written; fillPdfDocument clears it
     * after writing them once.
     */
    boolean headerPending;
    /**
     * Staging fields: btnprint_click copies one cursor row into these, and the next
     * fillPdfDocument call reads them.
     */
    String voucherDate, accountName, creditAmount, debitAccountName, debitAmount, voucherNumber;
    PdfPCell srNoCell, voucherDateCell, voucherNumberCell, accountNameCell, creditAmountCell, debitNameCell, debitAmountCell;
    /**
     * rowNumber fills the SrNo column 1, 2, 3 and so on, and btnprint_click sets it back to 1 for
     * each print.
     */
    int rowNumber = 1, printedCount = 0, pageCount = 0;
    int pageRowLimit = 30;


    /**
     * The steps run in order: onPreExecute shows a blocking progress dialog, doInBackground
     * connects the printer off the UI thread, and onPostExecute prints and dismisses the dialog.
     * progressDialog must already exist, which onCreate ensures.
     */
    class PrinterTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // When AppConfig.isCurrencyPrefix is false nothing is connected here, and
                // onPostExecute writes a PDF instead of printing.
                if (AppConfig.isCurrencyPrefix) {
                    // Printer types "1" and "2" always connect again. Other types connect only
                    // when AppConfig.fromDate is set, no connection is held and Bluetooth is on. An
                    // existing connection is only checked.
                    if (AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext = jourlist.this;
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    } else {
                        if (AppConfig.fromDate.isEmpty() || AppConfig.isDemoMode || !LicenseManager.isBluetoothEnabled()) {
                            if (AppConfig.isDemoMode) {
                                AppConfig.databaseHelper.checkConnection();
                            }
                            // Returning early leaves AppConfig.isDemoMode as it was, so a
                            // connection made earlier still lets onPostExecute print.
                            return null;
                        }
                        AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                    }
                }
            } catch (final Exception e) {
                // this runs in the background task, and a toast needs the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(jourlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            try {
                progressDialog.setMessage(getString(R.string.msg_connectprinter));
                progressDialog.setTitle(getString(R.string.smart_plus));
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                Toast.makeText(jourlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    // Printing needs both a successful connect, held in AppConfig.isDemoMode, and a
                    // non-empty voucher number. If either is missing, the not-connected message is
                    // shown instead.
                    if (AppConfig.isDemoMode != true || selectedVoucherNo.isEmpty()) {
                        Toast.makeText(jourlist.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    } else {
                        AppConfig.isAutoBackup = false;
                        // The first two characters choose the document type: "JR15" keeps "JR",
                        // while any prefix other than "SS" and "JR" becomes "CB".
                        String documentType = selectedVoucherNo.substring(0, 2);

                        if (!documentType.equals("SS") && !documentType.equals("JR")) {
                            documentType = "CB";
                        }
                        AppConfig.databaseHelper.printReport(selectedVoucherNo, documentType);
                    }
                } else {
                    try {
                        // Without the printer path, the voucher goes to createInvoicePdf with mode
                        // "P", the same mode the print menu item uses; its errors are only logged.
                        reportHelper.createInvoicePdf(selectedVoucherNo, "P");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }


                // Dismissed on both branches, once printing or PDF creation has returned.
                progressDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(jourlist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jourlist);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;
        reportHelper = new BillPrinter(jourlist.this);

        journalListView = (ListView) findViewById(R.id.listViewjour);
        database = new DatabaseHelper(this);

        fromDateButton = (Button) findViewById(R.id.dtfrom);
        toDateButton = (Button) findViewById(R.id.dtto);

        calendar = Calendar.getInstance();

        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Both ends of the range start at today. The fields hold yyyy-MM-dd, while the buttons
        // show AppConfig.longDateFormat.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        try {
            // If parsing fails, the buttons keep their layout text, but fromDate and toDate are
            // already set to today either way.
            fromDateButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
            toDateButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Created here so it exists before any PrinterTask runs, since onPreExecute only
        // configures and shows it.
        progressDialog = new ProgressDialog(this);
        initJournalList();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_DIALOG_FROM) {
            try {
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                // Calendar months count from 0, which is what DatePickerDialog expects, so the
                // value is passed on unchanged.
                fromMonth = (calendar.get(Calendar.MONTH));
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return new DatePickerDialog(jourlist.this, dateSetListener, fromYear,
                    fromMonth, fromDay);

        } else if (id == DATE_DIALOG_TO) {
            try {
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = (calendar.get(Calendar.MONTH));
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return new DatePickerDialog(jourlist.this, dateSetListener, toYear,
                    toMonth, toDay);
        }

        // Any other id gets no dialog.
        return null;
    }

    /**
     * Click handler shared by both date buttons. It records the clicked id for applyPickedDate,
     * then opens DATE_DIALOG_FROM for the start button and DATE_DIALOG_TO for any other view.
     */
    public void setDate(View v) {
        clickedButtonId = String.valueOf(((Button) v).getId());
        showDialog(String.valueOf(fromDateButton.getId()).equals(clickedButtonId) ? DATE_DIALOG_FROM : DATE_DIALOG_TO);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);


        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        // A failure to attach searchable info is swallowed; the query listener set below is still
        // installed.
        try {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
        } catch (Exception e) {
            e.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new JournalSearchListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(this, addjournalentry.class));
                break;

            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    // Both items export listCursor with the reportColumns layout and no totals;
                    // action_print passes mode "P" and action_pdfrpt passes "V".
                    String exportMode = (item.getItemId() == R.id.action_print) ? "P" : "V";
                    new BillPrinter(this).writeLedgerPdf(listCursor, reportColumns, getString(R.string.msg_journallist), "", 0.0, 0.0, exportMode);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.action_csvrpt:
                try {
                    // Same cursor and column layout as the PDF export; any failure is only logged.
                    new BillPrinter(this).exportCsv(listCursor, reportColumns, getString(R.string.msg_journallist), "", 0.0, 0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

        // Every item, handled here or not, is still passed to the superclass, and its result is
        // returned.
        result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Writes the loaded journal to meta/subdir/filenamejour.pdf under the app files directory,
     * replacing the file left by the previous print. For each cursor row it fills the staging
     * fields and calls fillPdfDocument, which appends one table row. The whole table is added to
     * the document once, after the loop.
     */
    public void btnprint_click(View view) throws DocumentException, IOException {
        listCursor.moveToFirst();
        // moveToFirst returns false on an empty result, so headerPending stays false and the
        // zero-length loop adds neither the header nor any rows.
        headerPending = listCursor.moveToFirst();
        pdfDocument = new Document(PageSize.A4);
        // each print starts a new table and numbering
        pdfTable = new PdfPTable(7);
        rowNumber = 1;
        String dir = Environment.getExternalStorageDirectory()
                .toString();
        File myDir = new File(dir + "/PDF");
        myDir.mkdirs();

        File path = new File(context.getApplicationContext().getFilesDir(), "meta");
        if (!path.exists()) {
            path.mkdirs();
        }
        path = new File(path, "subdir");
        if (!path.exists()) {
            path.mkdirs();
        }
        pdfFile = new File(path, "filenamejour.pdf");
        pdfFile.createNewFile();
        PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfFile));
        pdfDocument.open();
        // getCount bounds the loop and moveToNext at its end advances the cursor, so the staging
        // fields hold row i when fillPdfDocument runs.
        for (int i = 0; i < listCursor.getCount(); i++) {
            voucherDate = listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD02"));
            accountName = listCursor.getString(listCursor.getColumnIndexOrThrow("ACCNAME"));
            creditAmount = listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD06"));
            debitAccountName = listCursor.getString(listCursor.getColumnIndexOrThrow("OPPACCNAME"));
            debitAmount = listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD07"));
            voucherNumber = listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD12"));


            try {
                fillPdfDocument(pdfDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }

            listCursor.moveToNext();
        }
        try {
            pdfDocument.add(pdfTable);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfDocument.close();
        Toast.makeText(this, getString(R.string.msg_pdfcreated) + pdfFile, Toast.LENGTH_LONG).show();

        afterPdfCreated();
    }

    /**
     * Exports every T41 row, not only the shown date range or JR vouchers, to
     * meta/subdir/filejour.csv under the app files directory: one header line of column names,
     * then one line per row.
     */
    public void btncsv_click(View view) throws IOException {
        exportCursor = database.queryTable("T41");
        headerPending = exportCursor.moveToFirst();
        String dir = Environment.getExternalStorageDirectory()
                .toString();

        File myDir = new File(dir + "/PDF");
        myDir.mkdirs();

        File path = new File(context.getApplicationContext().getFilesDir(), "meta");
        if (!path.exists()) {
            path.mkdirs();
        }
        path = new File(path, "subdir");
        if (!path.exists()) {
            path.mkdirs();
        }


        csvFile = new File(path, "filejour.csv");
        csvFile.createNewFile();
        CSVWriter csvw = new CSVWriter(new FileWriter(csvFile));
        Cursor cursor = database.queryTable("T41");
        // The header and the data rows take the T41 columns at positions 2, 3, 5, 6, 8, 9, 12
        // and 13. Changing the column order of T41 shifts what lands in the file.
        String arrStr[] = {cursor.getColumnName(2), cursor.getColumnName(3), cursor.getColumnName(5), cursor.getColumnName(6), cursor.getColumnName(8), cursor.getColumnName(9), cursor.getColumnName(12), cursor.getColumnName(13)};
        csvw.writeNext(arrStr);
        while (cursor.moveToNext()) {
            String arrData[] = {cursor.getString(2), cursor.getString(3), cursor.getString(5), cursor.getString(6), cursor.getString(8), cursor.getString(9), cursor.getString(12), cursor.getString(13)};
            csvw.writeNext(arrData);
        }
        Toast.makeText(this, getString(R.string.msg_csvfilectreate) + csvFile, Toast.LENGTH_LONG).show();
        csvw.close();
        cursor.close();
    }

    public void btnimage_click(View view) {

    }

    public void btnaddjor_click(View view) {
        startActivity(new Intent(this, addjournalentry.class));
    }

    public void smssend_click(View view) {

    }

    /**
     * Reloads for the stored fromDate and toDate. Empty button text shows msg_dtrange, and a query
     * failure shows its exception message.
     */
    public void showclick(View view) {
        String errorMessage;

        if (!fromDateButton.getText().toString().isEmpty() && !toDateButton.getText().toString().isEmpty()) {
            try {
                loadJournalRows();
                adapter.notifyDataSetChanged();
                return;
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = getString(R.string.msg_dtrange);
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills reportColumns, loads the first rows and binds the adapter. loadJournalRows runs while
     * adapter is still null, so its refilter step is skipped and the adapter is built directly on
     * journalRows.
     */
    final void initJournalList() {

        reportColumns[0][0] = "FIELD02";
        reportColumns[0][1] = "2";
        reportColumns[0][2] = getString(R.string.date);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "DATE";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";

        reportColumns[1][0] = "FIELD12";
        reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.vouno);
        reportColumns[1][3] = "LEFT";
        reportColumns[1][4] = "";
        reportColumns[1][5] = "TEXT";
        reportColumns[1][6] = "";
        reportColumns[1][7] = "";

        // Descriptors 2 to 4 name the aliases ANAME, CORD and AMT from the loadJournalRows query,
        // so renaming an alias there breaks these exports.
        reportColumns[2][0] = "ANAME";
        reportColumns[2][1] = "5";
        reportColumns[2][2] = getString(R.string.msg_accnm);
        reportColumns[2][3] = "LEFT";
        reportColumns[2][4] = "";
        reportColumns[2][5] = "TEXT";
        reportColumns[2][6] = "";
        reportColumns[2][7] = "";

        reportColumns[3][0] = "CORD";
        reportColumns[3][1] = "2";
        reportColumns[3][2] = getString(R.string.crdb);
        reportColumns[3][3] = "LEFT";
        reportColumns[3][4] = "";
        reportColumns[3][5] = "TEXT";
        reportColumns[3][6] = "";
        reportColumns[3][7] = "";


        reportColumns[4][0] = "AMT";
        reportColumns[4][1] = "2";
        reportColumns[4][2] = getString(R.string.amount);
        reportColumns[4][3] = "RIGHT";
        reportColumns[4][4] = "";
        reportColumns[4][5] = "NUMERIC";
        reportColumns[4][6] = "";
        reportColumns[4][7] = "";

        loadJournalRows();
        Resources resources = getResources();
        adapter = new JournalListAdapter(this, journalRows, resources);

        journalListView.setAdapter(adapter);
        journalListView.setOnItemClickListener(new VoucherItemClickListener(this));
    }

    /**
     * Rebuilds journalRows from JR vouchers in the range, joined to the names of both T41 accounts
     * and to three T01 values aliased CORD, AMT and ANAME. Inner joins drop any voucher that has
     * no match in AccountMaster or T01.
     */
    public void loadJournalRows() {
        journalRows.clear();
        StringBuilder queryString = new StringBuilder();

        queryString.append("select");
        queryString.append(" T41.*,A1.FIELD02 as ACCNAME,A2.FIELD02 as OPPACCNAME,A3.FIELD06 as CORD,A3.FIELD05 as AMT,A4.FIELD02 as ANAME");
        queryString.append(" from T41");
        queryString.append(" inner join AccountMaster as A1 on A1.FIELD01 = T41.FIELD04");
        queryString.append(" inner join AccountMaster as A2 on A2.FIELD01 = T41.FIELD05");
        queryString.append(" inner join T01 as A3 on A3.FIELD01 = T41.FIELD01");
        queryString.append(" inner join AccountMaster as A4 on A4.FIELD01 = A3.FIELD03");
        queryString.append(" where (T41.FIELD01 Like 'JR%')");
        // between is inclusive and compares text, and yyyy-MM-dd text sorts in date order, so
        // vouchers dated on either end are included.
        queryString.append("AND (T41.FIELD02 between  '" + fromDate + "' and '" + toDate + "')");

        // ABS turns the text voucher number into a number, so within one date "9" sorts before
        // "10".
        queryString.append(" order by T41.FIELD02,ABS(T41.FIELD12)");

        listCursor = database.rawQuery(queryString.toString());
        listCursor.moveToFirst();
        // A counted loop from the first row; an empty result adds nothing and leaves journalRows
        // empty.
        for (int i = 1; i <= listCursor.getCount(); i++) {

            ReportRecord entry = new ReportRecord();
            entry.setName(listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD01")));
            try {
                // A date that fails to parse is logged; the row is still added, without a date.
                entry.setDate(AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD02")))));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The joined ANAME, OPPACCNAME, CORD and AMT fill amount, reference, description and
            // account code respectively, next to FIELD01 as name and FIELD12 as remark.
            entry.setAmount(listCursor.getString(listCursor.getColumnIndexOrThrow("ANAME")));
            entry.setReference(listCursor.getString(listCursor.getColumnIndexOrThrow("OPPACCNAME")));
            entry.setDescription(listCursor.getString(listCursor.getColumnIndexOrThrow("CORD")));
            entry.setAccountCode(listCursor.getString(listCursor.getColumnIndexOrThrow("AMT")));
            entry.setRemark(listCursor.getString(listCursor.getColumnIndexOrThrow("FIELD12")));
            journalRows.add(entry);

            listCursor.moveToNext();
        }
        if (adapter != null) {
            // Once searched, the adapter filters its own copy of the rows: hand it the new rows
            // and filter them again.
            ArrayList<ReportRecord> rows = new ArrayList<ReportRecord>(journalRows);
            adapter.clear();
            adapter.addAll(rows);
            adapter.getFilter().filter(searchText);
        }
    }

    /**
     * Appends the staged row to pdfTable. On the first call of a print, the title, subtitle and
     * cyan header row come before it. The widths 20, 70, 70, 100, 70, 100 and 70 add up to 500,
     * the locked total width, so each value is that column's width in points.
     */
    public void fillPdfDocument(Document document) throws DocumentException {


        // In iText font styles, 5 is bold (1) plus underline (4), 1 is bold and 0 is normal.
        Font docTitlefont = new Font(Font.FontFamily.TIMES_ROMAN, 22,
                5, BaseColor.GRAY);

        Font subTitlefont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                1);
        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                1);

        Font textFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                0);
        pdfTable.setHorizontalAlignment(0);
        pdfTable.setTotalWidth(500.0F);
        pdfTable.setSpacingBefore(0.0F);
        pdfTable.setSpacingAfter(0.0F);
        pdfTable.setLockedWidth(true);

        pdfTable.setWidths(new float[]{20, 70, 70, 100, 70, 100, 70});


        Paragraph docTitleBlock = new Paragraph();
        docTitleBlock.setFont(docTitlefont);
        String docTitle = "Welcome\n";
        docTitleBlock.add(docTitle);
        // Alignment 1 centres the paragraph; the 0 set on the table above keeps the table at the
        // left margin.
        docTitleBlock.setAlignment(1);
        Paragraph subTitleBlock = new Paragraph();
        subTitleBlock.setFont(subTitlefont);
        subTitleBlock.add("\n");
        subTitleBlock.add("Journal\n");
        subTitleBlock.add("\n");
        subTitleBlock.setAlignment(1);

        if (headerPending) {

            document.add(docTitleBlock);
            document.add(subTitleBlock);

            srNoHeaderCell = new PdfPCell(new Phrase("SrNo"));
            voucherDateHeaderCell = new PdfPCell(new Phrase("Voucher Date"));
            voucherNumberHeaderCell = new PdfPCell(new Phrase("Voucher Number"));
            creditAccountHeaderCell = new PdfPCell(new Phrase("Credit A/C Name"));
            creditAmountHeaderCell = new PdfPCell(new Phrase("Credit RS."));
            debitAccountHeaderCell = new PdfPCell(new Phrase("Debit A/C Name"));
            debitAmountHeaderCell = new PdfPCell(new Phrase("Debit RS."));

            srNoHeaderCell.setVerticalAlignment(0);
            voucherDateHeaderCell.setVerticalAlignment(0);
            voucherNumberHeaderCell.setVerticalAlignment(0);
            creditAccountHeaderCell.setVerticalAlignment(0);
            creditAmountHeaderCell.setVerticalAlignment(0);
            debitAccountHeaderCell.setVerticalAlignment(0);
            debitAmountHeaderCell.setVerticalAlignment(0);

            // Border 15 combines the top, bottom, left and right flags (1, 2, 4 and 8), so each
            // header cell is boxed on all four sides.
            srNoHeaderCell.setBorder(15);
            srNoHeaderCell.setPadding(5.0F);
            voucherDateHeaderCell.setBorder(15);
            voucherDateHeaderCell.setPadding(5.0F);
            voucherNumberHeaderCell.setBorder(15);
            voucherNumberHeaderCell.setPadding(5.0F);
            creditAccountHeaderCell.setBorder(15);
            creditAccountHeaderCell.setPadding(5.0F);
            creditAmountHeaderCell.setBorder(15);
            creditAmountHeaderCell.setPadding(5.0F);
            debitAccountHeaderCell.setBorder(15);
            debitAccountHeaderCell.setPadding(5.0F);
            debitAmountHeaderCell.setBorder(15);
            debitAmountHeaderCell.setPadding(5.0F);

            srNoHeaderCell.setBackgroundColor(BaseColor.CYAN);
            voucherDateHeaderCell.setBackgroundColor(BaseColor.CYAN);
            voucherNumberHeaderCell.setBackgroundColor(BaseColor.CYAN);
            creditAccountHeaderCell.setBackgroundColor(BaseColor.CYAN);
            creditAmountHeaderCell.setBackgroundColor(BaseColor.CYAN);
            debitAccountHeaderCell.setBackgroundColor(BaseColor.CYAN);
            debitAmountHeaderCell.setBackgroundColor(BaseColor.CYAN);

            pdfTable.addCell(srNoHeaderCell);
            pdfTable.addCell(voucherDateHeaderCell);
            pdfTable.addCell(voucherNumberHeaderCell);
            pdfTable.addCell(creditAccountHeaderCell);
            pdfTable.addCell(creditAmountHeaderCell);
            pdfTable.addCell(debitAccountHeaderCell);
            pdfTable.addCell(debitAmountHeaderCell);
            pdfTable.completeRow();
            // Cleared so later calls in the same print add only data rows.
            headerPending = false;
        }

        if (pdfTable.isComplete()) {
            // Data cells follow header order, so accountName sits under "Credit A/C Name" and
            // debitAccountName under "Debit A/C Name".
            srNoCell =
                    new PdfPCell(new Phrase(String
                            .valueOf(rowNumber)));
            srNoCell.setHorizontalAlignment(1);
            srNoCell.setPadding(5.0F);

            voucherDateCell = new PdfPCell(new Phrase(voucherDate));
            voucherDateCell.setHorizontalAlignment(1);
            voucherDateCell.setPadding(5.0F);


            voucherNumberCell = new PdfPCell(new Phrase(voucherNumber));
            voucherNumberCell.setHorizontalAlignment(1);
            voucherNumberCell.setPadding(5.0F);


            accountNameCell = new PdfPCell(new Phrase(accountName));
            accountNameCell.setHorizontalAlignment(1);
            accountNameCell.setPadding(5.0F);

            creditAmountCell = new PdfPCell(new Phrase(creditAmount));
            creditAmountCell.setHorizontalAlignment(1);
            creditAmountCell.setPadding(5.0F);

            debitNameCell = new PdfPCell(new Phrase(debitAccountName));
            debitNameCell.setHorizontalAlignment(1);
            debitNameCell.setPadding(5.0F);

            debitAmountCell = new PdfPCell(new Phrase(debitAmount));
            debitAmountCell.setHorizontalAlignment(1);
            debitAmountCell.setPadding(5.0F);

            pdfTable.addCell(srNoCell);
            pdfTable.addCell(voucherDateCell);
            pdfTable.addCell(voucherNumberCell);
            pdfTable.addCell(accountNameCell);
            pdfTable.addCell(creditAmountCell);
            pdfTable.addCell(debitNameCell);
            pdfTable.addCell(debitAmountCell);
            pdfTable.completeRow();
            rowNumber++;
        }
        pdfTable
                .getDefaultCell()
                .setBorderWidth(5.0F);
    }

    private void afterPdfCreated() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadJournalRows();
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks before deleting the voucher with this id. Only the Yes button carries
     * DeleteEntryListener with that id; No goes to JournalDismissListener.
     */
    public void showDeleteConfirmation(String id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(jourlist.this);
        alertDialogBuilder.setTitle(getString(R.string.msg_deleterec));


        alertDialogBuilder
                .setMessage(getString(R.string.msg_confirmdelete))
                .setPositiveButton(getString(R.string.msg_yes), new DeleteEntryListener(this, id))
                .setNegativeButton(getString(R.string.msg_no), new JournalDismissListener(this));

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

}
