/*
 * Edits and saves an SMS gateway profile stored in SmsSetup. onCreate fills the form from the
 * first stored row when the table has any, and otherwise leaves it blank as a new profile.
 * saveprofile checks the required fields in order; for an existing profile it deletes the old row
 * and inserts a replacement under the same SmsId, and for a new one it inserts under a generated
 * id. After saving, it copies the credentials into AppConfig and closes the screen.
 */
package com.welvatix.smartplus.websms;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.BillPrinter;
import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

public class addprofile extends AppCompatActivity {
    private Toolbar toolbar;


    /**
     * Form fields; all except the success condition must be non-empty before a save goes through.
     */
    EditText txtprodesc, txtuserid, txtpass, txturl, txtsenderid, txtsuccesscond;
    DatabaseHelper database;
    Bundle extras;
    /**
     * Empty defaults leave the form blank when no stored row is loaded.
     */
    String gensmsnoid="",prodesc="",userid="",pass="",url="",senderid="",succesccond="";
    /**
     * Stays true until onCreate finds a stored row, and decides between replacing a row and
     * creating one.
     */
    boolean isnew = true;
    public void saveprofile(){
        prodesc = txtprodesc.getText().toString();
        userid = txtuserid.getText().toString();
        pass = txtpass.getText().toString();
        url = txturl.getText().toString();
        senderid = txtsenderid.getText().toString();
        succesccond = txtsuccesscond.getText().toString();
        // Checks stop at the first empty field, so one message shows per attempt; with user id and
        // URL both empty, only the user id message appears.
        if (prodesc.isEmpty()){
            Toast.makeText(addprofile.this,getString(R.string.msg_enterprofdes),Toast.LENGTH_SHORT).show();
        } else if (userid.isEmpty()){
            Toast.makeText(addprofile.this,getString(R.string.msg_enteruserid),Toast.LENGTH_SHORT).show();
        } else if (pass.isEmpty()){
            Toast.makeText(addprofile.this,getString(R.string.label_enterpassword),Toast.LENGTH_SHORT).show();
        } else if (url.isEmpty()){
            Toast.makeText(addprofile.this,getString(R.string.msg_enterurl),Toast.LENGTH_SHORT).show();
        } else if (senderid.isEmpty()){
            Toast.makeText(addprofile.this,getString(R.string.msg_entersenderid),Toast.LENGTH_SHORT).show();
        }
        else {
            // An edit is a delete followed by the insert below rather than an update; the id is
            // kept, so the new row takes the old one's place.
            if (!isnew) database.execute("delete from SmsSetup where SmsId = '" + gensmsnoid + "'");
            // A fresh id is made for a new profile, or when the loaded id is empty, as random
            // digits prefixed with S.
            if ((isnew) || (gensmsnoid.isEmpty())){
                BillPrinter iv = new BillPrinter(addprofile.this);
                String randomid = iv.randomDigits(8);
                gensmsnoid = "S"+ randomid;
            }
            // Single quotes in user input are doubled so they stay inside the SQL literals
            String qry = "insert into SmsSetup(" +
                    "SmsId," +
                    "ProfileDesc," +
                    "UserId," +
                    "password," +
                    "URL," +
                    "SenderId," +
                    "SuccessCond)" +
                    "VALUES (" +
                    "'"+gensmsnoid+"', " +
                    "'"+prodesc.replace("'", "''")+"', " +
                    "'"+userid.replace("'", "''")+"', " +
                    "'"+pass.replace("'", "''")+"', " +
                    "'"+url.replace("'", "''")+"', " +
                    "'"+senderid.replace("'", "''")+"', " +
                    "'"+succesccond.replace("'", "''")+"')";
            database.execute(qry);
            // The saved values take effect at once as the gateway settings in AppConfig; the
            // success condition is not copied there.
            AppConfig.smsUserId = userid;
            AppConfig.smsPassword = pass;
            AppConfig.smsUrl = url;
            AppConfig.smsSenderId = senderid;
            Toast.makeText(addprofile.this,getString(R.string.msg_smsprofilesaved)
                    ,Toast.LENGTH_SHORT).show();
            // Closing returns to the screen that opened this one; ListSmsProfile rebuilds its list
            // in onResume.
            this.finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addprofile);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        txtprodesc = (EditText)findViewById(R.id.txtprodesc);
        txtuserid = (EditText)findViewById(R.id.txtuserid);
        txtpass = (EditText)findViewById(R.id.txtpass);
        txturl = (EditText)findViewById(R.id.txturl);
        txtsenderid = (EditText)findViewById(R.id.txtsenderid);
        txtsuccesscond = (EditText)findViewById(R.id.txtsuccesscond);
        database = new DatabaseHelper(addprofile.this);

        extras = getIntent().getExtras();
        // Read before the table query and replaced by the stored row's SmsId whenever the table
        // has a row.
        gensmsnoid = extras.getString("gensmsno");

        Cursor cur = database.query("select * from SmsSetup");
        cur.moveToFirst();

        // Only the first row is read, since moveToFirst left the cursor on it.
        if (cur.getCount() > 0){
            isnew = false;
            gensmsnoid = cur.getString(cur.getColumnIndexOrThrow("SmsId"));
            prodesc = cur.getString(cur.getColumnIndexOrThrow("ProfileDesc"));
            userid = cur.getString(cur.getColumnIndexOrThrow("UserId"));
            pass = cur.getString(cur.getColumnIndexOrThrow("password"));
            url = cur.getString(cur.getColumnIndexOrThrow("URL"));
            senderid = cur.getString(cur.getColumnIndexOrThrow("SenderId"));
            succesccond = cur.getString(cur.getColumnIndexOrThrow("SuccessCond"));
        }
        cur.close();

        // The fields show either the loaded values or the empty defaults.
        txtprodesc.setText(prodesc);
        txtuserid.setText(userid);
        txtpass.setText(pass);
        txturl.setText(url);
        txtsenderid.setText(senderid);
        txtsuccesscond.setText(succesccond);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_save){
            saveprofile();
        }

        return super.onOptionsItemSelected(item);
    }
}
