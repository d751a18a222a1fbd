/*
 * Shows one party's sales and purchase lines over a chosen date range, with receipt and issue
 * totals, and offers PDF, print and CSV output of the same data. The party code and name arrive as
 * intent extras. onCreate sets the range to the configured year and starts LoadReportTask, whose
 * background step (loadRows) queries the database and fills rows and the four totals, and whose UI
 * step (buildList) binds those rows to the list and writes the totals. The date buttons open
 * pickers through setDate and onCreateDialog, and applyDate checks a picked day and stores it;
 * applyDate does not reload the list itself. A new load runs from showclick or onActivityResult,
 * and the menu exports read the cursors and columnSpec left by the latest load.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.itextpdf.text.DocumentException;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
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

public class ListPartyReport extends AppCompatActivity {
    DatabaseHelper db;	
	Cursor cursor;
	Cursor printCursor;
	ProgressDialog loadingDialog;
	/**
	 * Holds the view id, as a string, of the date button whose picker was opened last; applyDate
	 * compares it with the from button's id to decide which end of the range changes.
	 */
	String activeButtonId = "";
	/**
	 * Range ends kept as yyyy-MM-dd strings, the form the query passes to SQLite's date(?).
	 */
	String fromDate = "", toDate = "";
	String lastPrintDate = "";
	/**
	 * LedgerRow items built by loadRows; each load starts a fresh list.
	 */
	List rows;
	TextView recQtyView, recAmtView, issQtyView, issAmtView;
	/**
	 * Running totals, zeroed at the start of each loadRows: the rec fields sum lines whose
	 * T02.FIELD05 is C, the iss fields sum all other lines.
	 */
	double recQty = 0, recAmt=0, issQty = 0, issAmt =0;
	LinearLayout titleLayout;
	PartyReportAdapter adapter;
	Button fromButton, toButton;
    List<HashMap<String, String>> dataRows = new ArrayList<HashMap<String, String>>();
    ListPartyReport.LoadReportTask loadTask =new ListPartyReport.LoadReportTask();
    private Toolbar toolbar;
    String printVoucherNo = "";
    /**
     * Copied into BillPrinter.grandTotal by PrintReportTask, as reportRef, reportPrefix,
     * reportHeader and lastPrintDate are copied into other BillPrinter fields.
     */
    double reportTotal = 0;
    BillPrinter reporter;
    ListPartyReport.PrintReportTask printTask =new ListPartyReport.PrintReportTask();

    String reportNote = "", reportRef="",reportPrefix = "",reportSuffix = "",reportFooter = "", lastVoucherNo="", reportHeader = "";
    ProgressDialog printDialog;    
    private Calendar calendar;

    private int fromYear, toYear;
    private int fromMonth, toMonth;
    private int fromDay, toDay;
    private boolean isLoaded = false;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
    String partyCode = "", partyName="";
    /**
     * Eight output columns, each described by eight strings; filled by buildList and handed to the
     * adapter and to the PDF and CSV writers.
     */
    String[][] columnSpec = new String[8][8]; 
    	    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 9999 with RESULT_OK reloads. A new task object is made because an
    	// AsyncTask instance can be executed only once.
    	if((resultCode == RESULT_OK) && (requestCode == 9999)) {
            new ListPartyReport.LoadReportTask().execute();
    	}
    	
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_partyreport);
        try {
        	Bundle extras = getIntent().getExtras();
        	if(extras != null) {
        		partyCode = extras.getString("aCode");
        		partyName = extras.getString("aCname");
        	}
       	    // With no party code, setup stops here: db, the dialogs and the buttons stay null and
       	    // no load starts. If the extras lack aCode, getString gives null and isEmpty throws,
       	    // so the catch below shows the message as a toast.
       	    if (partyCode.isEmpty()) { return; }
        	toolbar = (Toolbar) findViewById(R.id.toolbar);
        	toolbar.setTitle(getString(R.string.msg_partyreport) + " " + partyName);		
            if (toolbar != null) {
                setSupportActionBar(toolbar); 
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }        	        	        	
            db = new DatabaseHelper(this);
    		reporter = new BillPrinter(this);
    		recQtyView = (TextView) findViewById(R.id.txtrecqty); 
    		recAmtView = (TextView) findViewById(R.id.txtrecamt);
    		issQtyView = (TextView) findViewById(R.id.txtissqty); 
    		issAmtView = (TextView) findViewById(R.id.txtissamt);
    		fromButton = (Button) findViewById(R.id.dtfrom);
    		toButton = (Button) findViewById(R.id.dtto);
    		
            // The picker fields start at today; onCreateDialog later overwrites them from fromDate
            // and toDate.
            calendar = Calendar.getInstance();
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH);
            fromDay = calendar.get(Calendar.DAY_OF_MONTH);	
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH);
            toDay = calendar.get(Calendar.DAY_OF_MONTH);	            
           

    		
    		rows = new ArrayList();
    		titleLayout = (LinearLayout) findViewById(R.id.titlelayout);
    		loadingDialog = new ProgressDialog(ListPartyReport.this);
    		// The first range is the whole configured year. Its ISO strings are parsed and shown
    		// on the buttons in AppConfig.longDateFormat.
    		fromDate = AppConfig.yearStartDate;
    		toDate = AppConfig.yearEndDate;

    		fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
    		toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));    		    	
        	printDialog = new ProgressDialog(ListPartyReport.this);        	        	        	         	    	        				    	  			    	 	    	               
            new ListPartyReport.LoadReportTask().execute();                
        } catch(Exception ex) {
            Toast.makeText(ListPartyReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    	
    }
    @Override
    protected Dialog onCreateDialog(int id) {
       // Id 999 is the from picker and 998 the to picker, matching setDate. Each picker is seeded
       // from the stored ISO date; if that fails to parse, the fields keep their earlier values.
       // Activity.showDialog calls this method only the first time an id is shown and reuses that
       // dialog afterwards.
       if (id == 999) {
            try {
            	calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
                fromYear = calendar.get(Calendar.YEAR);
                fromMonth = calendar.get(Calendar.MONTH);
                fromDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        	
        	return new DatePickerDialog(this,
        			dateSetListener,
        			fromYear, fromMonth,fromDay);
        }
      if (id == 998) {
            try {
            calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
                toYear = calendar.get(Calendar.YEAR);
                toMonth = calendar.get(Calendar.MONTH);
                toDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(this,
                    dateSetListener,
                    toYear, toMonth,toDay);
        }       
     // Any other id gets no dialog.
     return null;
    }
     /**
      * Both pickers share this listener; activeButtonId tells which one was opened.
      */
     private DatePickerDialog.OnDateSetListener dateSetListener = new  PartyReportDateSetListener(this);
    
    /**
     * Builds two strings from the picked day: dd-MM-yyyy for the button text and yyyy-MM-dd for
     * the query. Day and month are padded to two digits, so day 5 and month 3 of year Y give
     * 05-03-Y and Y-03-05. The month number is used exactly as passed in. Any parse error lands in
     * the catch and is shown as a toast.
     */
    void applyDate(int yearPicked, int monthPicked, int dayPicked){
    try {
    String setDletDate =  String.format("%02d",dayPicked)+"-"+String.format("%02d",monthPicked)+"-"+yearPicked;
    String setSqlDate =  yearPicked+"-"+String.format("%02d",monthPicked)+"-"+String.format("%02d",dayPicked);            	            
	Date tdt =new SimpleDateFormat("yyyy-MM-dd").parse(setSqlDate);	                                	
	// The year bounds are parsed from AppConfig again on every call.
	Date fdt =new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
	Date tdt2 =new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);
	if(String.valueOf(fromButton.getId()).equals(activeButtonId)) {        		        			
		// A picked date must lie inside the period AppConfig.yearStartDate to AppConfig.yearEndDate, both
		// ends included. Otherwise only a toast is shown and neither date changes.
		if(tdt.before(fdt) || tdt.after(tdt2)) {
			Toast.makeText(ListPartyReport.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
			return;
		}else fromButton.setText(setDletDate);                     
		// If the new from date now falls after the to date, the to date is moved to the same day,
		// so a later from date pulls the to date along with it.
		if(!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {toButton.setText(setDletDate); toDate = setSqlDate;}
		fromDate = setSqlDate; 
	} else {            		     		 			
		if(tdt.after(tdt2) || tdt.before(fdt)) {
			Toast.makeText(ListPartyReport.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
			return;
		}else toButton.setText(setDletDate);
		toDate = setSqlDate;                
	}        		 	            			          		                 	    		    	
    } catch(Exception ex) {
        Toast.makeText(ListPartyReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }        

}    

	void openInvoice(String invNo) {    	    	    	
    	// Opens the Invoice screen for one voucher number, passed under the vounum extra.
    	Intent i = new Intent(this,Invoice.class);
    	i.putExtra("vounum",invNo);
    	startActivity(i);        	    	    
    	
	}	

	/**
	 * The dialog cannot be cancelled by back or an outside tap; OK deletes the voucher in
	 * printVoucherNo and reloads the list (PartyReportDeleteConfirmListener), while Close only dismisses the dialog.
	 */
	public void showErrorDialog(Activity activity, String msg, String title){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);       
        dialog
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.msg_close), new CloseClickListener(this))
                .setIcon(R.drawable.error);
           dialog.setPositiveButton(getString(R.string.msg_ok), new PartyReportDeleteConfirmListener(this));    
        AlertDialog alert = dialog.create();
        alert.show();
    }	    	
 
    public void loadRows() {
    	// Resetting the totals makes each load sum only its own lines.
    	recQty = 0;
    	recAmt = 0;
    	issQty = 0;
    	issAmt = 0;            	
       	// a new list, as the shown adapter keeps the last one until buildList replaces it
       	rows = new ArrayList();
		// quotes in the party code are doubled so the code stays inside the SQL literal
		String sqlString = "select t02.*, case(t02.field05) when 'D' then t02.field08*-1 else t02.field08 end as VAMT, "
				+ "case(t02.field05) when 'D' then T02.FIELD06*-1 else t02.field06 end as VQTY,"
				+ "substr(T41.FIELD01,1,2),case(substr(T41.FIELD01,1,2)) when 'SS' then T41.FIELD12 else T41.FIELD10 end as T41FIELD12, "
				+ "T41.FIELD04 As T41FIELD04, T41.FIELD06 AS T41FIELD06,T41.FIELD21 as T41FIELD21,T41.FIELD30 as T41FIELD30, T41.FIELD31 As T41FIELD31,"
				+ "T41.FIELD16 As T41FIELD16,Case WHEN T41.FIELD16 = 'D' or T41.FIELD31 = '' then T41.FIELD04 else T41.FIELD31 end as CustID, "
				+ "PM.ProductName As PNAME "
				+ "from t02 "
				+ "inner join t41 on t41.field01 = t02.field01 "
				+ "inner join ProductMaster PM on PM.ProductCode = T02.FIELD03 "
				+ "where t02.field04='I' and custID = '" + String.valueOf(partyCode).replace("'", "''") + "' and t02.field02 between date(?) and date(?) order by t02.field02 asc, T41FIELD12"; 	
		// Both cursors hold the same result: printCursor feeds the PDF and print menu actions,
		// while cursor is walked to its end below and is later handed to the CSV export.
		// only the lines of the picked period
		String[] period = {fromDate, toDate};
		printCursor = db.getReadableDatabase().rawQuery(sqlString, period);
		cursor = db.getReadableDatabase().rawQuery(sqlString, period);
		HashMap<String, String> row;
        Date date = null;
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run and the list stays empty.
        cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {			
            try {
                // If a line's date fails to parse, date keeps the previous line's value; it is
                // still null only while no line has parsed.
                date = sdf.parse(
						cursor.getString(cursor.getColumnIndex("T02.FIELD02")));
                Date fdt =new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
                Date tdt =new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

		    // Lines with FIELD05 C count as receipts and all other lines as issues. Each quantity
		    // and amount is formatted with AppConfig's formats and parsed back, so the totals sum
		    // the formatted values rather than the raw doubles.
		    if(cursor.getString(cursor.getColumnIndex("T02.FIELD05")).equals("C")) {
		    	recQty+= Double.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("T02.FIELD06"))));
		    	recAmt+= Double.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("T02.FIELD08"))));		    			
		    } else {
		    	issQty+= Double.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("T02.FIELD06"))));
		    	issAmt+= Double.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("T02.FIELD08"))));		    			
		    }
	        row = new HashMap<String, String>();		       	
	        row.put("rType", "DATA");            	
	        row.put("vouno",cursor.getString(cursor.getColumnIndex("T02.FIELD01")));
	        if (date != null)
		 		row.put("voudate",AppConfig.shortDateFormat.format(date));
	        row.put("uvouno",cursor.getString(cursor.getColumnIndex("T41FIELD12")));
	        row.put("prodname", cursor.getString(cursor.getColumnIndex("PNAME")));
	        // Quantities and amounts are stored unsigned; the C or D sign survives only in cord.
	        row.put("vqty",AppConfig.amountFormat.format(Math.abs(cursor.getDouble(cursor.getColumnIndex("VQTY")))));		        
	        row.put("vamt",AppConfig.amountFormat.format(Math.abs(cursor.getDouble(cursor.getColumnIndex("VAMT")))));		        
	        row.put("cord",cursor.getString(cursor.getColumnIndex("T02.FIELD05")));
	        row.put("billamt",AppConfig.amountFormat.format(Math.abs(cursor.getDouble(cursor.getColumnIndex("T41FIELD06")))));
            row.put("acccode",cursor.getString(cursor.getColumnIndex("T41FIELD04")));
            row.put("billtype",cursor.getString(cursor.getColumnIndex("T41FIELD21")));
            row.put("custname",cursor.getString(cursor.getColumnIndex("T41FIELD30")));
	        // The voucher number's two-letter prefix picks the type label, for example SS gives
	        // Sale and CP gives CPmt, and an unknown prefix gives an empty label. A voucher number
	        // shorter than two characters throws here; the load then stops, and the rows added so
	        // far are still listed.
	        String invType = cursor.getString(cursor.getColumnIndex("T02.FIELD01")).substring(0,2);
	        switch (invType) {
	            case "BR":  invType = "BRct";break;
	            case "SS":  invType = "Sale";break;
	            case "CP":  invType = "CPmt";break;
	            case "PP":  invType = "Purc";break;
	            case "BP":  invType = "BPmt";break;
	            case "CR":  invType = "CRct";break;
	            default:   invType = "";break;   
	          }

	        row.put("voutype",invType);		        
	        rows.add(new LedgerRow(row));        			
    		cursor.moveToNext();
    	        	
		}		           
    }    
    /**
     * Fills columnSpec and binds rows to the list view through a new adapter; runs on the UI
     * thread after loadRows. The strings for each column are: cursor column, a number, heading,
     * alignment, an empty slot, value kind, YES on the amount columns, and another empty slot.
     */
    public void buildList() {

        columnSpec[0][0] = "T02.FIELD02";
        columnSpec[0][1] = "2";
        columnSpec[0][2] = getString(R.string.date);
        columnSpec[0][3] = "LEFT";
        columnSpec[0][4] = "";
        columnSpec[0][5] = "DATE";
        columnSpec[0][6] = "";
        columnSpec[0][7] = "";
        columnSpec[1][0] = "T02.FIELD01";
        columnSpec[1][1] = "2";
        columnSpec[1][2] = getString(R.string.type);
        columnSpec[1][3] = "LEFT";
        columnSpec[1][4] = "";
        columnSpec[1][5] = "VOUTYPE";
        columnSpec[1][6] = "";
        columnSpec[1][7] = "";
        columnSpec[2][0] = "T41FIELD12";
        columnSpec[2][1] = "3";
        columnSpec[2][2] = getString(R.string.vouno);
        columnSpec[2][3] = "LEFT";
        columnSpec[2][4] = "";
        columnSpec[2][5] = "TEXT";
        columnSpec[2][6] = "";
        columnSpec[2][7] = "";
        columnSpec[3][0] = "PNAME";
        columnSpec[3][1] = "5";
        columnSpec[3][2] = getString(R.string.product);
        columnSpec[3][3] = "LEFT";
        columnSpec[3][4] = "";
        columnSpec[3][5] = "TEXT";
        columnSpec[3][6] = "";
        columnSpec[3][7] = "";
        // Columns 4 to 7 read the same two cursor columns twice: VQTY and VAMT appear once as
        // CREDIT under the receipt headings and once as DEBIT under the issue headings.
        columnSpec[4][0] = "VQTY";
        columnSpec[4][1] = "3";
        columnSpec[4][2] = getString(R.string.recqty);
        columnSpec[4][3] = "RIGHT";
        columnSpec[4][4] = "";
        columnSpec[4][5] = "CREDIT";
        columnSpec[4][6] = "YES";
        columnSpec[4][7] = "";
        columnSpec[5][0] = "VAMT";
        columnSpec[5][1] = "3";
        columnSpec[5][2] = getString(R.string.recamt);        
        columnSpec[5][3] = "RIGHT";
        columnSpec[5][4] = "";
        columnSpec[5][5] = "CREDIT";
        columnSpec[5][6] = "YES";
        columnSpec[5][7] = "";
        columnSpec[6][0] = "VQTY";
        columnSpec[6][1] = "3";
        columnSpec[6][2] = getString(R.string.issqty);
        columnSpec[6][3] = "RIGHT";
        columnSpec[6][4] = "";
        columnSpec[6][5] = "DEBIT";
        columnSpec[6][6] = "YES";
        columnSpec[6][7] = "";   
        columnSpec[7][0] = "VAMT";
        columnSpec[7][1] = "3";
        columnSpec[7][2] = getString(R.string.issamt);        
        columnSpec[7][3] = "RIGHT";
        columnSpec[7][4] = "";
        columnSpec[7][5] = "DEBIT";
        columnSpec[7][6] = "YES";
        columnSpec[7][7] = "";                              
    adapter = new PartyReportAdapter(ListPartyReport.this,rows, columnSpec,titleLayout);    	
    ListView salenamelist = (ListView) findViewById(R.id.listView);    	              		
    salenamelist.setAdapter(adapter);
	salenamelist.setOnItemClickListener(new ReportItemClickListener(this,salenamelist));
	salenamelist.setOnItemLongClickListener(new ItemLongClickListener(this,salenamelist));
    }  
    
	/**
	 * Runs loadRows off the UI thread and buildList on it, with a loading dialog shown in between
	 * that cannot be cancelled.
	 */
	class LoadReportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
		 		loadRows();
            }
		 		catch (Exception e) {
                Toast.makeText(ListPartyReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
 		    }
        	return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                buildList();
                // Totals are shown as absolute values, quantities with amountFormat and amounts
                // with numberFormat.
                recQtyView.setText(" " + AppConfig.amountFormat.format(Math.abs(recQty)));
                issQtyView.setText(" " +AppConfig.amountFormat.format(Math.abs(issQty)));
                recAmtView.setText(" " +AppConfig.numberFormat.format(Math.abs(recAmt)));
                issAmtView.setText(" " +AppConfig.numberFormat.format(Math.abs(issAmt)));
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch(Exception ex) {
                Toast.makeText(ListPartyReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        protected void onPreExecute() {
            try {
	            loadingDialog.setMessage(getString(R.string.loading));
	            loadingDialog.setTitle(getString(R.string.smart_plus));
	            loadingDialog.setCancelable(false);
	            loadingDialog.show();
            }catch(Exception e) {
                Toast.makeText(ListPartyReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        
    }	
/**
 * Prints the voucher in printVoucherNo. When AppConfig.isCurrencyPrefix is set, the background
 * step connects to the printer and the UI step sends the report through AppConfig.databaseHelper.
 * When it is not set, the UI step only builds a PDF with BillPrinter in mode P.
 */
class PrintReportTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        try {
		 if(AppConfig.isCurrencyPrefix) {
 		boolean connected;
		 // Printer types "1" and "2" take the USB path, which needs UsbConnectionService.appContext set
		 // before connecting. Any other type needs a printer address, AppConfig.isDemoMode off
		 // and Bluetooth on.
		 if(AppConfig.printerType.equals("1") ||AppConfig.printerType.equals("2")) { 
			 UsbConnectionService.appContext=ListPartyReport.this;
			 connected = AppConfig.databaseHelper.connectPrinter();
		 	} else {
			 if (AppConfig.printerAddress.isEmpty() || AppConfig.isDemoMode  || !LicenseManager.isBluetoothEnabled()) {
				 // With an empty address, demo mode or Bluetooth off, the task returns without
				 // connecting; in demo mode finishPrinting is called first.
				 if(AppConfig.isDemoMode) AppConfig.databaseHelper.finishPrinting();
				 return null;
			 }
			 connected = AppConfig.databaseHelper.connectPrinter();
		 	}
		 // The connect result is stored in AppConfig.isDemoMode, which onPostExecute then reads to
		 // decide whether to print.
		 AppConfig.isDemoMode = connected;
             }
           } catch(Exception e) {       		 	
                Toast.makeText(ListPartyReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
           }
    	return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        try { 
        	// These BillPrinter fields are static, so the values set here stay in place for
        	// any later print job until they are overwritten.
        	BillPrinter.grandTotal = reportTotal;                    	
  			BillPrinter.paymentMode = reportRef;                    	
  			BillPrinter.partyCode = reportPrefix;                    				
  			BillPrinter.invoiceNo = reportHeader;                  	                    	
  			BillPrinter.cashLabel = lastPrintDate;                    	 
	        	if(AppConfig.isCurrencyPrefix) {
	        		// Printing needs that flag set and a voucher number. In any other case,
	        		// including an empty printVoucherNo, only the not-connected toast appears.
	        		if(AppConfig.isDemoMode && !printVoucherNo.isEmpty()) {
		        		AppConfig.isAutoBackup = false;	
        	        	String invoiceType = printVoucherNo.substring(0,2); 
        	        	// SS vouchers are sent as SS; every other prefix is sent as CB.
        	        	if(!invoiceType.equals("SS")) invoiceType = "CB";
        	    		AppConfig.databaseHelper.printReport(printVoucherNo, invoiceType); 
        	    
                }
       		 	else Toast.makeText(ListPartyReport.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
              } else {            
            	  try {
                		   reporter.createInvoicePdf(printVoucherNo,"P");
		 	    		} catch (FileNotFoundException e) {							
		 					e.printStackTrace();
		 				} catch (DocumentException e) {
		 					e.printStackTrace();
		 				}            	  
              }
        	
              // Closed on both the printer path and the PDF path.
              printDialog.dismiss();
              
        } catch(Exception ex) {
            Toast.makeText(ListPartyReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onPreExecute() {
        try {
        	printDialog.setMessage(getString(R.string.msg_connectprinter));                	
        	printDialog.setTitle(getString(R.string.smart_plus));
        	printDialog.setCancelable(false);
        	printDialog.show();
        }catch(Exception e) {
            Toast.makeText(ListPartyReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}	    
    /**
     * Inflates the report menu and hooks the search field to PartyReportQueryListener, which
     * receives this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	
        getMenuInflater().inflate(R.menu.menu_dashboard_report, menu);	        
        try {
            // Associate searchable configuration with the SearchView
	        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
	        MenuItem searchMenuItem = menu.findItem(R.id.action_search);	
	        SearchView searchView = (SearchView) searchMenuItem.getActionView();	
	        if (searchView != null) {
	            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	            searchView.setIconifiedByDefault(false);
	            searchView.setOnQueryTextListener(new PartyReportQueryListener(ListPartyReport.this));	                
	        }
	        
        } catch(Exception ex) { 

			try {
				ex.getMessage();
			} catch (Exception ex2) {
	               Toast.makeText(ListPartyReport.this, ex2.getMessage(), Toast.LENGTH_SHORT).show();
			}	        	
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
		case R.id.action_rateus:
	        // LicenseManager.myContext has to be set before openMarketPage is called.
	        LicenseManager.myContext = this;
			LicenseManager.openMarketPage();
			break;                    	
    		// PDF and print share one path: mode V for the PDF action and P for print. The title
    		// adds the party name, and the subtitle is the range in short date form joined by TO.
    		// Failures are only written to the log.
    		case R.id.action_pdfrpt:
        	case R.id.action_print:
        		try {
					boolean print = item.getItemId() == R.id.action_print;
					String outMode  = "V";
					if(print) outMode  = "P";
					// printCursor and columnSpec are the ones left by the latest load.
					new BillPrinter(this).writeLedgerPdf(printCursor, columnSpec, getString(R.string.msg_partywisesalepurch) + partyName,
							AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO "
									+ AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)),
                            0, 0, outMode);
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
					// Any exception here is only written to the log.
					new BillPrinter(this).exportCsv(cursor, columnSpec, getString(R.string.msg_partywisesalepurch) + partyName,
							AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO "
									+ AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)),
							0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			 
    			break;                	
    		case R.id.action_help:
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus)));
    	    break;               		    	
        }
        // Every item, handled here or not, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    } 
    	              	    
    /**
     * Called with a date button: its id is saved in activeButtonId and the matching picker opens,
     * 999 for the from button and 998 for any other button.
     */
    public void setDate(final View view) {  
    	activeButtonId = String.valueOf(((Button) view).getId());  
     showDialog(String.valueOf(fromButton.getId()).equals(activeButtonId) ? 999 : 998);     
    }
    
    
    public void showclick(View view) {
    	// A load starts only when both buttons show text; fromDate and toDate already hold the
    	// picked range, so this only reruns the query.
    	if(!fromButton.getText().toString().isEmpty() && !toButton.getText().toString().isEmpty()) {
    		try {
    			new ListPartyReport.LoadReportTask().execute();
    		} catch(Exception ex) {
    			Toast.makeText(ListPartyReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();	
    		}
    	} else  
    		Toast.makeText(ListPartyReport.this,getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();        	
    }
}
