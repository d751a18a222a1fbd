/*
 * Builds a new journal voucher or edits a stored one. The user picks accounts and gives each one a
 * credit or debit amount; the rows collect in entries, and their sums are kept in totalCredit and
 * totalDebit. onCreate sets up the date buttons, the account autocomplete and the entry list, and
 * when the starting Intent carries extras it loads voucher GenVouNum from header table T41 and
 * line table T01. Picking an account leads to showAmountDialog, whose spinner sets crdbCode
 * through onItemSelected, and rows are added or removed through addEntry and removeEntry. The save
 * menu item runs saveVoucher, which writes the rows only when both totals match; SaveVoucherTask
 * then connects a printer and prints, exports, shares or sends the voucher according to
 * AppConfig.defaultJournalAction.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.LicenseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for the credit/debit spinner built in showAmountDialog, so the
 * side picked there lands in crdbCode.
 */
public class addjournalentry extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{

  Bundle extras ;
  Button voucherDateButton , docDateButton;
  Context context;
  private Toolbar toolbar;
  EditText docNoInput, narrationInput, amountInput;
  TextView crTotalView, dbTotalView;
  private Calendar calendar;
  private int pickerYear;
  private int pickerMonth;
  private int pickerDay;
  private int docYear;
  private int docMonth;
  private int docDay;
  /**
   * One listener serves both date dialogs; dateTarget, set in setDate before a dialog opens, tells
   * applyDate which date to change.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new JournalDateSetListener(this);
  String dateTarget;
  String voucherNoText;

  ListView accountList;
  AutoCompleteTextView accountInput;
  ListView entryList;
  String emptyText = "";
  String accountName = "";
  String crdbCode = "";

  List<HashMap<String, String>> accountRows = new ArrayList<>();
  List<HashMap<String, String>> crdbRows = new ArrayList<>();
  /**
   * Credit total minus debit total, computed when the amount dialog proposes a balancing row.
   */
  double balanceDiff = 0;
  double pendingAmount = 0;
  List<HashMap<String,String>> extraRows = new ArrayList<HashMap<String, String>>();
  String voucherDateIso;
  String docDateIso;
  /**
   * Voucher header values: in edit mode onCreate fills them from T41, and saveVoucher refills the
   * date, document number, document date and narration from the inputs.
   */
  String voucherDate; String docNo; String docDate; String voucherNo; String narration; String sourceCode; String sourceRef;
  String currentAccId = "";
  String prevAccId = "";
  int selectionIndex = 0;
  /**
   * When hasAmount is true, showAmountDialog shows the side and amount of selectedEntry instead of
   * the proposed ones, so selectedEntry must hold the row being edited.
   */
  boolean hasAmount = false;
  double totalCredit = 0;
  double totalDebit = 0;
  HashMap<String,String> entryMap;
  String selectedAccId;
  String selectedAmount;
  HashMap<String,String> selectedEntry;
  SimpleAdapter accountAdapter;
  SimpleAdapter crdbAdapter;
  List entries;
  JournalEntryAdapter entryAdapter;
  DatabaseHelper db;
  ProgressDialog progressDialog;
  String printPath = "";
  /**
   * Becomes false when the activity starts with extras; saveVoucher then replaces the stored rows
   * under the same voucherNoText instead of creating a new key.
   */
  public boolean isNew = true;

  /**
   * The totals are reduced using selectedEntry, not the row passed in, so the caller must set
   * selectedEntry to that row first; a row whose side is neither "C" nor "D" leaves both totals
   * unchanged. The row is then removed from the list and both total labels are refreshed.
   */
  void removeEntry(LedgerRow entry)
  {
    if (selectedEntry.get("crdb").equals("C"))
      totalCredit -= Double.valueOf(selectedEntry.get("amt"));


    if (selectedEntry.get("crdb").equals("D"))
      totalDebit -= Double.valueOf(selectedEntry.get("amt"));


    entries.remove(entry);
    entryAdapter.notifyDataSetChanged();

    crTotalView.setText(String.valueOf(totalCredit));
    dbTotalView.setText(String.valueOf(totalDebit));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent output)
  {
    super.onActivityResult(requestCode, resultCode, output);

    // Request code 11 takes its amount from AppConfig.calculatorResult rather than from the
    // Intent; clearing it after use keeps a later result from applying the same figure again, and
    // an empty value leaves the amount unchanged.
    switch(requestCode) {
      case (11) : {
      if (resultCode == Activity.RESULT_OK) {
        if (!AppConfig.calculatorResult.equals("")) {
          // amountInput is the field of the latest amount dialog, because showAmountDialog creates
          // a new one each time it opens.
          amountInput.setText("" + AppConfig.calculatorResult);
          AppConfig.calculatorResult = "";
        }
      }
    }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addjournalentry);
    //To add Back Button in Toolbar
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null)
    {

      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    try {
      entries = new ArrayList();
      progressDialog = new ProgressDialog(this);
      entryMap = new HashMap<String,String>();
      context = this;
      db=new DatabaseHelper(this);
      accountInput = (AutoCompleteTextView)findViewById(R.id.txtaccname);
      voucherDateButton = (Button)findViewById(R.id.txtdt);
      docNoInput = (EditText)findViewById(R.id.txtdocno);
      docDateButton = (Button)findViewById(R.id.txtdocdt);
      narrationInput = (EditText)findViewById(R.id.txtnar);
      crTotalView = (TextView)findViewById(R.id.txtcrtotal);
      dbTotalView = (TextView)findViewById(R.id.txtdbtotal);
      // Both pickers start at today; both stored dates start as today in yyyy-MM-dd, and the
      // buttons show today in dd-MM-yyyy.
      calendar = Calendar.getInstance();
      pickerYear = calendar.get(Calendar.YEAR);
      pickerMonth= calendar.get(Calendar.MONTH);
      pickerDay= calendar.get(Calendar.DAY_OF_MONTH);

      docYear = calendar.get(Calendar.YEAR);
      docMonth = calendar.get(Calendar.MONTH);
      docDay= calendar.get(Calendar.DAY_OF_MONTH);

      voucherDateIso = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
      docDateIso = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
      voucherDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());
      docDateButton.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString());

      // loadAccounts and setupEntryList must run before the edit branch below, which adds rows
      // through entryAdapter.
      loadAccounts();

      setupEntryList();

      extras = getIntent().getExtras();
      if (extras != null) {
        voucherNoText = getIntent().getExtras().getString("GenVouNum");
        isNew = false;
        // The header row is looked up by voucher number, escaped as an SQL literal. The form is
        // filled only if exactly one row matches; otherwise it stays blank, although isNew is
        // already false.
        Cursor cursor = db.rawQuery("select * from T41 where FIELD01 = " + DatabaseUtils.sqlEscapeString(voucherNoText) + " " );
        cursor.moveToFirst();
        if (cursor.getCount() == 1)
        {
          voucherDate=cursor.getString(cursor.getColumnIndexOrThrow("FIELD02"));
          currentAccId=cursor.getString(cursor.getColumnIndexOrThrow("FIELD04"));
          sourceCode=cursor.getString(cursor.getColumnIndexOrThrow("FIELD06"));
          prevAccId=cursor.getString(cursor.getColumnIndexOrThrow("FIELD05"));
          sourceRef=cursor.getString(cursor.getColumnIndexOrThrow("FIELD07"));
          voucherNo=cursor.getString(cursor.getColumnIndexOrThrow("FIELD12"));
          docNo=cursor.getString(cursor.getColumnIndexOrThrow("FIELD10"));
          docDate=cursor.getString(cursor.getColumnIndexOrThrow("FIELD11"));
          narration=cursor.getString(cursor.getColumnIndexOrThrow("FIELD15"));;
          // Totals come from the stored header, not from a sum of the loaded lines; later
          // additions and removals adjust these stored figures.
          totalCredit = cursor.getDouble(cursor.getColumnIndex("FIELD06"));
          totalDebit = cursor.getDouble(cursor.getColumnIndex("FIELD07"));
          voucherDateIso=voucherDate;
          docDateIso = docDate;
          // A date that fails to parse leaves that button showing today's date, and loading
          // carries on.
          try {
            voucherDateButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(voucherDate)));
            docDateButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(docDate)));
          } catch (ParseException e) {
            e.printStackTrace();
          }
          docNoInput.setText(docNo);
          narrationInput.setText(narration);

          // Each line is joined to AccountMaster to get the account name and is turned into the
          // same accid, accname, crdb and amt map that addEntry builds, so loaded rows and new
          // rows are handled alike.
          Cursor cursor2 =db.rawQuery("Select T01.*,AccountMaster.FIELD02 from T01 inner join AccountMaster on T01.FIELD03 = AccountMaster.FIELD01 where T01.FIELD01 = " + DatabaseUtils.sqlEscapeString(voucherNoText));
          cursor2.moveToFirst();
          while (!cursor2.isAfterLast())
          {
            HashMap<String,String> map = new HashMap<>();
            map.put("accid",cursor2.getString(cursor2.getColumnIndex("FIELD03")));
            map.put("accname",cursor2.getString(cursor2.getColumnIndex("AccountMaster.FIELD02")));
            map.put("crdb",cursor2.getString(cursor2.getColumnIndex("FIELD06")));
            map.put("amt",String.valueOf(cursor2.getDouble(cursor2.getColumnIndex("FIELD05"))));

            crTotalView.setText(String.valueOf(totalCredit));
            dbTotalView.setText(String.valueOf(totalDebit));

            entries.add(new LedgerRow(map));
            entryAdapter.notifyDataSetChanged();
            cursor2.moveToNext();
          }
        }

      }
    }
    catch (Exception e)
    {
      // Any failure during setup is only shown as a toast; the activity stays open with whatever
      // was filled in by then.
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Ids 999 and 998 match setDate. Dialogs opened with showDialog are created once per id and
    // then reused, so the starting day is read only the first time each picker opens.
    if (id == 999) {
      return new DatePickerDialog(this, dateSetListener, pickerYear, pickerMonth,
          pickerDay);
    }
    else if (id == 998) {
      return new DatePickerDialog(this, dateSetListener, docYear, docMonth,
          docDay);
    }
    return null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_save, menu);
    return true;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // Each spinner row is a map from showAmountDialog: crdbcode "1" gives "C", "2" gives "D", and
    // "0" (the select prompt) gives "", which addEntry adds to neither total.
    HashMap<String,String> item = (HashMap<String,String>)adapterView.getAdapter().getItem(position);
    crdbCode = item.get("crdbcode").equals("1")?"C":item.get("crdbcode").equals("2")?"D":"";
  }

  /**
   * Builds the dd-MM-yyyy text for the button and the yyyy-MM-dd text for saving from the same
   * three numbers; for example, day 5 and month 3 give 05-03-<year> and <year>-03-05. The date is
   * checked with LicenseManager.isDateInRange first; if it is out of range, a message is shown and
   * neither value changes.
   */
  final void applyDate(int year, int month, int day) {
    try {
      if ("VOUDATE".equals(dateTarget)) {
        String d = String.format("%02d", day) + "-"
            + String.format("%02d", month) + "-" + year;
        if(!LicenseManager.isDateInRange(AppConfig.dbDateFormat.format(AppConfig.displayDateFormat.parse(d)))){
          Toast.makeText(this,getString(R.string.msg_dtrange),Toast.LENGTH_SHORT).show();
          return;
        }
        voucherDateButton.setText(d);
        voucherDateIso = year + "-"+ String.format("%02d", month) + "-"	+ String.format("%02d", day);
      } else {
        String d = String.format("%02d", day) + "-"
            + String.format("%02d", month) + "-" + year;
        if(!LicenseManager.isDateInRange(AppConfig.dbDateFormat.format(AppConfig.displayDateFormat.parse(d)))){
          Toast.makeText(this,getString(R.string.msg_dtrange),Toast.LENGTH_SHORT).show();
          return;
        }
        docDateButton.setText(d);
        docDateIso = year + "-"	+ String.format("%02d", month) + "-"	+ String.format("%02d", day);
      }
    } catch (Exception e) {
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // No break follows, so after saving the item still goes on to the superclass handler.
      case R.id.action_save:
        saveVoucher();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Reads every AccountMaster row into accountRows as accname and accid. The adapter binds only
   * accname to the row view, while accid travels in the map for the click listeners. The same
   * adapter also feeds the list in addAccount.
   */
  private void loadAccounts()
  {
    try
    {
      java.util.HashMap<String, String>  hashMap;
      Cursor mycursor = db.rawQuery("Select * from AccountMaster");
      mycursor.moveToFirst();
      accountRows.clear();
      while(!mycursor.isAfterLast())
      {
        hashMap=new java.util.HashMap<String,String>();
        hashMap.put("accname", mycursor.getString(mycursor.getColumnIndex("FIELD02")));
        hashMap.put("accid", mycursor.getString(mycursor.getColumnIndex("FIELD01")));//sets the ID column
        accountRows.add(hashMap);
        mycursor.moveToNext();
      }
      String[] from = new String[] {"accname","accid"};
      int[] to = new int[] { R.id.catname };
      accountAdapter=new SimpleAdapter(getBaseContext(), accountRows, R.layout.row_category_list, from, to);
      accountInput.setAdapter(accountAdapter);
      // A threshold of 1 shows suggestions from the first typed character.
      accountInput.setThreshold(1);
      accountInput.setOnItemClickListener(new AccountItemClickListener(this));
    }
    catch(Exception ex)
    {
      Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  public void setDate(View view) {

    // Any view other than the voucher date button is treated as the document date button.
    if (view.getId() == voucherDateButton.getId())
    {
      dateTarget="VOUDATE";
      showDialog(999);
    }
    else
    {
      dateTarget = "DOCDATE";
      showDialog(998);
    }
  }

  /**
   * Asks for the side and amount of one row for the account in accountName. Spinner order matters:
   * select is at 0, credit at 1 and debit at 2, and later setSelection calls override earlier
   * ones. So a new voucher defaults to credit, an unbalanced voucher proposes the balancing side,
   * and an edited row shows its own values last.
   */
  final void showAmountDialog()
  {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(accountName);
    LinearLayout ll=new LinearLayout(this);
    ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    ll.setOrientation(LinearLayout.VERTICAL);

    TextView crdbLabel = new TextView(this);
    crdbLabel.setText(getString(R.string.label_selcrdb));
    ll.addView(crdbLabel);
    final Spinner crdb=new Spinner(this);
    crdbRows.clear();
    HashMap<String,String> select= new HashMap<String,String>();
    select.put("crdbname", getString(R.string.spin_sel));
    select.put("crdbcode", "0");
    crdbRows.add(select);

    HashMap<String,String> credit= new HashMap<String,String>();
    credit.put("crdbname", getString(R.string.credit));
    credit.put("crdbcode", "1");
    crdbRows.add(credit);

    HashMap<String,String> debit= new HashMap<String,String>();
    debit.put("crdbname", getString(R.string.debit));
    debit.put("crdbcode", "2");
    crdbRows.add(debit);

    String[] from = new String[] {"crdbname","crdbcode"};
    int[] to = new int[] { android.R.id.text1 };
    crdbAdapter=new SimpleAdapter(getBaseContext(), crdbRows, android.R.layout.simple_list_item_2, from, to);
    crdbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    crdb.setPrompt(getString(R.string.spin_sel));
    crdb.setAdapter(crdbAdapter);
    crdb.setOnItemSelectedListener(this);
    ll.addView(crdb);

    TextView amountLabel = new TextView(this);
    amountLabel.setText(getString(R.string.msg_enteramt));
    ll.addView(amountLabel);
    amountInput = new EditText(this);
    if ( isNew)
      crdb.setSelection( 1);
    // propose the amount and side that balance the voucher
    if(!AppConfig.numberFormat.format(totalCredit).equals(AppConfig.numberFormat.format(totalDebit)))
    {
      // Totals are compared after formatting, so tiny double errors do not count as a difference.
      // For example, credit 150 and debit 100 give 50; because it is positive, debit is chosen
      // with amount 50.0, which would bring both totals to 150.
      balanceDiff = totalCredit - totalDebit;
      if (balanceDiff > 0)
        crdb.setSelection(2);
      else
        crdb.setSelection(1);
      amountInput.setText(String.valueOf(Math.abs(balanceDiff)));
    }
    // TYPE_NULL keeps the soft keyboard away; the amount is filled through CalcLaunchListener and
    // the result path in onActivityResult.
    amountInput.setInputType(InputType.TYPE_NULL);
    amountInput.setOnClickListener(new CalcLaunchListener(this));
      if(hasAmount){

        String amount= selectedEntry.get("amt");
        if(selectedEntry.get("crdb").equals("C")){

          crdb.setSelection(1);
        }
        else
        {
          crdb.setSelection(2);
        }
        amountInput.setText(amount);
      }
     ll.addView(amountInput);

    builder.setView(ll);
    builder.setPositiveButton(getString(R.string.msg_ok), new NoopJournalDialogListener(this));
    builder.setNegativeButton(getString(R.string.msg_cancel), new AmountDialogCancelListener(this));
    AlertDialog alertDialog = builder.create();
    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    alertDialog.show();
    // Setting the button's own click listener after show replaces the dialog's default handling,
    // which would dismiss it, so AmountDialogButtonListener decides whether the dialog closes.
    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AmountDialogButtonListener(this, alertDialog));


  }

  /**
   * Appends a row built from selectedAccId, accountName, crdbCode and selectedAmount, adds the
   * amount to the matching total and scrolls the list to its end. When the side is "C" or "D",
   * selectedAmount must parse as a number or Double.valueOf throws. The total labels are not
   * refreshed here.
   */
  public void addEntry()
  {
    HashMap<String,String> map = new HashMap<>();
    map.put("accid",selectedAccId);
    map.put("accname",accountName);
    map.put("crdb",crdbCode);
    map.put("amt",selectedAmount);


    if(crdbCode=="C")
      totalCredit = totalCredit + Double.valueOf(selectedAmount);
    else if(crdbCode=="D")
      totalDebit = totalDebit + Double.valueOf(selectedAmount);
    entries.add(new LedgerRow(map));
    entryAdapter.notifyDataSetChanged();
    entryList.setSelection(entryAdapter.getCount());
  }

  public void setupEntryList()
  {
    String[] from = new String[] { "accname", "credit", "debit"};
    int[] to = new int[] { R.id.txtaccnm, R.id.txtcredit, R.id.txtdebit };
    entryAdapter = new JournalEntryAdapter(this, entries);
    entryList = (ListView)findViewById(R.id.listItem);
    // entries is shared with the adapter, so later changes to the list appear after
    // notifyDataSetChanged.
    entryList.setAdapter(entryAdapter);
    entryList.setOnItemClickListener(new AddJournalItemClickListener(this));
  }

  /**
   * Opens a dialog with a search box over the same account adapter as the autocomplete field; the
   * query listener gets this activity, and the pick listener also gets the dialog.
   */
  public void addAccount(View view) {
    getLayoutInflater();
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    final LinearLayout ll=new LinearLayout(this);
    LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setLayoutParams(layout);
    ll.setGravity(Gravity.CLIP_VERTICAL);
    ll.setPadding(2, 2, 2, 2);
    accountList = new ListView(this);
    LinearLayout.LayoutParams listLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    listLayout.bottomMargin = 5;

    SearchManager searchManager =  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    SearchView searchView = new SearchView(this);
    searchView.setQueryHint("Search");
    try {
      // A failure to get the searchable info is ignored; the search box still passes text to its
      // own listener.
      searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    } catch (Exception ex) {
      ex.getMessage();
    }
    searchView.setIconifiedByDefault(false);
    searchView.setOnQueryTextListener(new JournalSearchQueryListener(this));



ll.addView(searchView);
      ll.addView(accountList, listLayout);
      accountList.setAdapter(accountAdapter);

    alert.setView(ll);
    alert.setCancelable(true);
    final AlertDialog a= alert.create();

    accountList.setOnItemClickListener(new AccountPickListener(this, a));

    try
    {
      a.show();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * When there are no rows, or the totals differ, only a toast is shown and nothing is written.
   */
  public void saveVoucher()
  {

    try
    {

    if (entries.size() != 0)
    {
      // The voucher is saved only when both totals are equal in the amount format, as the
      // summed doubles of 0.1 and 0.2 differ from 0.3. Otherwise nothing is written.
      if(!AppConfig.numberFormat.format(totalCredit).equals(AppConfig.numberFormat.format(totalDebit)))
      {
        Toast.makeText(this, getString(R.string.msg_crdbanmt),  Toast.LENGTH_SHORT).show();
        return;
      }

      // The voucher date text is parsed and reformatted here, but the inserts below use
      // voucherDateIso and docDateIso, not voucherDate or docDate.
      voucherDate  = AppConfig.dbDateFormat.format(AppConfig.dbDateFormat.parse(voucherDateButton.getText().toString().trim()));
      docNo = docNoInput.getText().toString().trim();
      docDate = docDateButton.getText().toString().trim();
      String entryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
      // A voucher number is taken only when none is held, so an edited voucher keeps its loaded
      // number; the counter moves on through updateCounter only after the writes.
      if(voucherNo==null||voucherNo.isEmpty()) {
        LicenseManager.myContext = this;
        voucherNo = String.valueOf(LicenseManager.nextVoucherNumber("JR", "TB"));
      }
        narration = narrationInput.getText().toString().trim();
      // A new voucher gets the key "JR" followed by ten digits from randomDigits; an edited one
      // keeps the key it was loaded with.
      if(isNew)
      voucherNoText = "JR"+new BillPrinter( addjournalentry.this).randomDigits(10);
        if(voucherDate.isEmpty())
          voucherDate = entryDate;
      BillPrinter print = new BillPrinter(this);
      // In edit mode, updateBalances runs with true before the old header and lines are deleted,
      // and with false after the new ones are written, so the old rows are replaced rather than
      // added to.
      if(!isNew)
      {
        print.updateBalances(voucherNoText, true);
        db.executeWrite("delete from T41 where FIELD01 = " + DatabaseUtils.sqlEscapeString(voucherNoText));
        db.executeWrite("delete from T01 where FIELD01 = " + DatabaseUtils.sqlEscapeString(voucherNoText));
      }

        String fromAcc = "";

        // each row is paired with the next row's account; the last row with the first one
        for (int i = 0; i < entries.size(); i++)
        {

          // With rows for accounts A, B and C, row A is stored with A then B, row B with B then C,
          // and row C with C then A. After the loop, prevAccId holds the last row's account and
          // currentAccId the first, which the header insert below uses.
          HashMap<String,String> entry = ((LedgerRow)entryList.getAdapter().getItem(i)).values;
          currentAccId = entry.get("accid");
          if(i==0)
            fromAcc = currentAccId;
        prevAccId = currentAccId;


          if (i < entries.size()-1)
            currentAccId = ((LedgerRow)entryList.getAdapter().getItem(i+1)).values.get("accid");
          else
            currentAccId = fromAcc;


        String crdb = entry.get("crdb");
        String amt = entry.get("amt");

        // The key is escaped as an SQL literal and single quotes in the document number and
        // narration are doubled; the other values go in as held.
        String cmd = "Insert into T01 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,FIELD09,FIELD11,FIELD12,FIELD15," +
                "FIELD16,FIELD20,FIELD21,FIELD22,FIELD25,FIELD26,FIELD75)VALUES(" +
                DatabaseUtils.sqlEscapeString(voucherNoText) + ",'" + voucherDateIso + "','" +prevAccId+ "','"+currentAccId+ "','" + amt + "','" + crdb + "'," + "'2','2'," +
                "'" + voucherNo + "','" + docNo.replace("'", "''") + "','" + docDateIso + "',  'N','PR','','" + narration.replace("'", "''") + "','','')";

        db.executeWrite(cmd);

      }

      // The header stores the credit total in FIELD06 and the debit total in FIELD07, the same
      // columns onCreate reads the totals back from.
      String cmd2 = "Insert into T41 (FIELD01 ,FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06,FIELD07 ,tottax ,totdiscount,FIELD08 ,FIELD09 ,FIELD10 ,FIELD11,FIELD12 ,FIELD13 ,FIELD14,FIELD15 ," +
              "FIELD16 ,FIELD17 ,FIELD18 ,FIELD20 ,FIELD21,FIELD22 ,FIELD23 ,FIELD30 ,FIELD31 ,FIELD32 ,FIELD33" +
              " ,FIELD51,FIELD70 ,FIELD71 ,FIELD72 ,FIELD75 ,FIELD80 ,FIELD99 ) Values (" + DatabaseUtils.sqlEscapeString(voucherNoText) + ",'" + voucherDateIso + "','2','" + currentAccId + "','" + prevAccId
              + "','" + totalCredit + "','" + totalDebit + "','','','','','" + docNo.replace("'", "''") + "','" + docDateIso + "','" + voucherNo + "','0',''," +
              "'" + narration.replace("'", "''") + "','J','','','','','','','','','','','','','','','','','')";
      db.executeWrite(cmd2);

      // An exception before this point goes to the catch toast, so the activity stays open and the
      // task below is not started.
      print.updateBalances(voucherNoText, false );
      LicenseManager.updateCounter("JR", "TB");
      entryAdapter.notifyDataSetChanged();
        new SaveVoucherTask().execute();
   }
   else
    {
      Toast.makeText(this, getString(R.string.msg_makeentry), Toast.LENGTH_SHORT).show();
    }
    }
    catch(Exception E)
    {
      Toast.makeText(this, E.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Runs after a save: the progress dialog appears on the UI thread, the printer connection is
   * made in the background, and the chosen output and the closing of the activity happen back on
   * the UI thread.
   */
  private class SaveVoucherTask extends AsyncTask<Void, Void, Void>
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
      catch (Exception ex)
      {
        Toast.makeText(addjournalentry.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }


    @Override
    protected Void doInBackground(Void... voids)
    {
      try
      {
        // A printer connection is made only when AppConfig.isCurrencyPrefix is set and the default
        // action is 1. Printer types "1" and "2" connect with this activity as
        // UsbConnectionService.appContext; other types connect only when fromDate is non-empty,
        // isDemoMode is false and Bluetooth is on; otherwise, if isDemoMode is already true,
        // finishPrinting is called. The result is kept in AppConfig.isDemoMode, which
        // onPostExecute reads.
        if(AppConfig.isCurrencyPrefix&&AppConfig.defaultJournalAction==1)
        {
          if(AppConfig.printerType.equals("1")||AppConfig.printerType.equals("2"))
          {
            UsbConnectionService.appContext = addjournalentry.this;
            AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();

          }
          else if(!AppConfig.fromDate.isEmpty()&&!AppConfig.isDemoMode&&LicenseManager.isBluetoothEnabled())
            AppConfig.isDemoMode = AppConfig.databaseHelper.connectPrinter();
          else if(AppConfig.isDemoMode) {
            AppConfig.databaseHelper.finishPrinting();}
        }
      }
      catch (final Exception ex)
      {
        // this runs in the background task, and a toast needs the UI thread
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(addjournalentry.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
          }
        });
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
      try
      {
        // Action 1 prints (a report when isCurrencyPrefix is set and the connection succeeded, a
        // document when isCurrencyPrefix is not set), 2 makes a PDF, 3 shares and 4 sends a
        // message.
        if(AppConfig.defaultJournalAction==1){
        if (AppConfig.isCurrencyPrefix){
          if(AppConfig.isDemoMode&&!voucherNoText.isEmpty())
            AppConfig.databaseHelper.printReport(voucherNoText,"JR");
          else
            Toast.makeText(addjournalentry.this, getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
        }
        else
          AppConfig.databaseHelper.printDocument(voucherNoText, "P");
      }
        else if(AppConfig.defaultJournalAction==2)
            AppConfig.databaseHelper.createVoucherPdf(voucherNoText, "V");
        else if(AppConfig.defaultJournalAction==3)
            AppConfig.databaseHelper.shareVoucher(voucherNoText);
        else if(AppConfig.defaultJournalAction==4)
        {
          if(!printPath.isEmpty())
            AppConfig.databaseHelper.sendVoucherMessage(printPath,"JR",voucherNoText);
          else
            askMobileNumber();

        }

        progressDialog.dismiss();
        // With action 4 the activity stays open, since askMobileNumber may still be showing; every
        // other action returns RESULT_OK with lsaved true to the caller and closes.
        if(AppConfig.defaultJournalAction!=4) {
          Intent data = new Intent();
          data.putExtra("lsaved", true);
          setResult(RESULT_OK, data);
          finish();
        }
      }
      catch (Exception ex)
      {
        Toast.makeText(addjournalentry.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Shows a number prompt that can't be dismissed by tapping outside; SaveJournalClickListener
   * receives the field to read from, and JournalCancelClickListener handles cancel.
   */
  private void askMobileNumber()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.msg_entermobile));
    builder.setCancelable(false);
    final EditText input = new EditText(this);
    input.setText("");
    input.setInputType(InputType.TYPE_CLASS_NUMBER);
    builder.setView(input);
    builder.setPositiveButton(getString(R.string.msg_ok), new SaveJournalClickListener(this, input));
    builder.setNegativeButton(getString(R.string.msg_cancel), new JournalCancelClickListener(this));
    builder.show();
  }

}
