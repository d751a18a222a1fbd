/*
 * Lets the user type one message and send it by SMS to every checked account among the
 * AccountMaster rows whose FIELD07 is 'PR'. loadAccounts refills the shared accounts list that
 * AccountListAdapter displays, so each filter button only changes the static filterMode, reloads
 * and notifies the adapter. The send action walks the adapter's items and fills the two template
 * tags when useTemplateTags is set. It then passes each checked account's mobile number and text
 * to sendSms. A dialog lists stored SmsMaster texts to pick from, and saveclick stores the current
 * text there.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ListSMS extends AppCompatActivity {
    EditText messageText;
    ListView accountList;
    AccountListAdapter accountAdapter;
    DatabaseHelper db;
    Cursor accountCursor;
    ArrayList accounts;
    /**
     * Static, so the last chosen filter ("ALL", "PAY" or "REC") is shared by every instance and
     * still applies when the activity is created again in the same process; onCreate loads with it
     * and does not reset it.
     */
    private static String filterMode = "ALL";
    List<HashMap<String, String>> templates;
    ListView templateList;
    String unusedTextA, unusedTextB, unusedTextC;
    String[][] reportColumns;
    LinearLayout optionLayout;
    CheckBox selectAllBox;
    public static String ledgerMode = "L";
    SimpleAdapter templateAdapter;
    Cursor templateCursor;
    AlertDialog templateDialog;
    /**
     * Checked at two points: onCreate uses it to prefill the message with the balance and date
     * tags, and sendMessages uses it to decide whether to replace those tags for each account.
     */
    public static boolean useTemplateTags;
    private Toolbar toolbar;

    /**
     * Allocates the 2-by-8 column table and the template list up front; the views, db and accounts
     * are only set in onCreate, so no method that touches them can run before it.
     */
    public ListSMS()
    {
        unusedTextA = "";
        unusedTextB = "";
        unusedTextC = "";

        reportColumns = new String[2][8];
        templates = new ArrayList<HashMap<String, String>>();
    }

    private void handleSearchIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchQuery = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * Rebuilds accounts from AccountMaster for the current filterMode. The list is cleared and
     * refilled in place because the adapter holds this same list object, so callers must call
     * notifyDataSetChanged afterwards.
     */
    private void loadAccounts() {
        String query = " where FIELD07 = 'PR'";
        // "ALL", or any value that matches no case, keeps only the 'PR' condition. "PAY" keeps
        // rows with FIELD99 above zero and "REC" keeps rows below zero, so a zero balance appears
        // only under "ALL".
        switch (filterMode) {
            case "REC":
                query += " and FIELD99 < 0";
                break;
            case "PAY":
                query += " and FIELD99 > 0";
                break;
        }
        // For "PAY" this yields Select * from AccountMaster where FIELD07 = 'PR' and FIELD99 > 0
        // order by UPPER(FIELD02) ASC, which sorts names without regard to case.
        accountCursor = db.rawQuery("Select * from AccountMaster" +
                query + " order by UPPER(FIELD02) ASC");
        accounts.clear();
        accountCursor.moveToFirst();
        // Iterates by row count after moveToFirst, so an empty result adds nothing;
        // getColumnIndexOrThrow throws if a named column is absent from the result.
        for (int i = 0; i < accountCursor.getCount(); i++) {
            AccountItem account = new AccountItem();

            account.setCode(accountCursor.getString(accountCursor.getColumnIndexOrThrow("FIELD01")));
            account.setName(accountCursor.getString(accountCursor.getColumnIndexOrThrow("FIELD02")));
            account.setCity(accountCursor.getString(accountCursor.getColumnIndexOrThrow("FIELD17")));
            account.setArea(accountCursor.getString(accountCursor.getColumnIndexOrThrow("FIELD19")));
            account.setMobile(accountCursor.getString(accountCursor.getColumnIndexOrThrow("MOBILE")));
            account.setBalance(accountCursor.getString(accountCursor.getColumnIndexOrThrow("FIELD99")));
            account.setDefaultFlag(accountCursor.getString(accountCursor.getColumnIndexOrThrow("ldefault")));
            // Every reload starts all accounts unchecked, so switching filters drops earlier
            // selections.
            account.setSelected(false);
            accounts.add(account);
            accountCursor.moveToNext();
        }
    }

    /**
     * Fills the two report column descriptions, loads the accounts, then binds the adapter;
     * loading first means the adapter starts with the rows of the current filter.
     */
    private void setupAccountList() {
        // Row 0 describes the account name column FIELD02. Row 1 describes the FIELD99 amount
        // column, marked NUMERIC and right aligned.
        reportColumns[0][0] = "FIELD02";
        reportColumns[0][1] = "5";
        reportColumns[0][2] = getString(R.string.account);
        reportColumns[0][3] = "LEFT";
        reportColumns[0][4] = "";
        reportColumns[0][5] = "";
        reportColumns[0][6] = "";
        reportColumns[0][7] = "";

        reportColumns[1][0] = "FIELD99";
        reportColumns[1][1] = "2";
        reportColumns[1][2] = getString(R.string.amount);
        reportColumns[1][3] = "RIGHT";
        reportColumns[1][4] = "";
        reportColumns[1][5] = "NUMERIC";
        reportColumns[1][6] = "YES";
        reportColumns[1][7] = "YES";

        loadAccounts();

        Resources res = getResources();
        // The adapter receives the same accounts list that loadAccounts clears and refills, which
        // is what lets the filter buttons refresh it with notifyDataSetChanged alone.
        accountAdapter = new AccountListAdapter(ListSMS.this, accounts, res);
        accountList.setAdapter(accountAdapter);

        accountList.setOnItemClickListener(new ListSmsItemClickListener(this));
    }

    /**
     * Sends one SMS per checked account; with an empty message it only shows a prompt and sends
     * nothing.
     */
    private void sendMessages() {
        if (messageText.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_entermsg), Toast.LENGTH_SHORT).show();

            return;
        }

        AccountItem account;
        // Reads the selection from the adapter's items, which are the objects in accounts, so only
        // checked rows of the current filter are sent.
        for (int i = 0; i < accountAdapter.getCount(); i++) {
            account = accountAdapter.getItem(i);

            if (account.isSelected()) {
                // The raw text is read again for each account so every replacement starts from the
                // tagged text, not from the previous account's filled text. For example, "Due
                // <<Balance Amt.(Cummulative)>> on <<Report End Date>>" with a balance of "-250"
                // becomes "Due -250 on " followed by today's date in AppConfig.shortDateFormat.
                String smsText = messageText.getText().toString();
                if (useTemplateTags) {
                    // Fill the template placeholders with the account's balance and today's date
                    smsText = smsText.replace("<<Balance Amt.(Cummulative)>>", account.getBalance());
                    smsText = smsText.replace("<<Report End Date>>", AppConfig.shortDateFormat.format(new Date()));
                }
                sendSms(account.getMobile(), smsText);
            }
        }
    }

    /**
     * Sends smsText to phone through the default SmsManager with one sent and one delivery
     * PendingIntent. Any exception is shown as a toast and swallowed, so sendMessages goes on to
     * the next account.
     */
    public void sendSms(String phone, String smsText) {
        try {

            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);

            // The receivers listen for the same action strings that the two pending intents
            // broadcast, so the status the system reports for this message reaches
            // SmsSentStatusReceiver and SmsDeliveryStatusReceiver.
            registerReceiver(new SmsSentStatusReceiver(this), new IntentFilter("SMS_SENT"));
            registerReceiver(new SmsDeliveryStatusReceiver(this), new IntentFilter("SMS_DELIVERED"));


            SmsManager sm = SmsManager.getDefault();
            int length = sm.divideMessage(smsText).size();

            ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>(length);
            ArrayList<PendingIntent> deliveredPIs = new ArrayList<PendingIntent>(length);
            // The whole text goes in a single sendTextMessage call with the two intents created
            // above.
            sm.sendTextMessage(phone, null, smsText, sentPI, deliveredPI);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows all 'PR' accounts again; the filter is stored before the reload because loadAccounts
     * reads it.
     */
    public void allclick(View v) {
        filterMode = "ALL";
        loadAccounts();
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Loads every SmsMaster row, ordered by SmsCode, into templates and binds them to
     * templateList, which templateclick has to create first.
     */
    public void loadTemplates() {
        templateCursor = db.rawQuery("Select * from SmsMaster order by SmsCode");
        templateCursor.moveToFirst();
        templates.clear();
        // moveToFirst on an empty table leaves the cursor after the last row, so the loop is
        // skipped and the dialog list is empty.
        while (!templateCursor.isAfterLast()) {
            HashMap<String, String> smsText = new HashMap<String, String>();
            smsText.put("smsname", templateCursor.getString(templateCursor.getColumnIndex("Sms")));
            smsText.put("smscode", templateCursor.getString(templateCursor.getColumnIndex("SmsCode")));
            templates.add(smsText);
            templateCursor.moveToNext();
        }

        String[] from = {"smsname", "smscode"};
        // SimpleAdapter binds only as many keys as there are view ids, so only smsname is shown in
        // R.id.catname; smscode stays in each map but is not displayed.
        int[] to = {R.id.catname
        };

        templateAdapter = new SimpleAdapter(this.getBaseContext(), templates, R.layout.row_category_list, from, to);
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(new SmsTemplateClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_sendsms);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // db and accounts are created before setupAccountList, which needs both.
        db = new DatabaseHelper(this);
        optionLayout = (LinearLayout) findViewById(R.id.optionlayout);
        optionLayout.setVisibility(View.VISIBLE);

        messageText = (EditText) findViewById(R.id.txtSMSDet);
        selectAllBox = (CheckBox) findViewById(R.id.seleall);
        selectAllBox.setOnCheckedChangeListener(new ListSmsCheckedChangeListener(this));
        accountList = (ListView) findViewById(R.id.listviewsms);
        accounts = new ArrayList();

        // When template tags are on, the message box starts with the two tags that sendMessages
        // later replaces for each account.
        if (useTemplateTags) {
            messageText.setText(getString(R.string.smsstring1) + " <<Balance Amt.(Cummulative)>>" +
                    getString(R.string.smsstring2) + "<<Report End Date>>." +
                    getString(R.string.smsstring3));
        }

        setupAccountList();

        // Keeps the keyboard hidden when the screen opens, even though the message box is on it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sms, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        // A failure to attach searchable info is ignored, so the rest of the search view is still
        // set up.
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            ex.getMessage();
        }
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new ListSmsQueryListener(this));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    public void payclick(View v) {
        filterMode = "PAY";
        loadAccounts();
        accountAdapter.notifyDataSetChanged();
    }

    public void recclick(View v) {
        filterMode = "REC";
        loadAccounts();
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The save action sends the messages; storing the text as a template is done by
            // saveclick.
            case R.id.action_save:
                sendMessages();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Builds a cancelable dialog around a new ListView on each call. templateList is replaced
     * before loadTemplates runs, so the templates bind to the list inside this dialog.
     */
    public void templateclick(View v) {
        AlertDialog.Builder dialog1;

        LayoutInflater inflate = getLayoutInflater();

        dialog1 = new AlertDialog.Builder(ListSMS.this);
        dialog1.setTitle(getString(R.string.selmsg));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout lView = new LinearLayout(this);
        lView.setOrientation(LinearLayout.VERTICAL);
        lView.setLayoutParams(layoutParams);
        lView.setGravity(Gravity.CLIP_VERTICAL);
        lView.setPadding(2, 2, 2, 2);

        templateList = new ListView(this);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 5;
        lView.addView(templateList, layoutParams);

        loadTemplates();

        dialog1.setView(lView);
        dialog1.setCancelable(true);

        // The dialog is kept in templateDialog. An exception from show is printed, and the screen
        // stays as it was.
        templateDialog = dialog1.create();
        try {
            templateDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the typed text as a new SmsMaster row, or prompts for text when it is empty; either
     * way a toast reports the outcome. For example, Don't pay is written as Don''t pay inside the
     * literal.
     */
    public void saveclick(View v) {
        int msgId;
        if (messageText.getText().toString().isEmpty()) {
            msgId = R.string.msg_entermsg;
        } else {
            // Quotes are doubled so the message text stays a single SQL string literal
            db.executeWrite("Insert into SmsMaster (Sms) values('"
                    + messageText.getText().toString().replace("'", "''") + "')");
            msgId = R.string.msg_msgsave;
        }
        Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
    }
}
