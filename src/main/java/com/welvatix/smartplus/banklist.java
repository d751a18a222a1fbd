/*
 * Lists cash and bank vouchers from table T41 for a date range, either receipts (voucher numbers
 * starting CR or BR) or payments (CP or BP) as chosen by the static paymentMode flag, and can
 * print, export or turn them into a PDF. onCreate sets both range ends to today, then setupTable
 * fills reportColumns, runs loadEntries and binds the shared entries list to the ListView.
 * loadEntries reruns the query, stores the new cursor in a field and refills entries in place;
 * onResume, paymentclick and showclick each call it and then notifyDataSetChanged. The print, PDF
 * and CSV menu items and cashprint_click all read that last cursor, so their output follows the
 * range and mode last loaded. The two date buttons pass through setDate and the picker listener to
 * setSelectedDate, which only accepts dates inside AppConfig's year bounds.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * A single activity instance serves both receipts and payments; switching modes only reruns the
 * query and relabels the toolbar and the toggle button.
 */
public class banklist extends AppCompatActivity {
    Context context;
    Cursor cursor;
    Button fromButton;
    Button toButton;
    Button paymentButton;
    /**
     * Holds the id of the date button tapped last, as text; setSelectedDate compares it with
     * fromButton's id to decide which end of the range a picked date sets.
     */
    String activeButtonId;
    com.welvatix.smartplus.util.DatabaseHelper dbHelper;
    /**
     * Both hold yyyy-MM-dd text that is placed inside the query's date() calls; onCreate starts
     * both at today.
     */
    String fromDate,toDate;
    ProgressDialog progressDialog;
    BillPrinter reportPrinter;
    ListView listView;
    BankListAdapter listAdapter;
    ArrayList<BankListItem> entries;
    /**
     * Static, so the chosen mode outlives this instance and is still set the next time the
     * activity is created; true selects the CP/BP prefixes and the payment labels.
     */
    public static boolean paymentMode;
    /**
     * Kept in step with paymentMode as "PAYMENT" or "RECEIPT" by onCreate and paymentclick, and
     * copied into addbankdet by the add menu item.
     */
    public static String voucherType="";
    private Calendar calendar;
    private int selectedDay, selectedMonth, selectedYear;
    File pdfFile;
    String printerAddress,reportTitle;
    /**
     * Set from cursor.moveToFirst() in cashprint_click, so the titles and header row are written
     * only when the cursor has rows; writeDocument clears it after the first write.
     */
    boolean headerPending;
    private Toolbar toolbar;
    String voucherNo,accountCode,oppAccountCode,narration,chequeNo,chequeDate;
    /**
     * Serial number shown in the first PDF column; it starts at 1 and grows by one for each data
     * row that writeDocument adds.
     */
    int rowCounter=1;
    Document pdfDocument;
    PdfPTable table;
    PdfPCell headerSrNo,headerDate,headerNumber,headerAccName,headerAmount,headerChqNo,headerChqDate;
    PdfPCell cellSrNo,cellVoucherNo,cellNarration,cellAccCode,cellOppAccCode,cellChqNo,cellChqDate;
    public banklist() {
        // Seven columns, matching the seven header cells and the seven data cells that
        // writeDocument adds per row; the table is built once here and rows accumulate in it for
        // this instance.
        this.table = new PdfPTable(7);
    }

    /**
     * Four report columns with eight slots each, filled by setupTable and passed as a whole to
     * BillPrinter for printing, PDF and CSV.
     */
    String[][] reportColumns=new String[4][8];
    CharSequence[] placeholderItems =new CharSequence[]{};
    /**
     * DatePicker reports months from zero, so one is added before setSelectedDate; picking March
     * arrives as 2 and is passed on as 3.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // the callback received when the user "sets" the date in the dialog
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // date setting
                    setSelectedDate(year, month + 1, day);
                }
            };
    //date setting
    final void setSelectedDate(int year, int month, int day){
        // Builds two forms of the same date: dd-MM-yyyy for the button and yyyy-MM-dd for the
        // query, so day 5 and month 3 become "05-03-" plus the year and the year plus "-03-05".
        try {
            //display date
            final String displayDate =  String.format("%02d", day) + "-" + String.format("%02d", month) + "-" + String.valueOf(year);
            String dbDate =   String.valueOf(year)  + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(dbDate);
            Date fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date toDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
            // Both branches reject dates outside the year bounds with a toast and leave the button
            // text and the stored date unchanged.
            if (String.valueOf(fromButton.getId()).equals(activeButtonId))
            {
                if (selectedDate.before(fromDate) || selectedDate.after(toDate)) {
                    Toast.makeText(banklist.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                } else {
                    fromButton.setText(displayDate);
                    // LicenseManager.isDateOnOrBefore compares the two button texts; when it
                    // returns false, the to button is also given the new from date as its display
                    // text.
                    if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(),toButton.getText().toString())) {
                        toButton.setText(displayDate);
                    }
                    this.fromDate = dbDate;
                }
            } else {
                // The to date is checked only against the year bounds, not against the current
                // from date.
                if (selectedDate.after(toDate) || selectedDate.before(fromDate)) {
                    Toast.makeText(banklist.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                } else {
                    toButton.setText(displayDate);
                    this.toDate = dbDate;
                }
            }

        }catch(Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Refills entries in place rather than replacing the list, so the adapter created in
     * setupTable, which holds the same list, shows the new rows after notifyDataSetChanged; the
     * cursor is also kept in a field for the report actions.
     */
    private void loadEntries() {
        try{
            String query;
            // A1 supplies the name for FIELD05 and A2 the name for FIELD04; the inner joins drop
            // any voucher whose code has no AccountMaster row, and BETWEEN includes both end
            // dates.
            query="select T41.*,A1.FIELD02 as ACCNAME,A2.FIELD02 as OPPACCNAME from T41 " +
                    "inner join AccountMaster as A1 on A1.FIELD01 = T41.FIELD05 " +
                    "inner join AccountMaster as A2 on A2.FIELD01 = T41.FIELD04 " +
                    "where (T41.FIELD01 Like 'CR%' or T41.FIELD01 Like 'BR%') AND (T41.FIELD02 between date('" + fromDate + "') and date('" + toDate + "'))";
            // Payment mode replaces the whole query; only the two voucher-number prefixes differ.
            if(paymentMode){
                query="select T41.*,A1.FIELD02 as ACCNAME,A2.FIELD02 as OPPACCNAME from T41 " +
                        "inner join AccountMaster as A1 on A1.FIELD01 = T41.FIELD05 " +
                        "inner join AccountMaster as A2 on A2.FIELD01 = T41.FIELD04 " +
                        "where (T41.FIELD01 Like 'CP%' or T41.FIELD01 Like 'BP%') AND (T41.FIELD02 between date('" + fromDate + "') and date('" + toDate + "'))";
            }

            cursor=dbHelper.rawQuery(query);
            entries.clear();
            // The loop runs getCount times from the first row, so an empty result leaves entries
            // empty and the list blank.
            cursor.moveToFirst();
            SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            Date date=null;
            for (int i = 0; i < cursor.getCount(); i++) {
                BankListItem bankListItem = new BankListItem();
                bankListItem.setId(cursor.getString(cursor.getColumnIndexOrThrow("FIELD01")));
                try {
                    // Parsing from the date format yyyy-MM-dd
                    date = dbFormat.parse(cursor.getString(cursor.getColumnIndexOrThrow("FIELD02")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Converts the stored yyyy-MM-dd date to dd-MM-yyyy for display; a stored
                // year-03-05 appears as 05-03- followed by the year.
                bankListItem.setDate(formatter.format(date));
                bankListItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("ACCNAME")));
                bankListItem.setReference(cursor.getString(cursor.getColumnIndexOrThrow("OPPACCNAME")));
                String strAmt=cursor.getString(cursor.getColumnIndexOrThrow("FIELD06"));
                // The amount text is parsed as a double and formatted with AppConfig.numberFormat;
                // a null or non-numeric amount throws, and the outer catch stops loading and keeps
                // the rows added so far.
                bankListItem.setBalance(AppConfig.numberFormat.format(Double.valueOf(strAmt)));
                // FIELD16 holds R or P, the voucher's side, which RecordItemClickListener reads.
                bankListItem.setType(cursor.getString(cursor.getColumnIndexOrThrow("FIELD16")));
                entries.add(bankListItem);
                cursor.moveToNext();
            }
        }catch (Exception e){
            // Failures in the query or while reading rows surface as a toast; entries may then
            // hold only part of the range.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each reportColumns row holds a cursor column name at index 0 and its heading at index 2.
     * Every name must be selected by loadEntries, since BillPrinter receives these rows
     * together with that cursor.
     */
    final void setupTable(){
        //report column properties
        reportColumns[0][0]="FIELD02";reportColumns[0][1]="2"; reportColumns[0][2]=getString(R.string.date);reportColumns[0][3]="LEFT";reportColumns[0][4]="";reportColumns[0][5]="DATE";reportColumns[0][6]="";reportColumns[0][7]="";
        reportColumns[1][0]="ACCNAME";reportColumns[1][1]="4"; reportColumns[1][2]=getString(R.string.msg_accnm);reportColumns[1][3]="LEFT";reportColumns[1][4]="";reportColumns[1][5]="";reportColumns[1][6]="";reportColumns[1][7]="";
        reportColumns[2][0]="OPPACCNAME";reportColumns[2][1]="4"; reportColumns[2][2]=getString(R.string.msg_oppacc);reportColumns[2][3]="LEFT";reportColumns[2][4]="";reportColumns[2][5]="";reportColumns[2][6]="";reportColumns[2][7]="";
        reportColumns[3][0]="FIELD06";reportColumns[3][1]="2"; reportColumns[3][2]=getString(R.string.amount);reportColumns[3][3]="RIGHT";reportColumns[3][4]="";reportColumns[3][5]="NUMERIC";reportColumns[3][6]="NO";reportColumns[3][7]="";
        // loadEntries must run before the adapter is created, and entries must already exist;
        // onCreate allocates it before calling setupTable.
        loadEntries();
        /* Create the list adapter with the entries */
        Resources res = getResources();
        listAdapter = new BankListAdapter( this, entries, res);
        /* Sets the adapter ListView */
        listView.setAdapter( listAdapter );
        /* Click Event for ListViewItems */
        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    //For Custom PDF..
    public void writeDocument(Document document) throws DocumentException {
        // In iText style flags, 0 is normal, 1 is bold and 5 is bold plus underline.
        Font boldWelcome = new Font(Font.FontFamily.TIMES_ROMAN, 18f, 1);
        Font welcomeFont = new Font(Font.FontFamily.TIMES_ROMAN, 22f,5, BaseColor.GRAY);
        Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12f, 1);
        Font thanksFont = new Font(Font.FontFamily.TIMES_ROMAN, 12f, 0);

        // Alignment 0 places the table on the left; the seven widths add up to 500, the same as
        // the locked total width, so each column gets exactly its listed width in points.
        table.setHorizontalAlignment(0);
        table.setTotalWidth(500f);
        table.setSpacingBefore(0F);
        table.setSpacingAfter(0F);
        table.setLockedWidth(true);
        table.setWidths(new float[] { 30F, 65f, 65f, 100f,70f,100f,70f});

        Paragraph welcomeParagraph = new Paragraph();
        welcomeParagraph.setFont(welcomeFont);
        String title="Welcome\n";
        welcomeParagraph.add(title);
        // Alignment 1 centres the paragraph.
        welcomeParagraph.setAlignment(1);

        Paragraph maintitle = new Paragraph();
        maintitle.setFont(boldWelcome);
        String main ="\n";
        maintitle.add(main);
        String titleText = "Cash/Bank Entry\n";
        maintitle.add(titleText);
        maintitle.add("\n");
        maintitle.setAlignment(1);

        // Runs only on the first call of a print; the titles go straight into the document, so
        // they come before the table that cashprint_click adds once every row has been written.
        if (headerPending){
            document.add(welcomeParagraph);
            document.add(maintitle);
            headerSrNo = new PdfPCell(new Phrase("SrNo"));
            headerDate = new PdfPCell(new Phrase("Date"));
            headerNumber = new PdfPCell(new Phrase("Number"));
            headerAccName = new PdfPCell(new Phrase("A/C Name"));
            headerAmount = new PdfPCell(new Phrase("Amount"));
            headerChqNo = new PdfPCell(new Phrase("Chqno"));
            headerChqDate = new PdfPCell(new Phrase("Chqdate"));
            headerSrNo.setVerticalAlignment(0);
            headerDate.setVerticalAlignment(0);
            headerNumber.setVerticalAlignment(0);
            headerAccName.setVerticalAlignment(0);
            headerAmount.setVerticalAlignment(0);
            headerChqNo.setVerticalAlignment(0);
            headerChqDate.setVerticalAlignment(0);
            // Border 15 is the sum of iText's top (1), bottom (2), left (4) and right (8) flags,
            // so each header cell gets all four sides.
            headerSrNo.setBorder(15);
            headerSrNo.setPadding(5f);
            headerDate.setBorder(15);
            headerDate.setPadding(5f);
            headerNumber.setBorder(15);
            headerNumber.setPadding(5f);
            headerAccName.setBorder(15);
            headerAccName.setPadding(5f);
            headerAmount.setBorder(15);
            headerAmount.setPadding(5f);
            headerChqNo.setBorder(15);
            headerChqNo.setPadding(5f);
            headerChqDate.setBorder(15);
            headerChqDate.setPadding(5f);
            headerSrNo.setBackgroundColor(BaseColor.CYAN);
            headerDate.setBackgroundColor(BaseColor.CYAN);
            headerNumber.setBackgroundColor(BaseColor.CYAN);
            headerAccName.setBackgroundColor(BaseColor.CYAN);
            headerAmount.setBackgroundColor(BaseColor.CYAN);
            headerChqNo.setBackgroundColor(BaseColor.CYAN);
            headerChqDate.setBackgroundColor(BaseColor.CYAN);
            table.addCell(headerSrNo);
            table.addCell(headerDate);
            table.addCell(headerNumber);
            table.addCell(headerAccName);
            table.addCell(headerAmount);
            table.addCell(headerChqNo);
            table.addCell(headerChqDate);
            // completeRow ends the header row, so the first data row starts on a new line of seven
            // cells.
            table.completeRow();
            headerPending =false;
        }
        // A data row is added only while table.isComplete() returns true.
        if (table.isComplete()==true){
            // The cell values come from the fields that cashprint_click sets from the current
            // cursor row just before each call, so those fields must be set before writeDocument
            // runs.
            cellSrNo = new PdfPCell(new Phrase(String.valueOf(rowCounter)));
            // Horizontal alignment 1 centres the text in every data cell.
            cellSrNo.setHorizontalAlignment(1);
            cellSrNo.setPadding(5f);
            cellVoucherNo = new PdfPCell(new Phrase(voucherNo));
            cellVoucherNo.setHorizontalAlignment(1);
            cellVoucherNo.setPadding(5f);
            cellNarration = new PdfPCell(new Phrase(narration));
            cellNarration.setHorizontalAlignment(1);
            cellNarration.setPadding(5f);
            cellAccCode = new PdfPCell(new Phrase(accountCode));
            cellAccCode.setHorizontalAlignment(1);
            cellAccCode.setPadding(5f);
            cellOppAccCode = new PdfPCell(new Phrase(oppAccountCode));
            cellOppAccCode.setHorizontalAlignment(1);
            cellOppAccCode.setPadding(5f);
            cellChqNo = new PdfPCell(new Phrase(chequeNo));
            cellChqNo.setHorizontalAlignment(1);
            cellChqNo.setPadding(5f);
            cellChqDate = new PdfPCell(new Phrase(chequeDate));
            cellChqDate.setHorizontalAlignment(1);
            cellChqDate.setPadding(5f);

            table.addCell(cellSrNo);
            table.addCell(cellVoucherNo);
            table.addCell(cellNarration);
            table.addCell(cellAccCode);
            table.addCell(cellOppAccCode);
            table.addCell(cellChqNo);
            table.addCell(cellChqDate);
            table.completeRow();
            // Increments once per data row, so the serial numbers follow the order of the cursor
            // rows.
            rowCounter++;
        }
        table.getDefaultCell().setBorderWidth(5f);
    }

    /**
     * Asks for confirmation before deleting; the yes button hands the voucher number and this
     * activity to DeleteConfirmListener, and the no button goes to DeleteCancelListener.
     */
    public void confirmDelete(String voucherNumber) {
        AlertDialog.Builder myBuild = new AlertDialog.Builder(this);
        myBuild.setTitle(getString(R.string.msg_deleterec));
        myBuild.setMessage(getString(R.string.msg_confirmdelete));
        myBuild.setPositiveButton(getString(R.string.msg_yes), new DeleteConfirmListener(this, voucherNumber));
        myBuild.setNegativeButton(getString(R.string.msg_no), new DeleteCancelListener(this));
        AlertDialog decide = myBuild.create();
        decide.show();
    }

    /**
     * Opens addbankdet directly; unlike the add menu item, it does not copy voucherType into
     * addbankdet first.
     */
    public void addbank_click(View v){
        startActivity(new Intent(this,addbankdet.class));
    }

    /**
     * Walks the cursor from the last loadEntries call and writes each row into the shared table,
     * then adds the table to an A4 PDF in the app's files directory under meta/subdir; the file is
     * opened for writing again on each run.
     */
    public void cashprint_click(View view) throws DocumentException, IOException {

        cursor.moveToFirst();
        // With no rows, headerPending is false and the loop does not run, so the document gets
        // only the table as it already stands.
        headerPending=cursor.moveToFirst();
        pdfDocument= new Document(PageSize.A4);
        String dest= Environment.getExternalStorageDirectory().toString();
        // The PDF folder on external storage is created, but the file itself is written under
        // getFilesDir.
        File folderPath = new File(dest+"/PDF");
        folderPath.mkdirs();
        File sdCard = new File(context.getApplicationContext().getFilesDir(),"meta");
        sdCard.mkdirs();
        File directory = new File(sdCard,"subdir");
        directory.mkdirs();
        pdfFile = new File(directory, "filenamecash.pdf");
        // FileOutputStream truncates an existing file, so each run replaces the previous PDF.
        if (!pdfFile.exists()) pdfFile.createNewFile();
        PdfWriter.getInstance(pdfDocument, new FileOutputStream(pdfFile));
        pdfDocument.open();
        for (int i = 0; i < cursor.getCount(); i++) {
            // These fields carry the current row into writeDocument, which reads them instead of
            // taking parameters.
            voucherNo=cursor.getString(cursor.getColumnIndexOrThrow("FIELD02"));
            narration=cursor.getString(cursor.getColumnIndexOrThrow("FIELD12"));
            accountCode=cursor.getString(cursor.getColumnIndexOrThrow("FIELD03"));
            oppAccountCode=cursor.getString(cursor.getColumnIndexOrThrow("FIELD05"));
            chequeNo=cursor.getString(cursor.getColumnIndexOrThrow("FIELD15"));
            chequeDate=cursor.getString(cursor.getColumnIndexOrThrow("FIELD16"));

            try {
                // A failure on one row is logged and the loop continues with the next row.
                writeDocument(pdfDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();

        }
        try {
            // The table is added only once, after all rows, so every row ends up in one table
            // below the titles.
            pdfDocument.add(table);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Closing the document flushes the PDF to the file; the toast then shows its path.
        pdfDocument.close();
        Toast.makeText(this, getString(R.string.msg_pdfcreated) + pdfFile, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the views, dbHelper and entries must exist before setupTable, which
        // queries and binds the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        // The toolbar title follows paymentMode, which may still be true from an earlier instance
        // because it is static.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null) {
            if(paymentMode) {
                toolbar.setTitle(getString(R.string.label_payment));
            }else{
                toolbar.setTitle(getString(R.string.label_receipt));
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context=this;

        listView =(ListView)findViewById(R.id.listViewbank);
        dbHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
        reportPrinter  = new BillPrinter(this);
        progressDialog=new ProgressDialog(this);
        fromButton=(Button)findViewById(R.id.dtfrom);
        toButton=(Button)findViewById(R.id.dtto);
        paymentButton=findViewById(R.id.btnpayment);
        calendar=Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Both ends default to today, so the first list shows only today's vouchers.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        try {
            // The buttons start in AppConfig.longDateFormat, while setSelectedDate later writes
            // dd-MM-yyyy to them.
            fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
            toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        entries=new ArrayList<>();
        voucherType="RECEIPT";
        if(paymentMode){
            voucherType="PAYMENT";
            // The toggle button always names the other mode, the one a tap on it switches to.
            paymentButton.setText(getString(R.string.label_receipt));
        }else{
            voucherType="RECEIPT";
            paymentButton.setText(getString(R.string.label_payment));
        }
        setupTable();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_other, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // A failure in setSearchableInfo is swallowed, so the search view still gets its expanded
        // state and the BankListQueryListener.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception e) {
            e.getMessage();
        }
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new BankListQueryListener(this) );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to the superclass result, so handled and unhandled items
        // return the same way.
        switch(item.getItemId()) {
            case R.id.action_add:
                // Copies the current mode into addbankdet before opening it, so a new voucher gets
                // the list's receipt or payment type.
                addbankdet.voucherType=this.voucherType;
                startActivity(new Intent(this,addbankdet.class));
                break;
            case R.id.action_print:
            case R.id.action_pdfrpt:
                try {
                    if(paymentMode){
                        reportTitle = getString(R.string.label_payment);
                    }else{
                        reportTitle = getString(R.string.label_receipt);
                    }
                    String printTo="V";
                    // Print and PDF share one path; only the target flag differs, "P" for the
                    // print item and "V" otherwise.
                    if(item.getItemId()==R.id.action_print) printTo="P";
                    // Passes the cursor from the last load together with reportColumns, whose
                    // column names that cursor must contain.
                    new BillPrinter(this).writeLedgerPdf(cursor,reportColumns,reportTitle,"",0.0,0.0,printTo);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    if(paymentMode){
                        reportTitle = getString(R.string.label_payment);
                    }else{
                        reportTitle = getString(R.string.label_receipt);
                    }
                    // The CSV export uses the same cursor, columns and title as the PDF report.
                    new BillPrinter(this).exportCsv(cursor,reportColumns,reportTitle,"",0.0,0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground tries the
     * printer connection, and onPostExecute prints or reports failure and dismisses the dialog;
     * the connection result passes between them through AppConfig.isDemoMode.
     */
    class PrintTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... args) {
            // Code to connect to the printer on a separate thread
            try{
                // When AppConfig.isCurrencyPrefix is false, no connection is attempted and
                // onPostExecute goes to createVoucherPdf instead.
                if(AppConfig.isCurrencyPrefix){
                    // With printerType "1" or "2", the connection is attempted without the
                    // address and Bluetooth checks.
                    if (AppConfig.printerType.equals("1")||AppConfig.printerType.equals("2")) {
                        UsbConnectionService.appContext=banklist.this;
                        AppConfig.isDemoMode=AppConfig.databaseHelper.connectPrinter();
                    }
                    else {
                        // For other printer types, a connection is tried only when
                        // AppConfig.fromDate is not empty, isDemoMode (the last connectPrinter
                        // result) is false and Bluetooth is on; otherwise, if isDemoMode is true,
                        // finishPrinting is called.
                        if (!AppConfig.fromDate.isEmpty() && !AppConfig.isDemoMode && LicenseManager.isBluetoothEnabled()) {
                            AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
                        }
                        else {
                            if(AppConfig.isDemoMode) AppConfig.databaseHelper.finishPrinting();
                        }
                    }
                }

            }catch (Exception e){
                Toast.makeText(banklist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res){
            try{
                if(AppConfig.isCurrencyPrefix) {
                    // Prints with the "CB" tag only when the connection result is true and
                    // printerAddress is not empty.
                    if (AppConfig.isDemoMode && !printerAddress.isEmpty()) {
                        AppConfig.databaseHelper.printReport(printerAddress, "CB");
                    } else {
                        Toast.makeText(banklist.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        reportPrinter.createVoucherPdf(printerAddress, "P");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed on both the normal and the exception paths, so it cannot
                // stay on screen.
                progressDialog.dismiss();
            }catch (Exception e){
                progressDialog.dismiss();
                Toast.makeText(banklist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            try{
                progressDialog.setMessage(getString(R.string.msg_connectprinter));
                progressDialog.setTitle(getString(R.string.smart_plus));
                progressDialog.setCancelable(false);
                progressDialog.show(); // showing a progress dialog

            }catch (Exception e){
                Toast.makeText(banklist.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }

    }
    @Override
    protected void onResume() {
        // Reloads on each resume so that vouchers added in addbankdet or deleted elsewhere show
        // up; this also runs right after onCreate, so the first display queries twice.
        super.onResume();
        loadEntries();
        listAdapter.notifyDataSetChanged();
    }

    public void paymentclick(View v){
        // Flips the static mode, relabels the toggle button and the toolbar, and reloads with the
        // same date range.
        paymentMode=!paymentMode;
        if(paymentMode){
            voucherType="PAYMENT";
            paymentButton.setText(getString(R.string.label_receipt));
            if(toolbar!=null){
                toolbar.setTitle(getString(R.string.label_payment));
            }
        }else{
            voucherType="RECEIPT";
            paymentButton.setText(getString(R.string.label_payment));
            if(toolbar!=null){
                toolbar.setTitle(getString(R.string.label_receipt));
            }
        }
        loadEntries();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Records which button opened the picker and starts the picker at that end's current date.
     */
    public void setDate(View view) {

        try {
            Button b = (Button) view;
            activeButtonId = String.valueOf(b.getId());
            if (String.valueOf(fromButton.getId()).equals(activeButtonId)) {
                // fromDate holds yyyy-MM-dd text, parsed here with AppConfig.isoDateFormat;
                // Calendar months start at zero, as the picker expects.
                calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    dateSetListener,
                    // open the dialog at the currently selected date
                    selectedYear,
                    selectedMonth,
                    selectedDay);
            datePickerDialog.show();
        }catch(Exception ex){
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showclick(View v){
        // Only checks that both buttons show some text; the query itself uses the stored fromDate
        // and toDate.
        if (fromButton.getText().toString().isEmpty() || toButton.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
        } else {
            try {
                loadEntries();
                listAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
