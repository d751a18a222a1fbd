/*
 * Adds a new state or edits an existing one in StateMaster, storing a user-entered numeric code
 * (StateCodeDis) alongside the name. Extras switch onCreate into edit mode, loading the row keyed
 * by the StateCode extra into both inputs. The save menu item runs saveState, which validates,
 * writes and finishes, or shows one toast and keeps the screen open.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.Random;

public class addstate extends AppCompatActivity {
    public boolean isNewState = true;
    EditText stateNameInput, stateCodeInput;
    DatabaseHelper database;
    Context context;
    Random random;
    String stateCode, stateName, stateCodeDis;
    private Toolbar toolbar;

    public void saveState() {
        String msg;
        // Like the name, the code text is trimmed before use.
        stateCodeDis = stateCodeInput.getText().toString().trim();
        stateName = stateNameInput.getText().toString().trim();

        // Checks run in order empty name, code format, name clash; the first to fail sets the
        // toast.
        if (stateName.isEmpty()) {
            msg = getString(R.string.msg_stateempty);
        } else if (!stateCodeDis.matches("\\d{1,9}")) {
            // One to nine digits only, so Integer.parseInt below cannot overflow: the largest
            // accepted value, 999999999, is below 2147483647; an empty code or a sign fails here.
            msg = getString(R.string.msg_entervalidstatecode);
        } else if (!new BillPrinter(this).lookupTableField("StateMaster", "StateName", stateName, "StateCode").isEmpty()
                && (isNewState || !new BillPrinter(this).lookupTableField("StateMaster", "StateName", stateName, "StateCode").equals(stateCode))) {
            // A state name clashes when a StateCode is found for it and either this is a new state
            // or the code found is not the one being edited; only the name is checked, not the
            // entered code.
            msg = getString(R.string.msg_enterdiffstatenm);
        } else {
            // Single quotes are doubled so the name stays inside the SQL literal
            if (isNewState) {
                // The code is written as parsed, so leading zeros drop: an entry of 007 is stored
                // as 7.
                database.executeWrite("INSERT INTO StateMaster (StateCodeDis,StateName)" +
                        "VALUES ('" + Integer.parseInt(stateCodeDis) + "','" + stateName.replace("'", "''") + "')");
            } else {
                database.executeWrite("UPDATE StateMaster SET StateCodeDis='" + Integer.parseInt(stateCodeDis) + "'," +
                        "StateName = '" + stateName.replace("'", "''") + "'" +
                        "WHERE StateCode = '" + stateCode + "'");
            }
            finish();
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstate);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;

        database = new DatabaseHelper(this);
        stateCodeInput = (EditText) findViewById(R.id.txtStateCode);
        stateNameInput = (EditText) findViewById(R.id.txtstatenm);
        random = new Random();

        // Any extras mean edit mode; inputs are filled only when exactly one row has this
        // StateCode, and the stored StateCodeDis is shown as text and reread from the input on
        // save.
        if (getIntent().getExtras() != null) {
            isNewState = false;
            stateCode = getIntent().getExtras().getString("StateCode");
            Cursor cursor = database.rawQuery("select * from StateMaster where StateCode = '" + stateCode + "' ");
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                stateCodeDis = cursor.getString(cursor.getColumnIndexOrThrow("StateCodeDis"));
                stateName = cursor.getString(cursor.getColumnIndexOrThrow("StateName"));
                stateCodeInput.append(stateCodeDis);
                stateNameInput.append(stateName);
            }
            cursor.close();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            saveState();
        }

        return super.onOptionsItemSelected(item);
    }

}
