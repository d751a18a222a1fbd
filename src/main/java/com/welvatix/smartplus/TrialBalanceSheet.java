/*
 * Shows a trial balance for a date range inside the financial year held in AppConfig, with
 * optional per-group totals and a credit, debit or all filter. onCreate sets the range to the year
 * bounds and starts TrialBalanceTask, whose onPostExecute calls showResults, which rebuilds the
 * figures through loadTrialBalance and binds them to an expandable list. loadTrialBalance walks
 * the accounts group by group, works out each account's opening and closing balance from the
 * ledger rows, and fills the shared lists, maps and totals. The list adapter, the total views and
 * the print, PDF and CSV exports all read that state. The date buttons, the filter toggle, the
 * format toggle and showclick each change that state and start the task again.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

public class TrialBalanceSheet extends AppCompatActivity {
	/**
	 * Either "yes" or "no"; "yes" adds a TOTAL row to each group and sends exports through the
	 * grouped adapter.
	 */
	public String groupWise="no";
	/**
	 * Set to "Groupnm" before a grouped export; otherwise it stays "0".
	 */
	public String  sortField="0";
	/**
	 * balanceFilter is static, so the chosen filter carries over into the next instance of this
	 * screen; it cycles ALL, Credit, Debit and picks the sign test on AM.FIELD99.
	 */
	public static String balanceFilter="ALL",SIDE_LEFT="L";
	/**
	 * fromDate and toDate are yyyy-MM-dd strings put into SQL and parsed by loadTrialBalance;
	 * pendingButtonId holds, as text, the view id of the date button that opened the picker.
	 */
	String fromDate="",toDate="",pendingButtonId,currentAccountCode,currentGroupName;
	private int  fromYear, fromMonth, fromDay,toYear, toMonth, toDay;
	Button fromButton,toButton;
	private Calendar calendar;
	private Toolbar toolbar;
	TextView crTotalView,dbTotalView,diffView;
	com.welvatix.smartplus.util.DatabaseHelper dbHelper;
	/**
	 * Per-account working values; after a load they hold the last account processed, and the
	 * export menu passes them on.
	 */
	double 	closingBalance= 0,openingBal;
	/**
	 * creditTotal grows with positive closing balances and debitTotal with negative ones, so
	 * debitTotal is zero or below until the difference step.
	 */
	Double creditTotal = 0.00,debitTotal= 0.00;
	/**
	 * Maps each group name to its rows for the expandable list; the keys match entries in
	 * groupNames.
	 */
	HashMap<String, List<HashMap<String, String>>> groupedRows;
	Cursor summaryCursor,detailCursor;
	ProgressDialog	progressDialog;
	TrialBalanceAdapter expandAdapter;
	SimpleAdapter 	simpleAdapter;
	String cachedTitle="",cachedSubtitle="",cachedPeriod="";
	/**
	 * Three report columns with eight settings each, filled by showResults and handed to
	 * BillPrinter.
	 */
	String[][] columnSpec=new String[3][8];
	/**
	 * Group headers in display order; a group is added only if its accounts left a non-zero
	 * balance.
	 */
	List<String> groupNames = new ArrayList<String>();
	List<HashMap<String, String>> accountRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Every account, total and difference row in one flat list, which backs simpleAdapter for the
	 * ungrouped exports.
	 */
	List<HashMap<String, String>> allRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Per-account summary rows plus the difference row; closed before each reload and in
	 * onDestroy.
	 */
	MergeCursor mergedCursor;
	private DatePickerDialog.OnDateSetListener dateSetListener=new TrialBalanceDateSetListener(this);

		/**
		 * Handles a date picked from either dialog. The from date must lie between
		 * AppConfig.yearStartDate and yearEndDate. The to date gets only this year-range check.
		 */
		final void applyPickedDate(int syear, int smonth,int sday)
		{
			// TrialBalanceDateSetListener has already turned the zero-based DatePicker month into 1-12
			try	{
				// The button shows dd-MM-yyyy, while the stored value uses yyyy-MM-dd, the form
				// that the SQL and the year bounds use.
				String selectedDate= String.format("%02d",sday) + "-" + String.format("%02d",smonth) + "-" + syear;
				String storeDate=syear+ "-" + String.format("%02d",smonth) + "-" +String.format("%02d",sday);
				Date FD=new SimpleDateFormat("yyyy-MM-dd").parse(storeDate);
				Date sfyear=new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
				Date syyear=new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);

				// setDate stored the id of the tapped button, so this tells which dialog fired.
				if(String.valueOf(fromButton.getId()).equals(pendingButtonId))	{
					if(FD.before(sfyear) || FD.after(syyear)) 
					{
						Toast.makeText(TrialBalanceSheet.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
					}
					else
					{
						fromButton.setText(selectedDate);
						// If LicenseManager.isDateOnOrBefore reports the new from date is not on
						// or before the shown to date, the to date is moved to match. Picking the
						// 15th while the to date shows the 1st of that month sets both to the
						// 15th.
						if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {
							toButton.setText(selectedDate);
							toDate=storeDate;
						}	
						fromDate=storeDate;
					}
				}
				else 	{
					if(!FD.after(syyear) && !FD.before(sfyear) ) {
						toButton.setText(selectedDate);
						toDate=storeDate;
					}
					else
						Toast.makeText(TrialBalanceSheet.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception ex) {
				// A parse failure happens before any button or field is changed, so both dates
				// keep their old values.
				Toast.makeText(TrialBalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	@Override
	protected void onNewIntent(Intent intent) {
		// A search intent delivered to the running instance goes through the same check as one
		// that starts it.
		handleSearchIntent(intent);
	}
	@Override
	protected void onDestroy() {
		if (mergedCursor != null) {
			mergedCursor.close();
		}
		super.onDestroy();
	}
	/**
	 * Reads the query of an ACTION_SEARCH intent; the query is not used further.
	 *
	 * @param intent the search intent containing the SearchManager.QUERY extra
	 */
	private void handleSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			intent.getStringExtra(SearchManager.QUERY);
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, loads the figures in the background, then binds them
	 * and the totals on the UI thread.
	 */
	private class TrialBalanceTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			try	{
				// loadTrialBalance catches its own exceptions, so onPostExecute still runs when a
				// load fails.
				loadTrialBalance();
			}
			catch(Exception ex)	{
				Toast.makeText(TrialBalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 	{
			try	{
				// showResults runs loadTrialBalance again on the UI thread before binding, so the
				// totals below come from that second run.
				showResults();
				crTotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(creditTotal))));
				dbTotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(debitTotal))));
				// The difference text is blank when the credit and debit magnitudes are equal;
				// loadTrialBalance has already added any gap to the smaller side.
				diffView.setText((Math.abs(creditTotal)-Math.abs(debitTotal))!=0 ? String.valueOf(AppConfig.numberFormat.format((Math.abs(creditTotal)-Math.abs(debitTotal)))):"");
				progressDialog.cancel();
				progressDialog.dismiss();
			}
			catch(Exception ex)	{
				Toast.makeText(TrialBalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPreExecute()
		{
			try	{
				progressDialog.setMessage(getString(R.string.loading));
				progressDialog.setTitle(getString(R.string.smart_plus));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch(Exception ex) {
				Toast.makeText(TrialBalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds groupNames, groupedRows, allRows and both totals for fromDate to toDate under
	 * balanceFilter. Accounts come sorted by group name, then account name, so each run of equal
	 * group names forms one group. An account's closing balance is its opening (AccountMaster
	 * FIELD90 plus ledger rows dated before fromDate) plus the rows in range, with credit positive
	 * and debit negative.
	 */
	private void loadTrialBalance() {
		try {
			// Reset so that a reload does not add onto the previous figures.
			debitTotal =0.00;creditTotal= 0.00;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dfrom = null, dto = null;
			try {
				// A failed parse leaves dfrom or dto null; the first date comparison below then
				// throws, and the outer catch ends the load.
				dfrom = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
				dto   = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// ALL keeps only accounts whose FIELD99 is non-zero, so an account with zero there is
			// listed under no filter.
			String bFilter = balanceFilter.equals("Credit") ? " AM.FIELD99 > 0 "
					: balanceFilter.equals("Debit")  ? " AM.FIELD99 < 0 "
					: " AM.FIELD99 != 0 ";
			Cursor cursor=dbHelper.rawQuery(
					"select AM.*,g.FIELD02 as grpnm from AccountMaster as AM inner join GroupMaster as g on AM.FIELD05  = g.FIELD01 where "+bFilter+"order by Upper(g.FIELD02),AM.FIELD02");
			// On an empty result isAfterLast is already true and no group is built.
			cursor.moveToFirst();
			groupNames = new ArrayList<String>();
			groupedRows= new HashMap<String, List<HashMap<String, String>>>();
			allRows = new ArrayList<HashMap<String, String>>();
			// The outer loop opens a group at the current row; the inner loop consumes rows while
			// the group name stays the same, so each account row is read once.
			while (!cursor.isAfterLast()) {
				currentAccountCode = cursor.getString(cursor.getColumnIndex("FIELD01"));
				currentGroupName = cursor.getString(cursor.getColumnIndex("grpnm"));
				accountRows = new ArrayList<HashMap<String, String>>();
				double groupCredits = 0, groupDebits = 0;
				while (!cursor.isAfterLast() && currentGroupName.equals(cursor.getString(cursor.getColumnIndex("grpnm")))) {
					currentAccountCode = cursor.getString(cursor.getColumnIndex("FIELD01")); 
					// Per-account detail query. Debits become negative in VAMT, and every entry up
					// to toDate inclusive is read, so those before fromDate make the opening.
					String finalQuery = "select T01.*,CASE(T01.field06) WHEN 'D' THEN T01.field05 * -1 ELSE T01.field05 END as VAMT,"+
							"T41.FIELD21 as T41FIELD21,T41.FIELD06 as T41FIELD06,T41.FIELD04 as T41FIELD04,T41.FIELD12,T41.FIELD16 as T41FIELD16,"+
							"T41.FIELD30 AS T41FIELD30,T41.FIELD31 as T41FIELD31,AM.FIELD02 as ANAME,T41.FIELD51 as T41FIELD51"+
							" from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04"+
							" where T01.FIELD03 = '"+currentAccountCode+"'  and "+
							"(T41.FIELD02 <= date('"+toDate+"'))"+
							" order by ANAME ASC,ABS(SUBSTR(T41.FIELD12,2))";
					// Close the previous account's detail cursor before opening the next one.
					if (detailCursor != null) {
						detailCursor.close();
					}
					detailCursor = dbHelper.rawQuery(finalQuery);
					detailCursor.moveToFirst();
					closingBalance = 0;openingBal=0;
					double opCr=0, opDr=0,CrAmt=0,DRAmt=0;
					// FIELD90 is the account's stored opening: a positive value counts as credit,
					// and zero or a negative value counts as debit by its absolute value.
					if(cursor.getDouble(cursor.getColumnIndex("FIELD90")) > 0)
						opCr += Double.valueOf(AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD90"))));
					else
						opDr += Double.valueOf(AppConfig.numberFormat.format(Math.abs(cursor.getDouble(cursor.getColumnIndex("FIELD90")))));

					// Rows dated before fromDate fold into the opening; rows from fromDate to
					// toDate inclusive become period credits or debits. Only FIELD06 equal to C
					// counts as credit; every other value counts as debit.
					while (!detailCursor.isAfterLast()) {
						Date d = sdf.parse(detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD02")));
						if (d.before(dfrom))
						{
							if(detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD06")).equals("C"))
								opCr += Double.valueOf(AppConfig.numberFormat.format(detailCursor.getDouble(
										detailCursor.getColumnIndex("T01.FIELD05"))));
							else
								opDr += Double.valueOf(AppConfig.numberFormat.format(Math.abs(detailCursor.getDouble(
										detailCursor.getColumnIndex("T01.FIELD05")))));
						}
						else if ((d.equals(dfrom) || d.after(dfrom)) && (d.before(dto) || d.equals(dto))) {
							if(detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD06")).equals("C"))
								CrAmt +=  detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05"));
							else
								DRAmt +=  detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05")) ;
						}
						detailCursor.moveToNext();
					}
					// Example: FIELD90 of -500 gives opDr 500, and a credit of 200 before fromDate
					// gives opCr 200, so openingBal is -300. With a period credit of 100 and debit
					// of 300, DRAmt becomes 600 and closingBalance is 100 - 600 = -500, which is
					// added to debitTotal and groupDebits.
					openingBal = (opCr - opDr );
					if (openingBal > 0) {
						CrAmt+= openingBal; // Credit opening balance
					} else if (openingBal < 0) {
						DRAmt +=Math.abs( openingBal); // Debit opening balance
					} 
					closingBalance = CrAmt-Math.abs(DRAmt);
					if (closingBalance > 0) {
						creditTotal += closingBalance;  
						groupCredits += closingBalance;
					} else if (closingBalance < 0) {
						debitTotal += closingBalance;   
						groupDebits += closingBalance;
					}  
					// Accounts that net to zero are left out of the list, but the cursor still
					// advances past them.
					if (closingBalance!=0) {			
						HashMap<String, String> map = new HashMap<String, String>();

						map.put("AccCode", cursor.getString(cursor.getColumnIndexOrThrow("FIELD01")));
						map.put("Name", cursor.getString(cursor.getColumnIndexOrThrow("FIELD02")));
						map.put("Groupnm", cursor.getString(cursor.getColumnIndexOrThrow("FIELD05")));
						// OpAcBal and finalclbal both carry the formatted closing balance; OpBal
						// is the unformatted opening.
						map.put("OpBal", String.valueOf(openingBal));
						map.put("OpAcBal", String.valueOf(AppConfig.numberFormat.format(closingBalance)));
						map.put("finalclbal", String.valueOf(AppConfig.numberFormat.format(closingBalance)));
						map.put("City", cursor.getString(cursor.getColumnIndexOrThrow("FIELD17")));
						map.put("Mobile", cursor.getString(cursor.getColumnIndexOrThrow("MOBILE")));
						map.put("Default",cursor.getString(cursor.getColumnIndexOrThrow("ldefault")));
						map.put("lTotal","NO");
						accountRows.add(map);
						allRows.add(map);
					}
					// Advancing inside the inner loop means the outer loop resumes at the first
					// row of the next group.
					cursor.moveToNext();
				}
				HashMap<String, String> groupTotals = new HashMap<>();
				// A group whose accounts all net to zero gets no header and no rows.
				if(groupCredits!=0.0 || groupDebits!=0.0)
				{				
					groupNames.add(currentGroupName);
					// The TOTAL row carries the group's credit sum and its negative debit sum, and
					// is flagged with lTotal YES.
					if(groupWise == "yes")	{
						groupTotals.put("total", "TOTAL");
						groupTotals.put("credit", String.valueOf(AppConfig.numberFormat.format(groupCredits)));
						groupTotals.put("debit", String.valueOf(AppConfig.numberFormat.format(groupDebits)));
						groupTotals.put("AccCode", "");
						groupTotals.put("lTotal","YES");
						accountRows.add(groupTotals);allRows.add(groupTotals);
					}
					// Keyed by the name just added, which is currentGroupName.
					groupedRows.put(groupNames.get(groupNames.size() - 1), accountRows);
				}
			}
			double diff=0;
			String sTitle="";
			// Pads the smaller side so the totals match. With creditTotal 1000 and debitTotal
			// -1200, diff is 200 and creditTotal becomes 1200. With 1500 and -1200, diff is -300
			// and debitTotal becomes -1500.
			if((Math.abs(creditTotal)-Math.abs(debitTotal))!=0)	{
				List<HashMap<String, String>> diffRows = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> groupTotals = new HashMap<>();				
				diff = (Math.abs(debitTotal)-Math.abs(creditTotal));
				sTitle= getString(R.string.diff);
				if(diff>0)
					creditTotal += diff;
				else 
					debitTotal +=diff;
				groupTotals.put("Name", sTitle);
				groupTotals.put("finalclbal", String.valueOf(AppConfig.numberFormat.format(diff)));
				groupTotals.put("AccCode", "Diff");
				groupTotals.put("lTotal","NO");
				diffRows.add(groupTotals);allRows.add(groupTotals);
				// The difference row sits under a group named by a single space, after every real
				// group.
				groupNames.add(" ");
				groupedRows.put(groupNames.get(groupNames.size() - 1), diffRows);
			}
			// Sums each account's signed amounts within fromDate to toDate only: the inner query
			// sums credits and debits separately per account name, and the outer query adds the
			// two. Accounts join on T01.FIELD03 here, and the same sign filter applies.
			String finalSQuery = "select ANAME,sum(VAMT)as VAMTTOT from( select CASE(T01.field06) WHEN 'D' THEN sum(T01.field05 * -1) ELSE sum(T01.field05) END as VAMT,"+
					"T41.FIELD21 as T41FIELD21,T41.FIELD06 as T41FIELD06,T41.FIELD04 as T41FIELD04,T41.FIELD12,T41.FIELD16 as T41FIELD16, "+
					"T41.FIELD30 AS T41FIELD30,T41.FIELD31 as T41FIELD31,AM.FIELD02 as ANAME,T41.FIELD51 as T41FIELD51"+
					" from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD03 where "+bFilter+
					"   and " +
					"(T41.FIELD02 between date('"+fromDate+"') and date('"+toDate+"'))"+
					" group by ANAME,T01.FIELD06"+
					" order by ANAME ASC,ABS(SUBSTR(T41.FIELD12,2)),T01.FIELD01) group by ANAME";

			// Closing the old mergedCursor also closes the old summaryCursor it wraps.
			if (mergedCursor != null) {
				mergedCursor.close();
			}
			summaryCursor = dbHelper.rawQuery(finalSQuery);
			MatrixCursor matrixCursor = new MatrixCursor(new String[]{"ANAME","VAMTTOT"});
			// The difference title and value are added as a last row; with no difference this row
			// is an empty title and "0.0".
			matrixCursor.addRow(new Object []{sTitle,String.valueOf(diff)});
			mergedCursor = new MergeCursor(new Cursor[]{summaryCursor,matrixCursor});
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	} 
	public void showResults() 	{
		try	{

			// Column 0 shows Name left-aligned. Columns 1 and 2 both read finalclbal right-aligned
			// and differ only in header and in the CREDIT or DEBIT tag.
			columnSpec[0][0]="Name";columnSpec[0][1]="5";columnSpec[0][2]=getString(R.string.account);columnSpec[0][3]="LEFT";columnSpec[0][4]="";columnSpec[0][5]="";columnSpec[0][6]="";columnSpec[0][7]="";
			columnSpec[1][0]="finalclbal";columnSpec[1][1]="2";columnSpec[1][2]=getString(R.string.credit);columnSpec[1][3]="RIGHT";columnSpec[1][4]="";columnSpec[1][5]="CREDIT";columnSpec[1][6]="YES";columnSpec[1][7]="";
			columnSpec[2][0]="finalclbal";columnSpec[2][1]="2";columnSpec[2][2]=getString(R.string.debit);columnSpec[2][3]="RIGHT";columnSpec[2][4]="";columnSpec[2][5]="DEBIT";columnSpec[2][6]="YES";columnSpec[2][7]="";
			// Rebuilds the lists that the adapters below are created from.
			loadTrialBalance();
			String[] columns = new String[] { "name","finalclbal"};
			int[] to = new int[] { R.id.catname };
			// simpleAdapter takes the flat allRows list and backs the ungrouped exports;
			// expandAdapter takes the grouped data for the screen and the grouped exports.
			simpleAdapter = new SimpleAdapter(getBaseContext(), allRows, R.layout.row_category_list, columns, to);
			expandAdapter = new TrialBalanceAdapter(this, groupNames, groupedRows);
			ExpandableListView exlv = (ExpandableListView) findViewById(R.id.lvExp1);
			exlv.setAdapter(expandAdapter);
			// A tap on an account row opens its sub-ledger or party report.
			exlv.setOnChildClickListener(new TrialBalanceChildClickListener(this));
		}
		catch(Exception e) {
			Toast.makeText(this,   e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trial_balance_sheet);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.simpletrialbalance));// set title here
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
		}
		// Initialize TextViews.
		crTotalView = (TextView) findViewById(R.id.txtcrtotal);
		dbTotalView = (TextView) findViewById(R.id.txtdbtotal);
		diffView = (TextView) findViewById(R.id.txtdiff);
		dbHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
		progressDialog = new ProgressDialog(this);
		calendar = Calendar.getInstance();
		// The picker fields start at today and are replaced with the stored dates when a dialog is
		// created.
		fromYear = calendar.get(Calendar.YEAR);
		fromMonth = calendar.get(Calendar.MONTH);
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);

		toYear = calendar.get(Calendar.YEAR);
		toMonth = calendar.get(Calendar.MONTH);
		toDay = calendar.get(Calendar.DAY_OF_MONTH);

		fromButton = (Button) findViewById(R.id.dtfrom);	toButton = (Button) findViewById(R.id.dtto);
		// The range defaults to the whole financial year, and the buttons show it in
		// AppConfig.longDateFormat.
		fromDate=AppConfig.yearStartDate;toDate=AppConfig.yearEndDate;
		try	{
			fromButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)));
			toButton.setText(AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(toDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		// The first load starts as soon as the views are in place.
		new TrialBalanceTask().execute();
	}
	// Date picker dialogs: 999 for the from date, 998 for the to date
	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == 999) {
			try	{
				// Activity.showDialog builds each id's dialog once and reuses it, so the picker
				// starts from the date stored when it was first opened.
				calendar.setTime(AppConfig.isoDateFormat.parse(fromDate));
				fromYear = calendar.get(Calendar.YEAR);
				fromMonth = calendar.get(Calendar.MONTH);
				fromDay = calendar.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			return new DatePickerDialog(this,dateSetListener, fromYear, fromMonth,fromDay); 
		} else if (id == 998) {
			try {
				calendar.setTime(AppConfig.isoDateFormat.parse(toDate));
				toYear = calendar.get(Calendar.YEAR);
				toMonth = calendar.get(Calendar.MONTH);
				toDay = calendar.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			return new DatePickerDialog(this,dateSetListener, toYear, toMonth,toDay);
		}
		return null;
	}
	/**
	 * Takes the tapped button, records its id for applyPickedDate, and opens the from picker (999)
	 * or the to picker (998).
	 */
	public void setDate(View view) {
		pendingButtonId=String.valueOf(((Button)view).getId());
		showDialog(String.valueOf(fromButton.getId()).equals(pendingButtonId) ? 999: 998);
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_trial_balance_sheet, menu);
		MenuItem item1=(MenuItem)menu.findItem(R.id.action_format);
		// The title names the layout that the toggle switches to, not the current one.
		item1.setTitle(getString((groupWise=="no") ? R.string.lblgroupwise :R.string.lblsimple));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_pdfrpt:
		case R.id.action_print:
			try 
			{
				BillPrinter sp = new BillPrinter(this);		
				// P for the print item and V for the PDF item.
				String printMode = item.getItemId()==R.id.action_print ? "P" : "V";
				if(groupWise.equals("yes")) {
					sortField="Groupnm";
					// The openingBal and closingBalance passed here are the last account's values
					// from the latest load.
					sp.generateReport(expandAdapter,columnSpec,getString(R.string.label_optrbal),AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)),openingBal,closingBalance, sortField,printMode);
	
				} else {
					sp.generatePdf(simpleAdapter, columnSpec, getString(R.string.label_optrbal), AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), openingBal, closingBalance,printMode);
				}		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.action_csvrpt:
			try 
			{
				BillPrinter sp = new BillPrinter(this);		
				if(groupWise.equals("yes")) {
					sortField="Groupnm";
					sp.exportCsv(expandAdapter,columnSpec,getString(R.string.label_optrbal),AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)),openingBal,closingBalance, sortField);
	
				} else {
					sp.exportCsv(simpleAdapter,columnSpec,getString(R.string.label_optrbal), AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate))+" TO "+AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate)), openingBal, closingBalance);
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case R.id.action_crdball:
			// Cycles ALL to Credit to Debit and back to ALL; any other value is left as it is.
			balanceFilter = balanceFilter=="ALL"
			? "Credit"
			: balanceFilter=="Credit"
			? "Debit"
			: balanceFilter=="Debit"
			?"ALL"
			:balanceFilter;
			// The title names the filter that the next tap selects.
			item.setTitle(getString(balanceFilter=="Credit"
			? R.string.debit
			: balanceFilter=="Debit"
			? R.string.all 
			: R.string.credit));	
			new TrialBalanceTask().execute();
			break;
			case R.id.action_format:
			// TrialBalanceAdapter.showTotals is static and kept in step with groupWise.
			if(groupWise == "no")
				{
					groupWise = "yes";
					TrialBalanceAdapter.showTotals="yes";
					toolbar.setTitle(getString(R.string.grpwisetrialbalance));
				}
				else
				{
					groupWise = "no";
					TrialBalanceAdapter.showTotals="no";
					toolbar.setTitle(getString(R.string.simpletrialbalance));
				}
				item.setTitle(getString((groupWise == "no") ? R.string.lblgroupwise : R.string.lblsimple));
				new TrialBalanceTask().execute();
				break;				
			}
			// Every item, whether handled above or not, also goes to the superclass, and its
			// result is returned.
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads for the chosen range only when both date buttons show text.
	 */
	public void showclick(View view) {
		if (!fromButton.getText().toString().isEmpty() && !toButton.getText().toString().isEmpty())
		{
			try	{
				new TrialBalanceTask().execute();
			} catch (Exception ex) {
				Toast.makeText(this,ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		else
			Toast.makeText(this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
	}
}
