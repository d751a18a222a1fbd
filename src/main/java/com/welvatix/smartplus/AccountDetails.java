/*
 * Shows one account record read-only. onCreate inflates the layout and binds the toolbar and text
 * views. If the launching intent carries extras, it reads the account code from "GenAcCode" and
 * calls loadAccount. loadAccount runs one joined query on the account and group tables and copies
 * the columns into string fields. It then writes them to the views and picks the credit or debit
 * label from the opening balance. Without extras, isNew stays true and every view keeps its layout
 * text.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

public class AccountDetails extends AppCompatActivity {

    //Database
    com.welvatix.smartplus.util.DatabaseHelper dbHelper;

    //Textviews
    public TextView nameView, balanceView, addressView, pincodeView, mobileView, emailView;
    public TextView websiteView, tinView, cityView, stateView, panView, gstView, registerTypeView;
    public TextView groupView, crDrView,areaView;

    //Linear Layout
    LinearLayout addressLayout;

    /**
     * Starts true and is cleared in onCreate only when intent extras exist; the label step in
     * loadAccount runs only while it is false.
     */
    public boolean isNew = true;
    public int counter = 0;
    public Bundle extras;
    /**
     * loadAccount fills these from the cursor, so the initial empty strings are overwritten by
     * whatever each column holds, including null.
     */
    public String accountCode,accountName,groupName,accountType = "",openingBalance,accountGroup = "",defaultLedgerName = "",
                extraInfo1,extraInfo2,extraInfo3,extraInfo4,address,pincode,mobile,email,website,city = "",state = "",area = "",tinNo = "";
    public String stateCode, cityCode, remarks = "", areaCode,panNo,gstNo,registerType;
    private Toolbar toolbar;

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);

        toolbar = findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Shows the up arrow; its click falls through onOptionsItemSelected to the superclass
            // handler.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        dbHelper = new DatabaseHelper(this);

        //Find the control id from layout file
        addressLayout = (LinearLayout) findViewById(R.id.addresslayout);
        nameView = (TextView) findViewById(R.id.txtnm);
        balanceView = (TextView) findViewById(R.id.txtopacbal);
        addressView = (TextView) findViewById(R.id.txtadd);
        pincodeView = (TextView) findViewById(R.id.txtpincode);
        mobileView = (TextView) findViewById(R.id.txtmob);
        emailView = (TextView) findViewById(R.id.txtemail);
        websiteView = (TextView) findViewById(R.id.txtwebsie);
        tinView = (TextView) findViewById(R.id.txttinno);
        cityView = (TextView) findViewById(R.id.txtcity);
        stateView = (TextView) findViewById(R.id.txtstate);
        panView = (TextView) findViewById(R.id.txtpanno);
        gstView = (TextView) findViewById(R.id.txtgstno);
        registerTypeView = (TextView) findViewById(R.id.txtregisttype);
        groupView = (TextView) findViewById(R.id.txtgrpnm);
        crDrView = (TextView) findViewById(R.id.itemcrdb);
        areaView = (TextView) findViewById(R.id.txtarea);

        // Load the account passed in the intent extras
         extras = getIntent().getExtras();
        if (extras != null) {
            isNew = false;
            // A missing key gives null, and loadAccount's String.valueOf turns that into the text
            // "null" before escaping it, so the query then looks for that literal code.
            accountCode = getIntent().getExtras().getString("GenAcCode");
            defaultLedgerName = getIntent().getExtras().getString("ldefault");
            loadAccount(accountCode);
        }

    }
    private void loadAccount(String accountCode) {
        // sqlEscapeString wraps the code in single quotes and doubles any inner quote, so O'K
        // becomes 'O''K' in the WHERE clause. The inner join drops an account whose FIELD05
        // matches no group row, which leaves the cursor empty.
        Cursor c = dbHelper.rawQuery("select a.*,g.FIELD02 as grpnm from AccountMaster as a inner join GroupMaster as g on a.FIELD05  = g.FIELD01 where  a.FIELD01 = " + DatabaseUtils.sqlEscapeString(String.valueOf(accountCode)));
        try {
        // The return value is ignored; the getCount check below is what keeps reads away from an
        // empty result.
        c.moveToFirst();

        // With no row, no field is assigned and every view keeps its previous text.
        if (c.getCount() > 0) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the named
            // column, and the finally block still closes the cursor.
            accountName = c.getString(c.getColumnIndexOrThrow("FIELD02"));
            groupName = c.getString(c.getColumnIndexOrThrow("grpnm"));
            accountType = c.getString(c.getColumnIndexOrThrow("FIELD07"));
            // These four fields are assigned only when their columns are non-null, so a null
            // column leaves the field at its earlier value, which is null on the first load;
            // balanceView then receives null.
            if( c.getString(c.getColumnIndexOrThrow("FIELD80")) != null) {
                extraInfo1 = c.getString(c.getColumnIndexOrThrow("FIELD80"));
            }
            if( c.getString(c.getColumnIndexOrThrow("FIELD90")) != null) {
                openingBalance = c.getString(c.getColumnIndexOrThrow("FIELD90"));
            }
            if( c.getString(c.getColumnIndexOrThrow("FIELD97")) != null) {
                extraInfo2 = c.getString(c.getColumnIndexOrThrow("FIELD97"));
            }

            if( c.getString(c.getColumnIndexOrThrow("FIELD98")) != null) {
                extraInfo3= c.getString(c.getColumnIndexOrThrow("FIELD98"));
            }

            // Only type PR shows the address block and any other type hides it; a null type leaves
            // the layout's own visibility.
            if(accountType!=null) {
                if (accountType.equals("PR")) {
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
            }
            accountGroup = c.getString(c.getColumnIndexOrThrow("FIELD04"));
            extraInfo4 = c.getString(c.getColumnIndexOrThrow("FIELD99"));


            address = c.getString(c.getColumnIndexOrThrow("ADDRESS"));
            stateCode = c.getString(c.getColumnIndexOrThrow("FIELD52"));
            cityCode = c.getString(c.getColumnIndexOrThrow("FIELD17"));
            areaCode = c.getString(c.getColumnIndexOrThrow("FIELD19"));
            pincode = c.getString(c.getColumnIndexOrThrow("PINCODE"));
            mobile = c.getString(c.getColumnIndexOrThrow("MOBILE"));
            email = c.getString(c.getColumnIndexOrThrow("EMAIL"));
            website = c.getString(c.getColumnIndexOrThrow("WEBSITE"));
            // city, area and state read the same columns as cityCode, areaCode and stateCode, so
            // those views show the stored column values.
            city = c.getString(c.getColumnIndexOrThrow("FIELD17"));
            area = c.getString(c.getColumnIndexOrThrow("FIELD19"));
            state = c.getString(c.getColumnIndexOrThrow("FIELD52"));
            panNo = c.getString(c.getColumnIndexOrThrow("PanNo"));
            gstNo = c.getString(c.getColumnIndexOrThrow("GSTNo"));
            registerType = c.getString(c.getColumnIndexOrThrow("RegisterType"));
            tinNo = c.getString(c.getColumnIndexOrThrow("FIELD31"));
            nameView.setText(accountName);
            balanceView.setText(openingBalance);
            addressView.setText(address);
            pincodeView.setText(pincode);
            mobileView.setText(mobile);
            emailView.setText(email);
            websiteView.setText(website);
            tinView.setText(tinNo);
            cityView.setText(city);
            stateView.setText(state);
            areaView.setText(area);
            panView.setText(panNo);
            gstView.setText(gstNo);
            registerTypeView.setText(registerType);
            groupView.setText(groupName);

            // The sign of the opening balance picks the label. Negative shows debit, zero or
            // positive shows credit, and empty or null shows the select prompt. A non-empty value must
            // parse as a number.
            if (!isNew) {
                if (openingBalance != null && !openingBalance.isEmpty()) {
                    // For example, "-250.00" shows debit, while "0" or "1200" shows credit.
                    if (Double.valueOf(openingBalance) < 0) {
                        crDrView.setText(getString(R.string.debit));
                    } else {
                        crDrView.setText(getString(R.string.credit));
                    }

                } else {
                    crDrView.setText(getString(R.string.btn_select));
                }
            }
        }
        } finally {
            // Runs on every path, including an exception from a column lookup or the number parse,
            // so the cursor is released.
            c.close();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account_details, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; every other id, including home, goes
            // to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
