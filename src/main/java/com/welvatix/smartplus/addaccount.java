/*
 * Android screen that creates a ledger account or edits an existing one, kept as a row of the
 * AccountMaster table through DatabaseHelper. onCreate binds the form, builds the credit/debit
 * list and, when intent extras name an account code, reads that row into the fields and
 * selections; it then fills the group, city, state and area spinners from their master tables,
 * each headed by a placeholder row with code "0". onItemSelected copies the chosen row's codes and
 * names into fields that saveAccount later writes, and onActivityResult fills fields from a picked
 * contact or from AppConfig.calculatorResult. The menu's save action validates the form, derives
 * signed opening and closing balances, then inserts or updates the row and closes the screen.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import androidx.appcompat.app.AppCompatActivity;

public class addaccount extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Copied from the chosen group row's acstatus value; "PR" shows the address block, and the
     * value is saved to FIELD07.
     */
    public String acStatus = "";
    /**
     * Copied from the chosen group row's effecton value and saved to FIELD04.
     */
    public String effectOn = "";
    String gstNo = "";
    public int randomLetter;
    public String pendingText = "";
    /**
     * True until onCreate finds intent extras; decides whether spinner loaders restore stored
     * codes, whether the name is checked for uniqueness, and whether choosing a group resets the
     * credit/debit side.
     */
    public boolean isNewAccount = true;
    List<HashMap<String, String>> crDbItems = new ArrayList<HashMap<String, String>>();
    /**
     * Code of the selected group, saved to FIELD05; in edit mode it starts as the stored value so
     * loadGroups can find its row.
     */
    String groupCode = "";
    /**
     * Code of the credit/debit row: "1" credit, "2" debit, "0" placeholder; empty until that
     * spinner reports a selection.
     */
    String crDbCode = "";
    String groupName = "";
    String groupBSide = "";
    List<HashMap<String, String>> groupItems = new ArrayList<HashMap<String, String>>();
    int cityPosition;
    int statePosition;
    int areaPosition;
    /**
     * Adapter position in the credit/debit spinner, equal to its code because the rows are built
     * in code order; starts at 1 (credit), and 0 blocks saving.
     */
    int crDbPosition = 1;
    int groupPosition;
    String registerCode = "";
    String panNo = "";
    String cityCode = "";
    String cityValue = "";
    List<HashMap<String, String>> cityItems = new ArrayList<HashMap<String, String>>();
    String stateCode = "";
    String stateValue = "";
    String stateCodeDisplay = "";
    List<HashMap<String, String>> stateItems = new ArrayList<HashMap<String, String>>();
    String areaCode = "";
    String areaName = "";
    List<HashMap<String, String>> areaItems = new ArrayList<HashMap<String, String>>();
    List<Map<String, String>> cachedRows = new ArrayList<Map<String, String>>();
    ArrayList<String> tempList = new ArrayList<String>();
    /**
     * Zero means saveAccount inserts a new row; any other value, read from the "_id" extra, makes
     * it update the row keyed by accountCode.
     */
    public int recordId = 0;
    public Random random;
    /**
     * The stored ldefault flag of an edited account; "0" locks the name and group fields.
     */
    public String ldefaultFlag = "";
    List<HashMap<String, String>> regTypeItems = new ArrayList<HashMap<String, String>>();
    SimpleAdapter crDbAdapter;
    SimpleAdapter groupAdapter;
    SimpleAdapter cityAdapter;
    SimpleAdapter stateAdapter;
    SimpleAdapter areaAdapter;
    SimpleAdapter regTypeAdapter;
    /**
     * Balances are held as strings and parsed with Double.valueOf only when saving, so a
     * non-numeric value fails there.
     */
    public String closingBalance;
    public String totalDebit;
    public String totalCredit;
    public String openingBalance;
    public String debitAmount;
    public String accountName;
    public String stateName;
    public String districtName;
    private Toolbar toolbar;
    public String address;
    public String pincode;
    public String mobile;
    public String website;
    public String cityName;
    public String email;
    public String accountCode;
    public String groupId;
    public String licence1Value;
    public String licence2Value;
    public String registerType;
    public Bundle intentExtras;
    public EditText nameEdit;
    public Spinner crDbSpinner;
    public Spinner citySpinner;
    public Spinner stateSpinner;
    public Spinner areaSpinner;
    public EditText addressEdit;
    public EditText pincodeEdit;
    public EditText openingBalanceEdit;
    public EditText mobileEdit;
    public EditText emailEdit;
    public EditText websiteEdit;
    public EditText tinEdit;
    public EditText panEdit;
    public Spinner groupSpinner;
    public Spinner regTypeSpinner;
    public EditText licence1Edit;
    public EditText licence2Edit;
    DatabaseHelper dbHelper;
    LinearLayout addressLayout;
    LinearLayout gstLayout;
    public EditText gstNoEdit;
    private Context appContext;

    /**
     * Makes an SQL string literal from any value: String.valueOf turns it into text, so a null
     * becomes the four letters null, and sqlEscapeString wraps it in single quotes while doubling
     * any quote inside, so Ram's Store becomes 'Ram''s Store'. Every value spliced into this
     * screen's SQL goes through here.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Validates the form, computes the balances and writes the account, then finishes the
     * activity; any exception on the way, such as a non-numeric opening balance, is shown as a
     * toast and leaves the screen open with its entries.
     */
    private void saveAccount() {

        try {

            // Trimming first makes a name of only spaces count as empty.
            if (nameEdit.getText().toString().trim().isEmpty()) {

                Toast.makeText(addaccount.this, getString(R.string.msg_enteraccnm), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only new accounts are checked against existing names, so renaming an edited account
            // skips this test.
            if (isNewAccount) {

                if (!LicenseManager.isAccountNameUnique(nameEdit.getText().toString().trim())) {
                    Toast.makeText(addaccount.this, getString(R.string.msg_enterdiffaccnm), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Position 0 is the placeholder row, so one of credit or debit must be chosen before
            // anything is written.
            if (crDbPosition == 0) {
                Toast.makeText(addaccount.this, "Select Opning Balance Credit Or Debit", Toast.LENGTH_SHORT).show();
                return;
            }

            // The FIELD80 amount is written as "0.0" on every save, replacing any value read in
            // onCreate.
            debitAmount = "0.0";

            // When the box is empty, openingBalance keeps its earlier value: "0" for a new
            // account, or the stored FIELD90 text when editing.
            if (!openingBalanceEdit.getText().toString().isEmpty()) {
                openingBalance = openingBalanceEdit.getText().toString().trim();
            }

            // Credit side keeps the typed sign: opening 500 with totals "0" and "0" gives closing
            // "500.0".
            if (crDbCode.equals("1")) {
                closingBalance = String.valueOf((Double.valueOf(openingBalance) + Double.valueOf(totalCredit)) - Double.valueOf(totalDebit));
            }

            if (crDbCode.equals("2")) {

                // Debit opening balances are stored as negative amounts
                if (!openingBalance.isEmpty()) {
                    // Math.abs then negation gives a negative amount whether the user typed 250 or
                    // -250; with totals "0" and "0" both opening and closing become "-250.0".
                    openingBalance = String.valueOf(-(Math.abs(Double.valueOf(openingBalance))));
                }

                closingBalance = String.valueOf((Double.valueOf(openingBalance) + Double.valueOf(totalCredit)) - Double.valueOf(totalDebit));
            }

            // Text fields are trimmed before saving; the PAN and GST numbers are stored as typed.
            String addressText = addressEdit.getText().toString().trim();

            String pincodeText = pincodeEdit.getText().toString().trim();

            String mobileText = mobileEdit.getText().toString().trim();

            String emailText = emailEdit.getText().toString().trim();

            String websiteText = websiteEdit.getText().toString().trim();

            String licence1Text = licence1Edit.getText().toString().trim();

            String licence2Text = licence2Edit.getText().toString().trim();

            String pan = panEdit.getText().toString();

            String gstNo = gstNoEdit.getText().toString();

            String cityval = citySpinner.getItemAtPosition(cityPosition).toString();

            String stateval = stateSpinner.getItemAtPosition(statePosition).toString();

            String areaval = areaSpinner.getItemAtPosition(areaPosition).toString();

            // recordId stays 0 for new accounts, so this branch inserts; edit mode takes the
            // update branch.
            if (recordId == 0) {

                // The values are positional and must stay aligned with the column list: columns
                // with no form input get '', and ldefault is written as '1', so accounts created
                // here are never locked by the ldefault check in onCreate.
                String SQL = "Insert into AccountMaster (FIELD01 , FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 ,FIELD11 ,FIELD12 ,FIELD13 ,FIELD14 ,FIELD15 ,FIELD16," +
                        " FIELD17 ,FIELD18 ,FIELD19 ,FIELD20 ,FIELD21 ,FIELD22," +
                        " FIELD31 ,FIELD32 ,FIELD33 ,FIELD34 ,FIELD51 , FIELD52," +
                        " FIELD80 ,FIELD90 ,FIELD97 ,FIELD98 ,FIELD99," +
                        "ADDRESS ,MOBILE ,PINCODE ,EMAIL ,WEBSITE," +
                        "ldefault,Licence1,Licence2,PanNo,GSTNo,RegisterType)" +
                        "VALUES " +
                        "(" + sqlText(accountCode) + "," +
                        sqlText(nameEdit.getText().toString().trim()) + "," +
                        "''," +
                        sqlText(effectOn) + "," +
                        sqlText(groupCode) + "," +
                        "''," +
                        sqlText(acStatus) + "," +
                        "''," +
                        "''," +
                        "''," +
                        "''," +
                        "''," +
                        "''," +
                        "''," +
                        "''," +
                        sqlText(cityCode) + "," +
                        sqlText(cityValue) + "," +
                        sqlText(areaCode) + "," +
                        sqlText(areaName) + "," +
                        "''," +
                        "''," +
                        "''," +
                        sqlText(tinEdit.getText()) + "," +
                        "''," +
                        "''," +
                        "''," +
                        sqlText(stateCode) + "," +
                        sqlText(stateValue) + "," +
                        sqlText(debitAmount) + "," +
                        sqlText(openingBalance) + "," +
                        sqlText(totalCredit) + "," +
                        sqlText(totalDebit) + "," +
                        sqlText(closingBalance) + "," +
                        sqlText(addressText) + "," +
                        sqlText(mobileText) + ","
                        + sqlText(pincodeText) + "," +
                        sqlText(emailText) + "," +
                        sqlText(websiteText) + ","
                        + "'1'," + sqlText(licence1Text) + ","
                        + sqlText(licence2Text) + ","
                        + sqlText(pan) + ","
                        + sqlText(gstNo) + ","
                        + sqlText(registerCode) + ")";

                dbHelper.executeWrite(SQL);

            } else {

                // Rewrites the editable columns of the row whose FIELD01 equals accountCode; the
                // key, ldefault and the columns filled with '' on insert are left untouched.
                String SQL = "UPDATE AccountMaster SET " +
                        "FIELD02 = " + sqlText(nameEdit.getText().toString().trim()) + "," +
                        "FIELD05=" + sqlText(groupCode) + "," +
                        "FIELD07=" + sqlText(acStatus) + "," +
                        "FIELD80=" + sqlText(debitAmount) + "," +
                        "FIELD90=" + sqlText(openingBalance) + "," +
                        "FIELD97=" + sqlText(totalCredit) + "," +
                        "FIELD98=" + sqlText(totalDebit) + "," +
                        "FIELD99=" + sqlText(closingBalance) + "," +
                        "ADDRESS=" + sqlText(addressText) + "," +
                        "FIELD52=" + sqlText(stateValue) + "," +
                        "FIELD17=" + sqlText(cityValue) + "," +
                        "FIELD16=" + sqlText(cityCode) + "," +
                        "FIELD51=" + sqlText(stateCode) + "," +
                        "FIELD18=" + sqlText(areaCode) + "," +
                        "FIELD19=" + sqlText(areaName) + "," +
                        "PINCODE=" + sqlText(pincodeText) + "," +
                        "MOBILE=" + sqlText(mobileText) + "," +
                        "EMAIL=" + sqlText(emailText) + "," +
                        "WEBSITE=" + sqlText(websiteText) + "," +
                        "FIELD31 = " + sqlText(tinEdit.getText()) + "," +
                        "FIELD04 = " + sqlText(effectOn) + "," +
                        "Licence1 = " + sqlText(licence1Text) + "," +
                        "Licence2 = " + sqlText(licence2Text) + "," +
                        "PanNo=" + sqlText(panEdit.getText().toString()) + "," +
                        "GSTNo=" + sqlText(gstNoEdit.getText().toString()) + "," +
                        "RegisterType=" + sqlText(registerCode) + " " +
                        "WHERE FIELD01 = " + sqlText(accountCode);

                dbHelper.executeWrite(SQL);
            }

            // Reached only after the write returned without throwing, so a failed save keeps the
            // form open.
            finish();
        } catch (Exception e){
            Toast.makeText(addaccount.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the area spinner from AreaMaster sorted by name, with a placeholder "0" row first; in
     * edit mode it also finds the row matching the stored areaCode and selects it.
     */
    public void loadAreas()   {

        Cursor regTypes = dbHelper.rawQuery("Select * from AreaMaster order by AreaName");

        // The cursor is moved to its first row and then stepped once per counted row, so an empty
        // table leaves only the placeholder.
        regTypes.moveToFirst();

        areaItems.clear();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("areaname", getString(R.string.label_selectarea));
        dataMap.put("areacode", "0");
        // The placeholder at index 0 shifts every table row one place down in the adapter.
        areaItems.add(dataMap);

        for (int i = 0; i < regTypes.getCount(); i++) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("areaname", regTypes.getString(regTypes.getColumnIndex("AreaName")));
            data.put("areacode", regTypes.getString(regTypes.getColumnIndex("AreaCode")));
            areaItems.add(data);

            // Cursor row i sits at adapter position i + 1 because of the placeholder: a match on
            // the third area (i = 2) selects position 3.
            if (!isNewAccount) {
                if (regTypes.getString(regTypes.getColumnIndex("AreaCode")).equals(areaCode)) {
                    areaPosition = i + 1;
                }
            }
            regTypes.moveToNext();
        }
        regTypes.close();

        String[] mapping = new String[] {"areaname","areacode"};
        // SimpleAdapter binds keys to views pairwise, and there is one target view, so only the
        // first key (the name) is displayed.
        int[] views = new int[] {android.R.id.text1};

        areaAdapter = new SimpleAdapter(getBaseContext(), areaItems,
                android.R.layout.simple_list_item_2, mapping, views);

        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt text is also how onItemSelected tells this spinner apart from the others.
        areaSpinner.setPrompt(getString(R.string.label_selectarea));
        areaSpinner.setAdapter(areaAdapter);

        // New accounts keep the placeholder selected, so the area saves as empty unless one is
        // chosen.
        if (!isNewAccount) {
            areaSpinner.setSelection(areaPosition);
        }

    }

    /**
     * Same pattern as loadAreas for CityMaster: placeholder first, rows sorted by CityName, and in
     * edit mode the row whose code equals cityCode is selected at its cursor index plus one.
     */
    public void loadCities() {

        Cursor regTypes = dbHelper.rawQuery("Select * from CityMaster order by CityName");

        regTypes.moveToFirst();

        cityItems.clear();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("cityname", getString(R.string.label_selectcity));
        dataMap.put("citycode", "0");
        cityItems.add(dataMap);

        for (int i = 0; i < regTypes.getCount(); i++) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("cityname", regTypes.getString(regTypes.getColumnIndex("CityName")));
            data.put("citycode", regTypes.getString(regTypes.getColumnIndex("CityCode")));
            cityItems.add(data);

            if (!isNewAccount) {
                if (regTypes.getString(regTypes.getColumnIndex("CityCode")).equals(cityCode)) {
                    cityPosition = i + 1;
                }
            }
            regTypes.moveToNext();
        }
        regTypes.close();

        String[] mapping = new String[] {"cityname","citycode"};
        int[] views = new int[] {android.R.id.text1};

        cityAdapter = new SimpleAdapter(getBaseContext(), cityItems,
                android.R.layout.simple_list_item_2, mapping, views);

        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setPrompt(getString(R.string.label_selectcity));
        citySpinner.setAdapter(cityAdapter);

        if (!isNewAccount) {
            citySpinner.setSelection(cityPosition);
        }

    }

    /**
     * Fills the group spinner from GroupMaster sorted by FIELD02, keeping each group's FIELD08,
     * FIELD06 and FIELD09 in its row so onItemSelected can copy the status, effect and balance
     * side without another query.
     */
    public void loadGroups() {

        Cursor groups = dbHelper.rawQuery("Select * from GroupMaster order by FIELD02");

        groups.moveToFirst();

        groupItems.clear();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("grpname", getString(R.string.label_selectgrp));
        dataMap.put("grpcode", "0");
        groupItems.add(dataMap);

        // Walks the cursor until it passes the last row; getPosition() + 1 accounts for the
        // placeholder row at index 0.
        while (!groups.isAfterLast()) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("grpname", groups.getString(groups.getColumnIndex("FIELD02")));
            data.put("grpcode", groups.getString(groups.getColumnIndex("FIELD01")));
            data.put("acstatus", groups.getString(groups.getColumnIndex("FIELD08")));
            data.put("effecton", groups.getString(groups.getColumnIndex("FIELD06")));
            data.put("bside", groups.getString(groups.getColumnIndex("FIELD09")));
            groupItems.add(data);

            if (!isNewAccount) {
                // Matches with contains rather than equals, and the last matching row wins because
                // later matches overwrite groupPosition.
                if (data.get("grpcode").contains(groupCode)) {
                    groupPosition = groups.getPosition() + 1;
                }
            }

            // New accounts default to group G0000009
            if(isNewAccount) {

                // For a new account the row whose code contains G0000009 becomes the default
                // selection.
                if (data.get("grpcode").contains("G0000009")) {
                    groupPosition = groups.getPosition() + 1;
                }


            }

            groups.moveToNext();
        }
        groups.close();

        String[] mapping = new String[] {"grpname","grpcode"};
        int[] views = new int[] {android.R.id.text1};


        groupAdapter = new SimpleAdapter(getBaseContext(), groupItems,
                android.R.layout.simple_list_item_2, mapping, views);

        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setPrompt(getString(R.string.label_selectgrp));
        groupSpinner.setAdapter(groupAdapter);
        // Selected for new and edited accounts alike; when no row matched, groupPosition is still
        // 0, the placeholder.
        groupSpinner.setSelection(groupPosition);

    }

    /**
     * Same pattern as loadAreas for StateMaster, also keeping StateCodeDis in each row so
     * onItemSelected can read it; it is not displayed because only the first key has a view.
     */
    public void loadStates() {

        Cursor regTypes = dbHelper.rawQuery("Select * from StateMaster order by StateName");

        regTypes.moveToFirst();

        stateItems.clear();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("statename", getString(R.string.label_selectstate));
        dataMap.put("statecode", "0");
        stateItems.add(dataMap);

        for (int i = 0; i < regTypes.getCount(); i++) {

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("statename", regTypes.getString(regTypes.getColumnIndex("StateName")));
            data.put("statecodedisplay", regTypes.getString(regTypes.getColumnIndex("StateCodeDis")));
            data.put("statecode", regTypes.getString(regTypes.getColumnIndex("StateCode")));
            stateItems.add(data);

            if (!isNewAccount) {
                if (regTypes.getString(regTypes.getColumnIndex("StateCode")).equals(stateCode)) {
                    statePosition = i + 1;
                }
            }
            regTypes.moveToNext();
        }
        regTypes.close();

        String[] mapping = new String[] {"statename","statecodedisplay","statecode"};
        int[] views = new int[] {android.R.id.text1};

        stateAdapter = new SimpleAdapter(getBaseContext(), stateItems,
                android.R.layout.simple_list_item_2, mapping, views);

        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setPrompt(getString(R.string.label_selectstate));
        stateSpinner.setAdapter(stateAdapter);

        if (!isNewAccount) {
            stateSpinner.setSelection(statePosition);
        }
        // In admin mode a new account starts on adapter position 12, counted with the placeholder
        // at 0.
        if(AppConfig.isAdminMode && isNewAccount) {

            statePosition=12;
            stateSpinner.setSelection(statePosition);
        }

    }

    /**
     * Request 1 returns a picked contact. Requests 11–13 return values from the input screen
     * through AppConfig.calculatorResult.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Request 1 copies a contact's name, first phone number and first email into the form;
        // requests 11, 12 and 13 fill the opening balance, mobile and pincode fields from
        // AppConfig.calculatorResult.
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {

            // Contact picked from the address book
            case (1):

                if (resultCode == RESULT_OK) {


                    Uri contactData = data.getData();

                    try {
                        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                        // The picked contact URI yields one row holding the contact id and whether
                        // it has a phone number.
                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                            // Phone and email lookups both run only when the contact reports a
                            // phone number, so a contact with only an email fills nothing.
                            if (hasPhone.equalsIgnoreCase("1")) {
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
                                phones.moveToFirst();

                                if (phones.getCount() > 0) {

                                    // data1 is the data column of the contacts data rows, here the
                                    // number; only the first matching phone row is read.
                                    String cNumber = phones.getString(phones.getColumnIndex("data1"));

                                    String accountname = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                    nameEdit.setText(accountname);

                                    mobileEdit.setText(cNumber);

                                    Toast.makeText(getApplicationContext(), cNumber, Toast.LENGTH_SHORT).show();
                                }
                                phones.close();

                                // The email query uses the same contact id; the first address
                                // found replaces the email field.
                                Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {id}, null);
                                emails.moveToFirst();

                                if (emails.getCount() > 0) {

                                    String emailaddress = emails.getString(emails.getColumnIndex("data1"));

                                    emailEdit.setText(emailaddress);

                                }
                                emails.close();
                            }
                        }
                        cursor.close();

                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                }

                break;

            // Values entered on the input screen come back through AppConfig.calculatorResult
            case (11):

                // An empty shared result means nothing was entered, and the field is left alone.
                if (!AppConfig.calculatorResult.equals("")) {

                    openingBalanceEdit.setText("" + AppConfig.calculatorResult);
                    // The shared result is cleared after use so a later request does not pick up
                    // the same value again.
                    AppConfig.calculatorResult = "";
                    // Focus moves on to the next field after the value is set.
                    tinEdit.requestFocus();

                } else {
                    break;
                }

                break;

            case (12):

                // Same handling as request 11, filling the mobile field and then moving to email.
                if (!AppConfig.calculatorResult.equals("")) {

                    mobileEdit.setText("" + AppConfig.calculatorResult);
                    AppConfig.calculatorResult = "";
                    emailEdit.requestFocus();

                } else {
                    break;
                }

                break;

            case (13):

                // Same handling as request 11, filling the pincode field and then moving to
                // website.
                if (!AppConfig.calculatorResult.equals("")) {

                    pincodeEdit.setText("" + AppConfig.calculatorResult);
                    AppConfig.calculatorResult = "";
                    websiteEdit.requestFocus();

                } else {
                    break;
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before the credit/debit list is built, the
        // intent extras must be read before the spinner loaders run so they can restore stored
        // codes, and the loaders come last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaccount);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // With a toolbar present it becomes the action bar and shows the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        appContext = addaccount.this;

        dbHelper = new DatabaseHelper(this);

        addressLayout = (LinearLayout) findViewById(R.id.addresslayout);

        nameEdit = (EditText) findViewById(R.id.txtnm);

        openingBalanceEdit = (EditText) findViewById(R.id.txtopacbal);

        addressEdit = (EditText) findViewById(R.id.txtadd);

        pincodeEdit = (EditText) findViewById(R.id.txtpincode);

        mobileEdit = (EditText) findViewById(R.id.txtmob);

        emailEdit = (EditText) findViewById(R.id.txtemail);

        websiteEdit = (EditText) findViewById(R.id.txtwebsie);

        tinEdit = (EditText) findViewById(R.id.txttinno);

        citySpinner = (Spinner) findViewById(R.id.txtcity);

        stateSpinner = (Spinner) findViewById(R.id.txtstate);

        panEdit = (EditText) findViewById(R.id.txtpanno);

        gstNoEdit = (EditText) findViewById(R.id.txtGstinno);

        regTypeSpinner = (Spinner) findViewById(R.id.txtregtype);

        groupSpinner = (Spinner) findViewById(R.id.txtgrpnm);

        crDbSpinner = (Spinner) findViewById(R.id.itemcrdb);

        areaSpinner = (Spinner) findViewById(R.id.txtarea);

        licence1Edit = (EditText) findViewById(R.id.txtlic1);

        licence2Edit = (EditText) findViewById(R.id.txtlic2);

        gstLayout = (LinearLayout) findViewById(R.id.AccGstData);

        // Admin mode shows the GST block and builds the five registration-type rows, placeholder
        // "0" first, with their own selection listener and a watcher on the PAN field; otherwise
        // the block is hidden.
        if (AppConfig.isAdminMode) {

            gstLayout.setVisibility(View.VISIBLE);

            regTypeItems.clear();
            HashMap<String, String> selectMap = new HashMap<String, String>();
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("type", getString(R.string.selecttype));
            dataMap.put("tcode", "0");
            regTypeItems.add(dataMap);


            HashMap<String, String> dataMap1 = new HashMap<String, String>();
            dataMap1.put("type", getString(R.string.Registered));
            dataMap1.put("tcode", "1");
            regTypeItems.add(dataMap1);

            HashMap<String, String> dataMap2 = new HashMap<String, String>();
            dataMap2.put("type", getString(R.string.UnRegistered));
            dataMap2.put("tcode", "2");
            regTypeItems.add(dataMap2);

            HashMap<String, String> dataMap3 = new HashMap<String, String>();
            dataMap3.put("type", getString(R.string.consumer));
            dataMap3.put("tcode", "3");
            regTypeItems.add(dataMap3);

            HashMap<String, String> dataMap4 = new HashMap<String, String>();
            dataMap4.put("type", getString(R.string.composition));
            dataMap4.put("tcode", "4");
            regTypeItems.add(dataMap4);

            String[] mapping = new String[] {"type","tcode"};
            int[] views = new int[] {android.R.id.text1};

            regTypeAdapter = new SimpleAdapter(getBaseContext(), regTypeItems,
                    android.R.layout.simple_list_item_2, mapping, views);

            regTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            regTypeSpinner.setAdapter(regTypeAdapter);
            regTypeSpinner.setOnItemSelectedListener(new TypeSpinnerSelectedListener(this));

            panEdit.addTextChangedListener(new PanTextWatcher(this));

        } else {

            gstLayout.setVisibility(View.GONE);

        }

        // This activity handles selection for the group, city, state, area and credit/debit
        // spinners, telling them apart by prompt.
        citySpinner.setOnItemSelectedListener(this);

        stateSpinner.setOnItemSelectedListener(this);

        groupSpinner.setOnItemSelectedListener(this);

        areaSpinner.setOnItemSelectedListener(this);

        crDbSpinner.setOnItemSelectedListener(this);

        // Runs while isNewAccount is still true, so no selection is applied here; edit mode sets
        // the credit/debit selection further down.
        loadCrDbTypes();

        // Zero defaults make the balance arithmetic in saveAccount work for a new account with no
        // stored totals.
        openingBalance = String.valueOf(0);
        totalCredit = String.valueOf(0);
        totalDebit = String.valueOf(0);

        random = new Random();
        // Yields an int from 65 to 79 inclusive.
        randomLetter = random.nextInt(15) + 65;

        intentExtras = getIntent().getExtras();

        // New accounts get the prefix AM followed by whatever randomDigits(6) returns; edit mode
        // replaces it with the stored code.
        accountCode = "AM" + new BillPrinter(this).randomDigits(6);

        closingBalance = "0";

        // Extras are present when an existing account is opened for editing
        if (intentExtras != null) {

            // A missing "_id" extra reads as 0, which sends saveAccount down the insert branch
            // even though an account code was passed.
            recordId = getIntent().getExtras().getInt("_id");

            isNewAccount = false;
            accountCode = getIntent().getExtras().getString("GenAcCode");
            ldefaultFlag = getIntent().getExtras().getString("ldefault");


            // Loads the stored row by its FIELD01 code; every later read depends on the cursor
            // having been moved to that row.
            Cursor cursor = dbHelper.rawQuery("select* from AccountMaster where FIELD01 = " + sqlText(accountCode) + " ");
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {

                accountName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD02"));
                groupId = cursor.getString(cursor.getColumnIndexOrThrow("FIELD05"));
                acStatus = cursor.getString(cursor.getColumnIndexOrThrow("FIELD07"));

                // Null checks keep the "0" defaults for amounts that were never stored, so the
                // parsing in saveAccount does not hit a null.
                if (cursor.getString(cursor.getColumnIndexOrThrow("FIELD80")) != null) {
                    debitAmount = cursor.getString(cursor.getColumnIndexOrThrow("FIELD80"));
                }

                if (cursor.getString(cursor.getColumnIndexOrThrow("FIELD90")) != null) {
                    openingBalance = cursor.getString(cursor.getColumnIndexOrThrow("FIELD90"));
                }

                if (cursor.getString(cursor.getColumnIndexOrThrow("FIELD97")) != null) {
                    totalCredit = cursor.getString(cursor.getColumnIndexOrThrow("FIELD97"));
                }

                if (cursor.getString(cursor.getColumnIndexOrThrow("FIELD98")) != null) {
                    totalDebit = cursor.getString(cursor.getColumnIndexOrThrow("FIELD98"));
                }

                closingBalance = cursor.getString(cursor.getColumnIndexOrThrow("FIELD99"));
                address = cursor.getString(cursor.getColumnIndexOrThrow("ADDRESS"));
                stateName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD52"));
                cityName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD17"));
                districtName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD19"));
                pincode = cursor.getString(cursor.getColumnIndexOrThrow("PINCODE"));
                mobile = cursor.getString(cursor.getColumnIndexOrThrow("MOBILE"));
                email = cursor.getString(cursor.getColumnIndexOrThrow("EMAIL"));
                website = cursor.getString(cursor.getColumnIndexOrThrow("WEBSITE"));
                effectOn = cursor.getString(cursor.getColumnIndexOrThrow("FIELD04"));
                groupCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD05"));
                cityCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD16"));
                stateCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD51"));
                areaCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD18"));
                cityValue = cursor.getString(cursor.getColumnIndexOrThrow("FIELD17"));
                areaName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD19"));
                stateValue = cursor.getString(cursor.getColumnIndexOrThrow("FIELD52"));
                licence1Value = cursor.getString(cursor.getColumnIndexOrThrow("Licence1"));
                licence2Value = cursor.getString(cursor.getColumnIndexOrThrow("Licence2"));

                nameEdit.setText(accountName);
                // The box shows the amount without its sign; the sign is carried by the
                // credit/debit spinner instead.
                openingBalanceEdit.setText(String.valueOf(Math.abs(Double.valueOf(openingBalance))));
                addressEdit.setText(address);
                pincodeEdit.setText(pincode);
                mobileEdit.setText(mobile);
                emailEdit.setText(email);
                websiteEdit.setText(website);
                tinEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("FIELD31")));
                licence1Edit.setText(licence1Value);
                licence2Edit.setText(licence2Value);
                if (!isNewAccount) {
                    if (!openingBalance.isEmpty()) {
                        if (Double.valueOf(openingBalance) < 0.0) {
                            // A negative stored opening balance selects Debit (2), any other value
                            // Credit (1); the selection just below then overrides this one.
                            crDbSpinner.setSelection(2);
                        } else {
                            crDbSpinner.setSelection(1);
                        }
                    } else {
                        crDbSpinner.setSelection(0);
                    }
                }
                // A zero balance takes its credit/debit side from the account group
                if (Double.valueOf(closingBalance) > 0) {
                    // A positive closing balance selects Credit, a negative one Debit: closing
                    // -250.0 selects position 2.
                    crDbPosition = 1;

                } else if (Double.valueOf(closingBalance) < 0) {
                    crDbPosition = 2;

                } else {

                    Cursor groups = dbHelper.rawQuery("select* from GroupMaster where FIELD01 = " + sqlText(groupId) + " ");
                    groups.moveToFirst();

                    if (groups.getCount() > 0) {
                        // The group's FIELD09 decides the side for a zero balance: "A" selects
                        // Debit, anything else Credit, the same rule onItemSelected applies to new
                        // accounts.
                        if (!groups.getString(groups.getColumnIndexOrThrow("FIELD09")).trim().equals("A")) {
                            crDbPosition = 1;
                        } else {
                            crDbPosition = 2;
                        }
                    }
                    groups.close();
                }
                crDbSpinner.setSelection(crDbPosition);
                // Rows stored with ldefault "0" keep their name and group fixed; any other flag
                // leaves both editable.
                if (ldefaultFlag.equals("0")) {
                    nameEdit.setEnabled(false);
                    groupSpinner.setEnabled(false);
                } else {
                    nameEdit.setEnabled(true);
                    groupSpinner.setEnabled(true);
                }

            }

            for (int i = 0; i < stateSpinner.getCount(); i++) {
                if (stateSpinner.getItemAtPosition(i).equals(stateName)) {
                    stateSpinner.setSelection(i);
                }

            }

            for (int i = 0; i < citySpinner.getCount(); i++) {
                if (citySpinner.getItemAtPosition(i).equals(cityName)) {
                    citySpinner.setSelection(i);
                }

            }

            if (cursor.getCount() > 0) {

                panNo = cursor.getString(cursor.getColumnIndexOrThrow("PanNo"));
                gstNo = cursor.getString(cursor.getColumnIndexOrThrow("GSTNo"));

                // In admin mode the PAN, GST number and registration type are shown; the type row
                // is the one whose display text equals the stored RegisterType.
                if (AppConfig.isAdminMode) {

                    panEdit.setText(panNo);
                    gstNoEdit.setText(gstNo);
                    registerType = cursor.getString(cursor.getColumnIndexOrThrow("RegisterType"));

                    for (int i = 0; i < regTypeSpinner.getCount(); i++) {
                        Map map = (Map) regTypeSpinner.getItemAtPosition(i);
                        String s = map.get("type").toString();
                        if (s.equals(registerType)) {
                            regTypeSpinner.setSelection(i);
                        }
                    }
                }
            }
            // The cursor is closed only after the PAN and GST reads above, which use the same row.
            cursor.close();
        }

        // These three fields open no soft keyboard; their values come back through
        // onActivityResult requests 11, 12 and 13.
        openingBalanceEdit.setInputType(InputType.TYPE_NULL);
        mobileEdit.setInputType(InputType.TYPE_NULL);
        pincodeEdit.setInputType(InputType.TYPE_NULL);

        openingBalanceEdit.setOnFocusChangeListener(new AddAccountFirstFocusListener(this));
        mobileEdit.setOnFocusChangeListener(new AddAccountSecondFocusListener(this));
        pincodeEdit.setOnFocusChangeListener(new AddAccountCalcFocusListener(this));

        // The loaders run after the stored codes are known so each can select the matching row.
        loadGroups();

        loadCities();

        loadStates();

        loadAreas();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.accsave, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Every adapter here holds HashMap rows, so the selected row's keys give its code and
        // name.
        HashMap dataRow = (HashMap) parent.getAdapter().getItem(position);
        Spinner spinner = (Spinner) parent;

        // The spinner is identified by the prompt it was given when loaded
        if (spinner.getPrompt() == getString(R.string.label_selectgrp)) {
            // Choosing a group also takes its status, effect and balance side, which saveAccount
            // writes along with the group code.
            groupCode = (String) dataRow.get("grpcode");
            groupPosition = position;
            groupName = (String) dataRow.get("grpname");
            acStatus = (String) dataRow.get("acstatus");
            effectOn = (String) dataRow.get("effecton");
            groupBSide = (String) dataRow.get("bside");

            // Only groups with status PR show the address block; a group row without a status
            // leaves it as it was.
            if (acStatus != null) {

                if (acStatus.equals("PR")) {
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
            }

            // For new accounts the group's side picks credit or debit, "A" selecting Debit; edited
            // accounts keep the side derived from their balance.
            if (isNewAccount) {
                if ("A".equals(groupBSide)) {
                    crDbPosition = 2;
                    crDbSpinner.setSelection(crDbPosition);
                } else {
                    crDbPosition = 1;
                    crDbSpinner.setSelection(crDbPosition);
                }
            }
        } else if (spinner.getPrompt() == getString(R.string.label_selectcity)) {

            cityCode = (String) dataRow.get("citycode");
            cityPosition = position;
            // The placeholder row has code "0", and choosing it clears the saved city name.
            if (cityCode.equals("0")) {
                cityValue = "";
            } else {
                cityValue = (String) dataRow.get("cityname");
            }

        } else if (spinner.getPrompt() == getString(R.string.label_selectstate)) {

            stateCode = (String) dataRow.get("statecode");
            statePosition = position;
            // Choosing the placeholder clears the state name but leaves stateCodeDisplay from the
            // previous choice.
            if (stateCode.equals("0")) {
                stateValue = "";
            } else {
                stateValue = (String) dataRow.get("statename");
                stateCodeDisplay = (String) dataRow.get("statecodedisplay");
            }

        } else if (spinner.getPrompt() == getString(R.string.label_selectarea)) {

            areaCode = (String) dataRow.get("areacode");
            areaPosition = position;
            // Choosing the placeholder clears the saved area name.
            if (areaCode.equals("0")) {
                areaName = "";
            } else {
                areaName = (String) dataRow.get("areaname");
            }

        } else if (spinner.getPrompt() == getString(R.string.spin_sel)) {

            // Position and code agree for this spinner, so either one identifies the credit/debit
            // side.
            crDbCode = (String) dataRow.get("crdbcode");
            crDbPosition = position;

        }

        String sel = parent.getItemAtPosition(position).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The save item runs saveAccount, which finishes the activity only when the write
        // succeeds.
        if (id == R.id.action_save) {
            saveAccount();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the three credit/debit rows with codes equal to their positions (0 placeholder, 1
     * credit, 2 debit), so crDbPosition and crDbCode agree for every row.
     */
    public void loadCrDbTypes() {

        crDbItems.clear();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("crdbname", getString(R.string.spin_sel));
        dataMap.put("crdbcode", "0");
        crDbItems.add(dataMap);

        HashMap<String, String> dataMap1 = new HashMap<String, String>();
        dataMap1.put("crdbname", getString(R.string.credit));
        dataMap1.put("crdbcode", "1");
        crDbItems.add(dataMap1);

        HashMap<String, String> dataMap2 = new HashMap<String, String>();
        dataMap2.put("crdbname", getString(R.string.debit));
        dataMap2.put("crdbcode", "2");
        crDbItems.add(dataMap2);

        String[] mapping = new String[] {"crdbname","crdbcode"};
        int[] views = new int[] {android.R.id.text1};

        crDbAdapter = new SimpleAdapter(getBaseContext(), crDbItems,
                android.R.layout.simple_list_item_2, mapping, views);
        crDbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        crDbSpinner.setPrompt(getString(R.string.spin_sel));
        crDbSpinner.setAdapter(crDbAdapter);

        // When called from onCreate, isNewAccount is still true, so this selection does not run
        // there.
        if (!isNewAccount) {
            crDbSpinner.setSelection(crDbPosition);
        }
    }

}
