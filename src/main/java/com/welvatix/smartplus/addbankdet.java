/*
 * Creates or edits a bank or cash receipt or payment voucher. When the launching intent carries
 * extras, onCreate loads the T41 row keyed by "GenVouNum" into the form; otherwise both dates
 * default to today. The spinners and the two account autocomplete lists are filled from fixed
 * entries and AccountMaster, and the listener objects built here are handed this activity. Saving
 * from the menu runs saveVoucher, which writes one T41 row and two T01 rows and updates both
 * AccountMaster rows. It then starts SaveVoucherTask, which prints, builds a PDF, shares or sends
 * the voucher according to the configured default action.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class addbankdet extends AppCompatActivity
{
	private Toolbar toolbar;
	Button dateButton;
	Button chqDateButton;
	AutoCompleteTextView bankAccEdit;
	AutoCompleteTextView oppAccEdit;
	EditText amountEdit;
	EditText chqNoEdit;
	EditText narrationEdit;
	SimpleAdapter rpAdapter;
	SimpleAdapter oppAccAdapter;
	SimpleAdapter bankCashAdapter;
	SimpleAdapter bankAccAdapter;
	Calendar calendar;
	Spinner bankCashSpinner;
	Spinner rpSpinner;
	TextView chqNoLabel;
	TextView chqDateLabel;
	TextView bankBalanceLabel;
	TextView oppBalanceLabel;
	
	ProgressDialog progressDialog;
	
	/**
	 * Starting date for a picker dialog; onCreateDialog overwrites these from voucherDate or
	 * chqDate before each picker is built.
	 */
	int year,month,day;
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	/**
	 * Kept in yyyy-MM-dd form, because it is parsed with AppConfig.dbDateFormat and written
	 * straight into the T41 and T01 rows.
	 */
	String voucherDate="";
	String chqDate="";
	String savedAmount;
	/**
	 * False when the intent has any extras. It chooses between generating a fresh number and
	 * counter value, or deleting the stored voucher and rewriting it under its old digits.
	 */
	public boolean isNew = true;
	BillPrinter accHelper;
	/**
	 * The first letter is B or C (bank or cash) and the second is R or P (receipt or payment).
	 * onCreate reads the first letter back to pick the spinner position.
	 */
	String voucherNo;
	String narration;
	String chqNo;
	String refNo;
	String rpType;
	String bankCashName;
	String bankAccName;
	/**
	 * An empty code means no account has been chosen yet, and validateInput refuses to save.
	 */
	String bankAccCode="";
	String lastDate="";
	
	List<HashMap<String,String>> bankAccList=new ArrayList<>();
	
	String oppAccCode="";
	String oppAccName;
	String pendingAcc="";
	List<HashMap<String,String>> oppAccList=new ArrayList<>();
	
	int pendingIndex =0;
	int unusedIndex = 0;
	/**
	 * Position in bankCashList: 0 is bank and 1 is cash. loadBankCashSpinner applies it as the
	 * initial selection.
	 */
	int bankCashIndex;
	/**
	 * Position in rpList: 0 is receipt and 1 is payment.
	 */
	int rpIndex;
	
	
	List<HashMap<String,String>> bankCashList =new ArrayList<>();
	List<HashMap<String,String>> rpList =new ArrayList<>();
	List<HashMap<String,String>> accList =new ArrayList<>();
	/**
	 * Holds "0" or "1", matching the cbcode values in bankCashList. At save time "0" gives the B
	 * prefix and the "BK" type; any other value gives C and "CS".
	 */
	String bankCashCode="";
	/**
	 * Holds "0" or "1", matching rpcode. "0" makes the bank side a debit; any other value is
	 * treated as a payment.
	 */
	String rpCode="";
	String rpName;
	String todayDate,currentDate;
	Bundle extras;
	Random random;
	/**
	 * For a new voucher, "RECEIPT" preselects receipt; any other value preselects payment.
	 */
	public static String voucherType="";
	
	/**
	 * Under output mode 4, a non-empty value is passed to sendVoucherMessage; an empty one opens
	 * promptMobile instead.
	 */
	String printerAddr = "";
	
	DatabaseHelper dbHelper;
	Context context;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankdet);
		
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	    
		// The up button is enabled only when the layout supplies a toolbar.
		if (toolbar != null) {
		       setSupportActionBar(toolbar);
		       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		   }
				
		context	= this;
		dbHelper =new DatabaseHelper(this);
		accHelper = new BillPrinter(addbankdet.this);
		progressDialog = new ProgressDialog(this);
		
		bankCashSpinner = (Spinner) findViewById(R.id.txtvoucher);
		chqNoLabel = (TextView) findViewById(R.id.lblchqno);
		chqDateLabel = (TextView) findViewById(R.id.lblchqdate);
		bankAccEdit = (AutoCompleteTextView) findViewById(R.id.txtbankacc);
		oppAccEdit = (AutoCompleteTextView) findViewById(R.id.txtoppacc);
		rpSpinner = (Spinner) findViewById(R.id.txtrecp);
		dateButton = (Button) findViewById(R.id.btndate);
		chqDateButton = (Button) findViewById(R.id.btnchqdate);
		
		amountEdit = (EditText) findViewById(R.id.txtparty);
		chqNoEdit = (EditText) findViewById(R.id.txtchqno);
		narrationEdit  =(EditText) findViewById(R.id.txtnarr);
		
		bankBalanceLabel =(TextView) findViewById(R.id.lblbankbalance);
		oppBalanceLabel =(TextView) findViewById(R.id.lbloppbalance);
		
		calendar				= Calendar.getInstance();
		year 					= calendar.get(Calendar.YEAR);
		month 					= calendar.get(Calendar.MONTH);
		day					= calendar.get(Calendar.DAY_OF_MONTH);
		
		todayDate	= new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
		currentDate	= new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
		
		random = new Random();
		
		extras = getIntent().getExtras();
		
		// Any extras at all switch the form into edit mode.
		if(extras != null)
		{
			isNew=false;
			voucherNo 	= getIntent().getExtras().getString("GenVouNum");
						

			// Quotes are doubled so that the voucher number stays inside the SQL literal.
			Cursor cursor = dbHelper.rawQuery("select * from T41 where FIELD01 = '"+voucherNo.replace("'", "''")+"' "	);
		
			 cursor.moveToFirst();
			 
			 // When no row matches, the form stays blank and both index fields remain 0, so the
			 // spinners show bank and receipt.
			 if (cursor.getCount() > 0){
			
				 voucherDate = cursor.getString(cursor.getColumnIndexOrThrow("FIELD02"));
				 oppAccCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD04"));
				 bankAccCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD05"));
				 savedAmount = cursor.getString(cursor.getColumnIndexOrThrow("FIELD06"));
				 refNo = cursor.getString(cursor.getColumnIndexOrThrow("FIELD12"));
				 chqNo = cursor.getString(cursor.getColumnIndexOrThrow("FIELD10"));
				 chqDate = cursor.getString(cursor.getColumnIndexOrThrow("FIELD11"));
			 	 narration= cursor.getString(cursor.getColumnIndexOrThrow("FIELD15"));
				 rpType= cursor.getString(cursor.getColumnIndexOrThrow("FIELD16"));
				 
				 // Both dates share one try block, so an unparsable voucher date also leaves the
				 // cheque date button without text.
				 try {
					 dateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(AppConfig.dbDateFormat
								.parse(voucherDate)).toString());
					 
					 chqDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(AppConfig.dbDateFormat
								.parse(chqDate)).toString());
				 }
				 catch (ParseException e) {
					 e.printStackTrace();
				}
				 amountEdit.append(savedAmount);
				 chqNoEdit.append(chqNo);
				 narrationEdit.append(narration);
				 
				 oppAccEdit.setText(accHelper.getAccountName(oppAccCode));
				 bankAccEdit.setText(accHelper.getAccountName(bankAccCode));
				
				 // For example, "CP0123456789" starts with C, which selects cash (index 1); a
				 // stored rpType of "P" selects payment (index 1).
				 if(voucherNo.substring(0, 1).equals("C")){bankCashIndex=1;}
				 else {bankCashIndex=0;}
				 
				 if(rpType.equals("R")){rpIndex=0;}
				 else {rpIndex=1;}
			 }
			 
		}
		
		else {
		
			// The buttons show dd-MM-yyyy, while chqDate and voucherDate keep the yyyy-MM-dd form
			// that the database writes expect.
			dateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());
			chqDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());
			
			chqDate = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString());
			
			voucherDate = ((new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString()));
			bankCashSpinner.setSelection(1);
			
			if(voucherType.equals("RECEIPT"))
			{rpIndex=0;}
			else {rpIndex=1;}
			// The cash selection actually takes effect through this index, which
			// loadBankCashSpinner applies after the adapter is set.
			bankCashIndex=1;
	        
		}
		
		amountEdit.setOnFocusChangeListener(new AddBankCalcFocusListener(addbankdet.this));
		
		// These calls must come after the index fields are decided, because the spinner loaders
		// select bankCashIndex and rpIndex.
		loadBankCashSpinner();
		loadRpSpinner();
		loadBankAccounts();
		loadOppAccounts();	
		
	}
	 
/**
 * Runs after saveVoucher has written every row. A non-cancelable progress dialog covers the
 * printer connection and the output step, and the activity finishes afterwards unless the action
 * is a message.
 */
private class SaveVoucherTask extends AsyncTask<Void,Void,Void> 
{
		 
		 	
@Override
protected void onPreExecute() 
{
     
	 	try
	 	{
	 			progressDialog.setMessage(getString(R.string.msg_connectprinter));
	 			progressDialog.setTitle(getString(R.string.smart_plus));
	 			progressDialog.setCancelable(false);
	 			progressDialog.show();
	 	}
	 
	 	catch(Exception ex)
	 	{
	 			Toast.makeText(addbankdet.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
	 	}          
}

/**
 * The output mode comes from defaultReceiptAction for receipts (rpCode "0") and from
 * defaultPaymentAction for payments (rpCode "1"). Mode 1 is the only one that touches the
 * printer connection.
 */
@Override
protected Void doInBackground(Void... arg0) 
{
	 	   
	try
	{
		// onPostExecute prints only when AppConfig.isDemoMode is true. The connectPrinter result
		// stored here therefore decides whether printing happens.
		if(AppConfig.isCurrencyPrefix)
		{
			if((rpCode.equals("0") && AppConfig.defaultReceiptAction==1) || (rpCode.equals("1") && AppConfig.defaultPaymentAction==1))
			{
				// Printer types "1" and "2" connect at once, after UsbConnectionService gets this
				// activity. Other types connect only when fromDate is non-empty, isDemoMode is
				// still false and LicenseManager reports Bluetooth enabled. In the remaining case,
				// finishPrinting is called if isDemoMode is set.
				if(AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2"))
				{
					UsbConnectionService.appContext = addbankdet.this;
					AppConfig.isDemoMode=AppConfig.databaseHelper.connectPrinter();
				}
				else if(!AppConfig.fromDate.isEmpty() && !AppConfig.isDemoMode)
				{
					if(LicenseManager.isBluetoothEnabled())
					{AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();}
				}
				else
				{
					if(AppConfig.isDemoMode)
					{AppConfig.databaseHelper.finishPrinting();}
				}
			}
		}
	 			
	}
	catch(Exception ex)
	{
		Toast.makeText(addbankdet.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
	}
	
	return null;
	 
}

	 
@Override
protected void onPostExecute(Void result) 
{		
		 try
		 {
			 // Any exception from here on jumps to the catch, so the progress dialog is not
			 // dismissed and the activity does not finish.
			 BillPrinter.billDate=AppConfig.longDateFormat.format(AppConfig.dbDateFormat.parse(voucherDate));
			    
			 // The action number selects the output: 1 prints, or makes a "P" PDF when
			 // isCurrencyPrefix is off; 2 makes a "V" PDF; 3 shares; 4 sends a message. For
			 // example, rpCode "1" with defaultPaymentAction 2 calls
			 // createVoucherPdf(voucherNo,"V"). An rpCode other than "0" or "1" matches no branch.
			 if((rpCode.equals("0") && AppConfig.defaultReceiptAction==1) || (rpCode.equals("1") && AppConfig.defaultPaymentAction==1))
			 {
				 if(AppConfig.isCurrencyPrefix)
				 {
					 // Printing needs both the connection flag and a voucher number; otherwise a
					 // not-connected message is shown.
					 if(AppConfig.isDemoMode && !voucherNo.isEmpty())	{											 			
						 AppConfig.databaseHelper.printReport(voucherNo,"CB");
					 }
					 else
					{Toast.makeText(addbankdet.this,getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();}
				 }
				 else
				 {AppConfig.databaseHelper.createVoucherPdf(voucherNo,"P");}

			 }
				    
			 else if((rpCode.equals("0") && AppConfig.defaultReceiptAction==2) || (rpCode.equals("1") && AppConfig.defaultPaymentAction==2))
			 {
				 AppConfig.databaseHelper.createVoucherPdf(voucherNo,"V");
			 }	
			 else if((rpCode.equals("0") && AppConfig.defaultReceiptAction==3) || (rpCode.equals("1") && AppConfig.defaultPaymentAction==3))
			 {
				 AppConfig.databaseHelper.shareVoucher(voucherNo);	
			 }	
			 
			 else if((rpCode.equals("0") && AppConfig.defaultReceiptAction==4) || (rpCode.equals("1") && AppConfig.defaultPaymentAction==4))
			 {
				 if(!printerAddr.isEmpty())
				 {AppConfig.databaseHelper.sendVoucherMessage(printerAddr,"CB",voucherNo);}
				 else										    				
				 {promptMobile();}												  		
			 }
			 
			 progressDialog.dismiss();
			 
			 // Under action 4 the activity stays open, so the message or the mobile prompt can
			 // complete. The prompt's button listeners receive this activity.
			 if((rpCode.equals("0") && AppConfig.defaultReceiptAction!=4) || (rpCode.equals("1") && AppConfig.defaultPaymentAction!=4))
			 {
				 		Intent data=new Intent();
			            data.putExtra("lsaved", true);
			            setResult(RESULT_OK, data);
			            finish();
			 }
			           
		    }
		    
		    catch(Exception ex)
		    {
		    Toast.makeText(addbankdet.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
		    }
		    
		}
}


	/**
	 * The order matters. It checks the row limit and the date range, builds the number and
	 * reference, removes the old voucher when editing, and validates. Only then does it write T41,
	 * the two T01 legs and the two balance updates, advance the counter, and start the output
	 * task.
	 */
	private void saveVoucher()
	{
		
		try
		{
			
			
			// With sync enabled, a countRows result of 100 or more blocks the save before anything
			// is written.
			if(AppConfig.syncEnabled && AppConfig.databaseHelper.countRows()>=100)
			{
				Toast.makeText(addbankdet.this,getString(R.string.msg_demomode),Toast.LENGTH_SHORT).show();
				return;
			}
			
			String todayDate;
			todayDate	= new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
			
			if(voucherDate.isEmpty()){	voucherDate=todayDate;}
			
			// Formatting the parsed date normalises it before the range check. A date outside the
			// range stops the save before any write.
			if(!LicenseManager.isDateInRange(AppConfig.dbDateFormat.format(AppConfig.dbDateFormat.parse(voucherDate))))
			{
				Toast.makeText(addbankdet.this, getString(R.string.msg_dtrange),Toast.LENGTH_SHORT).show();
		        return;
			}
			
			bankCashName = bankCashSpinner.getSelectedItem().toString().trim();
			bankAccName = bankAccEdit.getText().toString();
			rpName = rpSpinner.getSelectedItem().toString().trim();
			
			// A receipt debits the bank side and credits the opposite account; a payment reverses
			// both.
			String entryType = (rpCode.equals("0")) ? "D" : "C" ;
			String oppEntryType = (rpCode.equals("0")) ? "C" : "D" ;
			
			
			if(isNew)
			{ 
				
				 // A bank receipt, for example, gets "BR" followed by accHelper.randomDigits(10).
				 // The reference comes from a counter keyed by the same two-letter prefix and
				 // "TB".
				 voucherNo = (bankCashCode.equals("0") ? "B" : "C") + (rpCode.equals("0") ? "R" : "P")+accHelper.randomDigits(10);
				 
				 LicenseManager.myContext =this;
				 
				 refNo	= String.valueOf(LicenseManager.nextCounter((bankCashCode.equals("0") ? "B" : "C") + (rpCode.equals("0") ? "R" : "P"),"TB"));		
			}
			
			dateButton.getText().toString().trim();
			
			oppAccName = oppAccEdit.getText().toString();
			
			String amount = amountEdit.getText().toString().trim();
			// An empty amount field is treated as zero here, but validateInput still rejects it
			// because it checks the raw field text.
			if(amount.isEmpty()) {amount="0";}
			// An amount that is no number throws here, before an edited voucher is deleted or a
			// row is written.
			Double.valueOf(amount);
			// Quotes are doubled because the text goes into SQL literals
			String chqNumber = chqNoEdit.getText().toString().trim().replace("'", "''");
			chqDateButton.getText().toString().trim();
			
			String narrationText = narrationEdit.getText().toString().trim().replace("'", "''");
			
			
			// An empty cheque date is stored as today.
			if(chqDate.isEmpty()){chqDate=todayDate;}
			
			// Deleting first matters: validateInput's duplicate check would otherwise find the old
			// row when the prefix has not changed. The two-letter prefix is rebuilt from the
			// current choices and the digits are kept, so "BR0123456789" saved as a cash payment
			// becomes "CP0123456789".
			if(!isNew)
			{
				accHelper.deleteVoucher(voucherNo);  
				
				 voucherNo = (bankCashCode.equals("0") ? "B" : "C") + (rpCode.equals("0") ? "R" : "P")+voucherNo.substring(2);				 
			}
			
			// This returns false for an existing voucher number (with no message), a missing bank
			// or opposite account, or an empty amount field.
			if(!validateInput()) {return;}
			
			// "BK" or "CS" matches the FIELD07 values that loadBankAccounts filters on.
			String crDr = bankCashCode.equals("0") ? "BK" : "CS" ;
			
			
			String amountValue = amount.replace("'", "''");
			String voucherKey = voucherNo.replace("'", "''");
			
			// The header row stores the amount in both FIELD06 and FIELD07, the reference in
			// FIELD12, and R or P in FIELD16, which onCreate reads back as rpType.
			String saveQuery = "Insert into T41 (FIELD01 ,FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06,"
					+ "FIELD07 ,tottax ,totdiscount,FIELD08 ,FIELD09 ,FIELD10 ,FIELD11,"
					+ "FIELD12 ,FIELD13 ,FIELD14,FIELD15 ,FIELD16 ,FIELD17 ,FIELD18 ,"
					+ "FIELD20 ,FIELD21,FIELD22 ,FIELD23 ,FIELD30 ,FIELD31 ,FIELD32 ,"
					+ "FIELD33 ,FIELD51,FIELD70 ,FIELD71 ,FIELD72 ,FIELD75 ,FIELD80 ,FIELD99 ) "
					+ "Values ('"+voucherKey+"','"+voucherDate+"','2','"+oppAccCode+"','"+bankAccCode+"','"
					+amountValue+"','"+amountValue+"','','','','','"+chqNumber+"','"
					+chqDate+"','"+refNo+"','0','','"+narrationText+"','"+(rpCode.equals("0") ? "R" : "P")
					+"','','','','','','','','','','','','','','','','','')";
			
			dbHelper.executeWrite(saveQuery);
			
			 // Two T01 legs share the voucher key, and each names the other account. The bank leg
			 // has FIELD09 '1' and the bank or cash type; the opposite leg has FIELD09 '2', 'PR'
			 // and the mirrored entry type. A 500 receipt writes D on the bank leg and C on the
			 // opposite leg.
			 String saveBankTrans = "Insert into T01 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,"
					 +"FIELD09,FIELD11,FIELD12,FIELD15,FIELD16,FIELD20,FIELD21,FIELD22,FIELD25,FIELD26,FIELD75)"
					 +"VALUES('"+voucherKey+"','"+voucherDate+"','"+bankAccCode+"','"+oppAccCode+"',"
					 +"'"+amountValue+"','"+entryType+"','1','2','"+refNo+"','"+chqNumber+"','"+chqDate+"','N','"+crDr+"',"
					 +"'','"+narrationText+"','','')";
			 
			 dbHelper.executeWrite(saveBankTrans);
			 
			 String saveOppTrans = "Insert into T01 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,"
					 +"FIELD09,FIELD11,FIELD12,FIELD15,FIELD16,FIELD20,FIELD21,FIELD22,FIELD25,FIELD26,FIELD75)"
					 +"VALUES('"+voucherKey+"','"+voucherDate+"','"+oppAccCode+"','"+bankAccCode+"',"
					 +"'"+amountValue+"','"+oppEntryType+"','2','2','"+refNo+"','"+chqNumber+"','"+chqDate+"','N',"
					 +"'PR','','"+narrationText+"','','')";
			 
			 dbHelper.executeWrite(saveOppTrans);
			 

			//////////////// Bank Account Update ////////////////////
				
				Double openingB=0.0;
				// The same four variables are reused for the opposite account further down, after
				// being reset to zero.
				Double totalC=0.0;
				Double totalD=0.0;
				Double clB=0.0;
				
				// FIELD90 is read as the opening figure, FIELD97 and FIELD98 as running totals,
				// and FIELD99 as the closing figure. Only the totals and the closing figure are
				// rewritten. If no matching row exists, the update is skipped.
				Cursor bankCursor = dbHelper.rawQuery("Select * from AccountMaster where FIELD01 ='"+bankAccCode+"'");
				
				bankCursor.moveToFirst();
				
				if (bankCursor.getCount() > 0)
				{
				
					openingB=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD90"));
					totalC=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD97"));
					totalD=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD98"));
					clB=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD99"));
					
					if(entryType.equals("D"))
					{
						totalD=totalD+Double.valueOf(amount);
					}
			
					else
					{
					totalC=totalC+Double.valueOf(amount);
					}
					
					// Example: opening 1000, FIELD97 200, FIELD98 50, and a receipt of 300 adds to
					// FIELD98. That makes 350, and the closing figure becomes 1000 + 200 - 350 =
					// 850. The values are stored as Double text, such as "850.0".
					clB = (openingB + totalC) - totalD;
					
					
					String updateBank = "Update AccountMaster set FIELD97 = '"+totalC+"',FIELD98 ='"+totalD+"',FIELD99 ='"+clB+"' Where FIELD01 ='"+bankAccCode+"'";
					
					dbHelper.executeWrite(updateBank);
				}
			
			
			//////////////// Opposite Account Update ////////////////////
			
			openingB=0.0;
			totalC=0.0;
			totalD=0.0;
			clB=0.0;
			
			bankCursor = dbHelper.rawQuery("Select * from AccountMaster where FIELD01 ='"+oppAccCode+"'");
			
			bankCursor.moveToFirst();
			
			if (bankCursor.getCount() > 0)
			{
			
				openingB=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD90"));
				totalC=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD97"));
				totalD=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD98"));
				clB=bankCursor.getDouble(bankCursor.getColumnIndex("FIELD99"));
				
				if(entryType.equals("D"))
				{
					totalC=totalC+Double.valueOf(amount);
				}
		
				else
				{
				totalD=totalD+Double.valueOf(amount);
				}
				
				clB = (openingB + totalC) - totalD;
				
				
				String updateBank = "Update AccountMaster set FIELD97 = '"+totalC+"',FIELD98 ='"+totalD+"',FIELD99 ='"+clB+"' Where FIELD01 ='"+oppAccCode+"'";
				
				dbHelper.executeWrite(updateBank);
			}
			
			// The counter advances only for new vouchers and only after every write has succeeded.
			// A save that throws earlier therefore leaves it unchanged.
			if(isNew){LicenseManager.updateCounter((bankCashCode.equals("0") ? "B" : "C") + (rpCode.equals("0") ? "R" : "P"),"TB");}                    
			
	    	new SaveVoucherTask().execute();
		}

		catch(Exception ex)
		{
		// Any exception shows its message, and whatever rows were already written stay in the
		// database.
		Toast.makeText(addbankdet.this, ex.getMessage(),Toast.LENGTH_SHORT).show();
		}

	}
	
	private  void loadBankAccounts()
	{
			// Only accounts whose FIELD07 is BK or CS are offered for the bank side.
			Cursor cursor = dbHelper.rawQuery("select * from AccountMaster where FIELD07 = 'BK' OR FIELD07 = 'CS'");
			
			cursor.moveToFirst();
			
			bankAccList.clear();
			HashMap<String, String> map= new HashMap<String, String>();
			
			while (cursor.isAfterLast() == false)
			{
				map= new HashMap<String, String>();
				map.put("accname",cursor.getString(cursor.getColumnIndex("FIELD02")));
				map.put("acccode",cursor.getString(cursor.getColumnIndex("FIELD01")));
				map.put("clbal",cursor.getString(cursor.getColumnIndex("FIELD99")));
				bankAccList.add(map);
				cursor.moveToNext();
			}
			
			String[] from = { "accname","acccode","clbal" };
			// With a single target view, only the first key, the account name, is shown in each
			// row. The code and balance stay in the map for the click listener.
			int[] to = { R.id.catname };
			bankAccAdapter = new SimpleAdapter(getBaseContext(), bankAccList,R.layout.row_category_list, from, to);
			bankAccEdit.setAdapter(bankAccAdapter);
			
			// Suggestions appear after one typed character.
			bankAccEdit.setThreshold(1); 
			bankAccEdit.setOnItemClickListener(new AccountClickListener(addbankdet.this));
		
	}
	
	private  void loadOppAccounts()
	{
			Cursor cursor = dbHelper.rawQuery("select * from AccountMaster");
			
			cursor.moveToFirst();
			
			oppAccList.clear();
			
			
			HashMap<String, String> map= new HashMap<String, String>();
			
			map= new HashMap<String, String>();
			// The first entry is a placeholder with code "0", so list positions are shifted by one
			// relative to the cursor rows.
			map.put("oppaccname",getString(R.string.label_seloppacc));
			map.put("oppacccode","0");
				oppAccList.add(map);
				
			while (cursor.isAfterLast() == false)
			{
				map= new HashMap<String, String>();
				map.put("oppaccname",cursor.getString(cursor.getColumnIndex("FIELD02")));
				map.put("oppacccode",cursor.getString(cursor.getColumnIndex("FIELD01")));
				// The mobile number is kept in the map but not displayed.
				map.put("mobile",cursor.getString(cursor.getColumnIndex("MOBILE")));
				map.put("clbal",cursor.getString(cursor.getColumnIndex("FIELD99")));
				oppAccList.add(map);
				cursor.moveToNext();
			}
			
			String[] from = { "oppaccname","oppacccode","clbal" };
			int[] to = { R.id.catname };
			oppAccAdapter = new SimpleAdapter(getBaseContext(), oppAccList,R.layout.row_category_list, from, to);
			oppAccEdit.setAdapter(oppAccAdapter);
			
			oppAccEdit.setThreshold(1); 
			oppAccEdit.setOnItemClickListener(new OppAccountClickListener(addbankdet.this));
		
	}
	
	/**
	 * The month is used as given, so the caller must pass it 1-based: (2024, 3, 5) shows
	 * "05-03-2024" and sets voucherDate to "2024-03-05". An out-of-range date is refused with a
	 * message and changes nothing. A parse failure only logs, and the date is still applied.
	 */
	final void applyVoucherDate(int selectedYear,int selecteMonth,int selectedDay)
	{
		String formatted_date = String.format("%02d", selectedDay) + "-" + String.format("%02d", selecteMonth) + "-" + selectedYear;
		
		try 
		{
			if(!LicenseManager.isDateInRange(AppConfig.dbDateFormat.format(AppConfig.displayDateFormat.parse(formatted_date))))
			{
				Toast.makeText(addbankdet.this, getString(R.string.msg_dtrange),Toast.LENGTH_SHORT).show();
		        return;
			}
		} catch (ParseException e) 
		{
			e.printStackTrace();
		} 

		dateButton.setText(formatted_date);
		
		voucherDate= selectedYear+"-"+String.format("%02d",selecteMonth)+"-"+String.format("%02d",selectedDay);
	}
	
	/**
	 * Works like applyVoucherDate, but updates the cheque date button and chqDate.
	 */
	final void applyChqDate(int selectedYear,int selecteMonth,int selectedDay)
	{
		String formatted_date = String.format("%02d", selectedDay) +"-" + String.format("%02d", selecteMonth) + "-" + selectedYear;
		
		try 
		{
			if(!LicenseManager.isDateInRange(AppConfig.dbDateFormat.format(AppConfig.displayDateFormat.parse(formatted_date))))
			{
				Toast.makeText(addbankdet.this, getString(R.string.msg_dtrange),Toast.LENGTH_SHORT).show();
		        return;
			}
		} catch (ParseException e) 
		{
			e.printStackTrace();
		} 
		chqDateButton.setText(formatted_date);
		chqDate= selectedYear+"-"+String.format("%02d",selecteMonth)+"-"+String.format("%02d",selectedDay);
	}
	
	/**
	 * 998 is the cheque date dialog id, and onCreateDialog maps it to chqDateListener.
	 */
	public void getchqdate(View view)
	{
		showDialog(998);
	}
	
	/**
	 * 999 is the voucher date dialog id, and onCreateDialog maps it to dateListener.
	 */
	public void getdate(View view)
	{
		showDialog(999);
	}
	
	public void loadRpSpinner()
	{
			rpList.clear();
			HashMap<String, String> map= new HashMap<String, String>();
			
			map= new HashMap<String, String>();
			map.put("rpname",getString(R.string.label_receipt));
			// The code "0" for receipt is the value that saveVoucher and SaveVoucherTask test
			// rpCode against.
			map.put("rpcode","0");
			rpList.add(map);
			
			map= new HashMap<String, String>();
			map.put("rpname",getString(R.string.label_payment));
			map.put("rpcode","1");
			rpList.add(map);
			
			String[] from = { "rpname","rpcode" };
			int[] to = { android.R.id.text1 };
			rpAdapter = new SimpleAdapter(getBaseContext(), rpList,android.R.layout.simple_list_item_2, from, to);
			rpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rpSpinner.setAdapter(rpAdapter);
			
			 if(!String.valueOf(rpIndex).isEmpty())
			 {
				 rpSpinner.setSelection(rpIndex); 
			 }
			 
			 rpSpinner.setOnItemSelectedListener(new AddBankSelectListener(addbankdet.this));
			 
	}
	
	public void loadBankCashSpinner()
	{
			bankCashList.clear();
			HashMap<String, String> map= new HashMap<String, String>();
			
			map= new HashMap<String, String>();
			map.put("cbname",getString(R.string.label_bank));
			// The code "0" for bank is the value that saveVoucher tests bankCashCode against.
			map.put("cbcode","0");
			bankCashList.add(map);
			
			map= new HashMap<String, String>();
			map.put("cbname",getString(R.string.label_cash));
			map.put("cbcode","1");
			bankCashList.add(map);
			
			String[] from = { "cbname","cbcode" };
			int[] to = { android.R.id.text1 };
			bankCashAdapter = new SimpleAdapter(getBaseContext(), bankCashList,android.R.layout.simple_list_item_2, from, to);
			bankCashAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankCashSpinner.setAdapter(bankCashAdapter);
			
			 if(!String.valueOf(bankCashIndex).isEmpty())
			 {
				 bankCashSpinner.setSelection(bankCashIndex); 
			 }
			bankCashSpinner.setOnItemSelectedListener(new ChequeTypeSelectListener(addbankdet.this));
	}
	

	/**
	 * Managed dialogs are created once per id and then reused. Each picker therefore starts at the
	 * date held when it was first opened. Calendar months are 0-based, which DatePickerDialog
	 * expects. An unparsable stored date returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		try 
		{
		    if (id == 999) 
		    {
		        calendar.setTime(AppConfig.dbDateFormat.parse(voucherDate));
				year 	= calendar.get(Calendar.YEAR);
				month 	= calendar.get(Calendar.MONTH);
				day		= calendar.get(Calendar.DAY_OF_MONTH);
		        return new DatePickerDialog(this, dateListener,year, month, day);
		    } 
		    else if (id == 998) 
		    {
		    	calendar.setTime(AppConfig.dbDateFormat.parse(chqDate));
				year 	= calendar.get(Calendar.YEAR);
				month 	= calendar.get(Calendar.MONTH);
				day		= calendar.get(Calendar.DAY_OF_MONTH);
		        return new DatePickerDialog(this, chqDateListener,year, month, day);
		    } 
	    } 
		catch (ParseException ex) 
	    {
	         ex.printStackTrace();
	    }
	    return null;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}
		
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{ 
		    	
	    // Only the save item triggers saveVoucher. Every item still passes to the superclass,
	    // which handles the up button.
	    if(item.getItemId() == R.id.action_save)
	    {	    	 
	    	saveVoucher();	
	    }
	    
	    return super.onOptionsItemSelected(item);
	}
		       
		
	//////////// Picking Voucher Date ////////////
	    
	    public void setDate(View view)
	    {
	        // Opens the same voucher date picker as getdate, then shows a short toast.
	        showDialog(999);
	      Toast.makeText(getApplicationContext(), "ca",
	      Toast.LENGTH_SHORT)
	      .show();
	    }
	 
	    public void setdate2(View view)
	    {
	        // Opens the same cheque date picker as getchqdate, then shows a short toast.
	        showDialog(998);
	        Toast.makeText(getApplicationContext(), "ca",
	        Toast.LENGTH_SHORT)
	        .show();
	    }
	 
	  
	     /**
	      * Both listeners are created along with the activity instance, before onCreate runs, and
	      * each receives this activity.
	      */
	     private DatePickerDialog.OnDateSetListener chqDateListener = new AddBankDetDateListener(addbankdet.this);
	     private DatePickerDialog.OnDateSetListener dateListener = new AddBankDetDatePickListener(addbankdet.this);
	    
	    private void promptMobile()
	    {
	    	// The dialog cannot be dismissed by tapping outside or pressing back, so the user must
	    	// press OK or Cancel. The OK listener receives the numeric input field.
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	         
	        alert.setTitle(getString(R.string.msg_entermobile));
	        alert.setCancelable(false);
	         
	        // Set an EditText view to get user input 
	        final EditText input = new EditText(this);
	        input.setText("");
	        input.setInputType(InputType.TYPE_CLASS_NUMBER);
	        alert.setView(input);
	 
	        alert.setPositiveButton(getString(R.string.msg_ok), new SaveBankNameListener(addbankdet.this, input));
	         
	        alert.setNegativeButton(getString(R.string.msg_cancel), new AddBankDetCancelListener(addbankdet.this));
	 
	        alert.show();
	    }
	    
	    private boolean validateInput()
	    {
	    	boolean savePermission=true;
	    	
	    	// The duplicate result is held until the field checks pass, so a missing account or
	    	// amount produces its own message first.
	    	Cursor cursor = dbHelper.rawQuery("Select * from T41 where FIELD01 ='"+voucherNo.replace("'", "''")+"'");
			
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0)
			{savePermission=false;}
			cursor.close();
			
			
			if(bankAccCode.isEmpty())
		       {
		    	   Toast.makeText(addbankdet.this,getString(R.string.msg_selacc), Toast.LENGTH_SHORT).show();
		    	   return false;
		       }
		       
		       if(oppAccCode.isEmpty())
		       {
		    	   Toast.makeText(addbankdet.this,getString(R.string.msg_seloppacc), Toast.LENGTH_SHORT).show();
		    	   return false;
		       }
		       
		       if(amountEdit.getText().toString().isEmpty())
		       {
		    	   Toast.makeText(addbankdet.this,getString(R.string.msg_enteramount), Toast.LENGTH_SHORT).show();
		    	   return false;
		       }
			
			return savePermission;
	    }
	    
	   
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			if (resultCode == RESULT_OK)
			 {
		        // Request 11 returns its value in AppConfig.calculatorResult. The value fills the
		        // amount, the buffer is cleared so it is not reused, and focus moves to the cheque
		        // number.
		        if (requestCode == 11)
		         {
					// An empty calculator result leaves the amount unchanged.
					if(!AppConfig.calculatorResult.equals(""))
					{
			        	amountEdit.setText(""+AppConfig.calculatorResult);
				        AppConfig.calculatorResult="";
				        chqNoEdit.requestFocus();   
			        } 
		         }
		       
		     }       
		}
	    
	}
