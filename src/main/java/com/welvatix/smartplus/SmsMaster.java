/*
 * Adds or edits one message text in the SmsMaster table. A non-empty "smsid" extra puts the screen
 * in edit mode and loads the stored Sms text; otherwise saving inserts a new row. Save, chosen
 * from the menu, validates the text, runs one insert or update and closes the screen.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.LicenseManager;

public class SmsMaster extends AppCompatActivity
{
    EditText smsField;
    com.welvatix.smartplus.util.DatabaseHelper db;
    private Toolbar toolbar;
    public boolean isNew = true;
    /**
     * Defaults to empty, so an intent with no extras leaves the screen in insert mode.
     */
    String smsId="";

    public void save()
    {
        if(this.validate())
        {
            String sSQL = "";
            if(this.isNew){
                // Only the Sms column is given. Single quotes are doubled so the text stays inside
                // the SQL literal.
                sSQL="Insert into SmsMaster (Sms) values('"+smsField.getText().toString().replace("'", "''")+"')";
            }
            else{
                // The update matches the row by SmsCode alone.
                sSQL="Update SmsMaster set Sms = '"+smsField.getText().toString().replace("'", "''")+"' where SmsCode = '"+smsId.replace("'", "''")+"'";
            }
            if(!sSQL.isEmpty())
            {
                this.db.executeWrite(sSQL);
                this.finish();
            }
        }
    }
    public boolean validate()
    {
        if(smsField.getText().toString().isEmpty()){
            // On empty text, focus returns to the field and nothing is written.
            LicenseManager.showAlert(this, this.getString(R.string.msg_entersms), "Error");
            smsField.requestFocus();
            return false;
        }
        // The duplicate check runs only on insert. If lookupTableField returns a non-empty SmsCode
        // for the same text, the save is refused with a toast.
        if(this.isNew)
        {
            BillPrinter ph = new BillPrinter(this);
            String sSQL = "";
            if (!(sSQL = ph.lookupTableField("SmsMaster", "Sms", smsField.getText().toString(), "SmsCode")).isEmpty())
            {
                Toast toast = Toast.makeText(this, this.getString(R.string.msg_enterdiffsms), Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }
        return true;
    }
    public void loadSms(){
        Cursor dc;
        String sSQL="";
        sSQL = "Select * from SmsMaster where SmsCode ='"+this.smsId.replace("'", "''")+"'";
        dc = this.db.rawQuery(sSQL);
        // moveToFirst comes before the count check. With no matching row, the field keeps its
        // current text.
        dc.moveToFirst();
        if(dc.getCount()>0){
            smsField.setText(dc.getString(dc.getColumnIndex("Sms")));
        }
        dc.close();
    }
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_master);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.smsField = (EditText) findViewById(R.id.txtSms);
        this.db = new com.welvatix.smartplus.util.DatabaseHelper(this);
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            this.smsId = b.getString("smsid");
            // An empty "smsid" extra keeps insert mode.
            if (!this.smsId.isEmpty()) {
                this.isNew = false;
                loadSms();
            }
        }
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
        // Every menu item, including save, is also passed to the superclass handler.
        return super.onOptionsItemSelected(menuItem);
    }
}
