package com.welvatix.smartplus;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

/**
 * Adds or edits a tax row of TaxScheme. A new row is a GST tax ('G') when GST is on
 * (AppConfig.gstEnabled) and a plain tax ('T') otherwise; it takes its posting accounts from the
 * seeded GST taxes, but a plain tax gets an output and an input account of its own. A non-empty
 * "taxid" extra switches to edit mode. Each rate field opens the calculator, whose result comes
 * back under its own request code.
 */
public class Tax_Master extends AppCompatActivity {
    EditText nameInput, percentInput, cgstInput, sgstInput, igstInput, cessInput, addiCessInput, cessConvInput;
    public boolean isNew = true;
    String taxId;
    String itemType;
    DatabaseHelper db;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_master);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nameInput = (EditText) findViewById(R.id.txttaxname);
        percentInput = (EditText) findViewById(R.id.txttaxperc);
        cgstInput = (EditText) findViewById(R.id.txtcgst);
        sgstInput = (EditText) findViewById(R.id.txtsgst);
        igstInput = (EditText) findViewById(R.id.txtigst);
        cessInput = (EditText) findViewById(R.id.txtcess);
        addiCessInput = (EditText) findViewById(R.id.txtaddicess);
        cessConvInput = (EditText) findViewById(R.id.txtcessconv);
        db = new DatabaseHelper(this);

        itemType = AppConfig.gstEnabled ? "G" : "T";
        Bundle b = getIntent().getExtras();
        if (b != null && b.getString("taxid") != null && !b.getString("taxid").isEmpty()) {
            taxId = b.getString("taxid");
            isNew = false;
            loadTax();
        }

        percentInput.setOnFocusChangeListener(new CalcFocusListener(this));
        cgstInput.setOnFocusChangeListener(new TaxFocusListener(this));
        sgstInput.setOnClickListener(new TaxCalcClickListener(this));
        igstInput.setOnFocusChangeListener(new ContactPickerFocusListener(this));
        addiCessInput.setOnFocusChangeListener(new TaxMasterAmountFocusListener(this));
        cessConvInput.setOnFocusChangeListener(new TaxMasterRateFocusListener(this));
    }

    public void loadTax() {
        Cursor c = db.getReadableDatabase().rawQuery("Select * from TaxScheme where ItemCode = ?", new String[]{taxId});
        if (c.moveToFirst()) {
            itemType = c.getString(c.getColumnIndex("ItemType"));
            nameInput.setText(c.getString(c.getColumnIndex("ItemName")));
            percentInput.setText(c.getString(c.getColumnIndex("Percentage")));
            cgstInput.setText(c.getString(c.getColumnIndex("CGST")));
            sgstInput.setText(c.getString(c.getColumnIndex("SGST")));
            igstInput.setText(c.getString(c.getColumnIndex("IGST")));
            cessInput.setText(c.getString(c.getColumnIndex("CESS")));
            addiCessInput.setText(c.getString(c.getColumnIndex("ADDICESS")));
            cessConvInput.setText(c.getString(c.getColumnIndex("CESSCONV")));
        }
        c.close();
    }

    public boolean validate() {
        if (nameInput.getText().toString().trim().isEmpty()) {
            LicenseManager.showAlert(this, getString(R.string.msg_entertaxnm), " Error");
            nameInput.requestFocus();
            return false;
        }
        if (isNew && !new BillPrinter(this).lookupTableField("TaxScheme", "ItemName", nameInput.getText().toString().trim(), "ItemCode").isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_enterdifftaxnm), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void save() {
        if (!validate()) {
            return;
        }
        Object[] rates = {nameInput.getText().toString().trim(), percentInput.getText().toString(),
                cgstInput.getText().toString(), sgstInput.getText().toString(), igstInput.getText().toString(),
                cessInput.getText().toString(), addiCessInput.getText().toString(), cessConvInput.getText().toString()};
        if (isNew) {
            // The posting accounts are those of the seeded GST taxes (output / input of each part).
            String[] accounts = {"", "", "", "", "", "", "", ""};
            Cursor c = db.rawQuery("Select * from TaxScheme where ItemType = 'G' order by ItemCode limit 1");
            if (c.moveToFirst()) {
                String[] cols = {"AccCode", "InputAccCode", "CGSTAccCode", "CGSTInputAccCode", "IGSTAccCode",
                        "IGSTInputAccCode", "CessAccCode", "CessInputAccCode"};
                for (int i = 0; i < cols.length; i++) {
                    accounts[i] = c.getString(c.getColumnIndex(cols[i]));
                }
            }
            c.close();
            // A plain (VAT) tax posts to its own output and input accounts in Duties & Taxes, so
            // that each rate keeps its own total.
            for (int i = 0; itemType.equals("T") && i < 2; i++) {
                accounts[i] = "AM" + new BillPrinter(this).randomDigits(6);
                db.getWritableDatabase().execSQL("Insert into AccountMaster (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,FIELD07,FIELD08,FIELD09,FIELD10,FIELD11,FIELD12,FIELD13,FIELD14,FIELD15,FIELD16,FIELD17,FIELD18,FIELD19,FIELD20,FIELD21,FIELD22,"
                                + "FIELD31,FIELD32,FIELD33,FIELD34,FIELD51,FIELD52,FIELD80,FIELD90,FIELD97,FIELD98,FIELD99,ADDRESS,MOBILE,PINCODE,EMAIL,WEBSITE,ldefault,Licence1,Licence2,PanNo,GSTNo,RegisterType) "
                                + "values (?,?,'','B','G0000011','G0000010','TX',?,'0','0','0','','0','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')",
                        new Object[]{accounts[i], rates[0] + (i == 0 ? " Output A/C." : " Input A/C."), i == 0 ? "O" : "I"});
            }
            db.getWritableDatabase().execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,"
                            + "AccCode,InputAccCode,CGSTAccCode,CGSTInputAccCode,IGSTAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) "
                            + "values (?,?,?,'1',?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{rates[0], itemType, rates[1], rates[2], rates[3], rates[4], rates[5], rates[6], rates[7],
                            accounts[0], accounts[1], accounts[2], accounts[3], accounts[4], accounts[5], accounts[6], accounts[7]});
        } else {
            db.getWritableDatabase().execSQL("Update TaxScheme set ItemName = ?, Percentage = ?, CGST = ?, SGST = ?, IGST = ?, CESS = ?, "
                            + "ADDICESS = ?, CESSCONV = ? where ItemCode = ?",
                    new Object[]{rates[0], rates[1], rates[2], rates[3], rates[4], rates[5], rates[6], rates[7], taxId});
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calculator returns its value through AppConfig.calculatorResult; the request code
        // names the field it was opened from.
        if (resultCode != Activity.RESULT_OK || AppConfig.calculatorResult.equals("")) {
            return;
        }
        EditText target = null;
        switch (requestCode) {
            case 11: target = percentInput; break;
            case 12: target = cgstInput; break;
            case 13: target = sgstInput; break;
            case 14: target = igstInput; break;
            case 16: target = addiCessInput; break;
            case 17: target = cessConvInput; break;
        }
        if (target != null) {
            target.setText(AppConfig.calculatorResult);
            AppConfig.calculatorResult = "";
            nameInput.requestFocus();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            save();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
