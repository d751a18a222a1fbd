/*
 * Creates or edits one scheme row in the TaxScheme table (ItemType 'S') that holds a name and a
 * percentage. onCreate reads a "schemeid" extra: a non-empty id switches to edit mode and loads
 * the row, otherwise saving inserts a new row. Save, chosen from the menu, validates the name,
 * builds one insert or update that points both account codes at AppConfig.discountAccountCode,
 * runs it and closes the screen. A result for request code 11 fills the percentage from
 * AppConfig.calculatorResult.
 */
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
import com.welvatix.smartplus.util.LicenseManager;

public class Scheme_Master extends AppCompatActivity
{
    EditText nameField,percentField;
    /**
     * Starts true; only onCreate clears it, and only when a non-empty scheme id arrives.
     */
    public boolean isNew=true;
    String schemeId;
    com.welvatix.smartplus.util.DatabaseHelper db;
    private Toolbar toolbar;
    private void save()
    {
        if(validate())
        {
            // Both branches always set the string, so the isEmpty check further down always passes
            // once validation succeeds.
            String sSQL ="";
            if(isNew)
            {
                // The percentage is stored as quoted text, ldefault is '1' and the other tax
                // columns get empty strings. Single quotes in user text are doubled so they stay
                // inside the SQL literals.
                sSQL="Insert into TaxScheme (ItemName,ItemType,Percentage,AccCode,InputAccCode,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,CGSTAccCode,IGSTAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) " +
                        "values('"+nameField.getText().toString().replace("'", "''")+"','S','"+ percentField.getText().toString().replace("'", "''") + "'," +
                        "'"+ AppConfig.discountAccountCode + "','"+AppConfig.discountAccountCode+"','1','','','','','','','','','','','','')";
            }
            else
            {
                // The row is matched by ItemCode alone; name, percentage and both account codes
                // are rewritten.
                sSQL = "Update TaxScheme set ItemName = '"+nameField.getText().toString().replace("'", "''")+"',Percentage = '"+percentField.getText().toString().replace("'", "''")+"',AccCode = '"+AppConfig.discountAccountCode+"',InputAccCode = '"+AppConfig.discountAccountCode+"' where ItemCode = '"+ this.schemeId.replace("'", "''") +"'";
            }
            if(!sSQL.isEmpty())
            {
                db.executeWrite(sSQL);
                this.finish();
            }
        }
    }
    public boolean validate()
    {
        if (nameField.getText().toString().isEmpty())
        {
            // On an empty name, focus returns to the name field and nothing is written.
            LicenseManager.showAlert(this, this.getString(R.string.msg_enterschemenm), " Error");
            nameField.requestFocus();
            return false;
        }
        // Only new schemes get the duplicate-name check: a non-empty ItemCode found for the typed
        // name blocks the save with a toast.
        if(this.isNew)
        {
            BillPrinter ph = new BillPrinter(this);
            String sSQL="";
            if(!(sSQL=ph.lookupTableField("TaxScheme","ItemName",nameField.getText().toString(),"ItemCode")).isEmpty())
            {
                Toast toast = Toast.makeText(this,this.getString(R.string.msg_schemeexist),Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }
        return true;
    }
    public void loadScheme()
    {
        Cursor dc;
        String sSQL="Select * from TaxScheme where ItemCode ='"+ this.schemeId.replace("'", "''") +"' and ItemType = 'S'";
        dc = this.db.rawQuery(sSQL);
        // moveToFirst runs before the count check. With no matching row, both fields keep their
        // current text.
        dc.moveToFirst();
        if(dc.getCount() >0){
            nameField.setText(dc.getString(dc.getColumnIndex("ItemName")));
            percentField.setText(dc.getString(dc.getColumnIndex("Percentage")));
        }
        dc.close();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returns its value through AppConfig.calculatorResult. The value is cleared
        // after use so later screens do not pick it up again.
        if (resultCode == Activity.RESULT_OK && requestCode == 11 ) {
            // An empty calculator result leaves the percentage unchanged.
            if(!AppConfig.calculatorResult.equals(""))
            {
                percentField.setText(""+AppConfig.calculatorResult);
                AppConfig.calculatorResult = "";
                nameField.requestFocus();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme__master);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.nameField = (EditText) findViewById(R.id.txtschemename);
        this.percentField = (EditText) findViewById(R.id.txtschemeperc);
        this.db = new com.welvatix.smartplus.util.DatabaseHelper(this);
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            this.schemeId = b.getString("schemeid");
            // An empty "schemeid" extra keeps the screen in insert mode.
            if (!this.schemeId.isEmpty()) {
                this.isNew = false;
                loadScheme();
            }
        }
        percentField.setOnFocusChangeListener(new PercentFocusListener(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId()==R.id.action_save){
            this.save();
        }
        // Every item, including save, is also passed to the superclass handler.
        return super.onOptionsItemSelected(menuItem);
    }
}
