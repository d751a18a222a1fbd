/*
 * Adds a new city or renames an existing one in CityMaster. onCreate decides the mode: extras mean
 * editing, and the city row named by the CityCode extra is loaded into the input. Choosing the
 * save menu item runs saveCity, which checks the name, writes the row and closes the screen, or
 * shows a toast and stays open.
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

public class addcity extends AppCompatActivity {
    public boolean isNewCity = true;
    EditText cityNameInput;
    DatabaseHelper database;
    Context context;
    Random random;
    String cityCode, cityName;
    private Toolbar toolbar;

    /**
     * Validates in order: empty name, then name clash; the first failure picks the toast message,
     * and only a passing name reaches the write and finish().
     */
    public void saveCity() {
        String msg;
        cityName = cityNameInput.getText().toString().trim();
        if (cityName.isEmpty()) {
            msg = getString(R.string.msg_cityempty);
        } else if (!new BillPrinter(this).lookupTableField("CityMaster", "CityName", cityName, "CityCode").isEmpty()
                && (isNewCity || !new BillPrinter(this).lookupTableField("CityMaster", "CityName", cityName, "CityCode").equals(cityCode))) {
            // Reached when the lookup of a CityCode by this name is non-empty and either this is a
            // new city or the code found differs from the one being edited; renaming city 5 to its
            // own current name finds code 5 and passes.
            msg = getString(R.string.msg_enterdiffcitynm);
        } else {
            // Single quotes are doubled so the name stays inside the SQL literal
            if (isNewCity) {
                database.executeWrite("INSERT INTO CityMaster (CityName)" +
                        "VALUES ('" + cityName.replace("'", "''") + "')");
            } else {
                database.executeWrite("UPDATE CityMaster SET CityName = '" + cityName.replace("'", "''") + "'" +
                        "WHERE CityCode = '" + cityCode + "'");
            }
            finish();
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcity);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;
        database = new DatabaseHelper(this);
        cityNameInput = (EditText) findViewById(R.id.txtcitynm);
        random = new Random();
        // Any extras switch to edit mode; the name is prefilled only when exactly one row matches
        // the code.
        if (getIntent().getExtras() != null) {
            isNewCity = false;
            cityCode = getIntent().getExtras().getString("CityCode");
            Cursor cursor = database.rawQuery("select * from CityMaster where CityCode = '" + cityCode + "' ");
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                cityName = cursor.getString(cursor.getColumnIndexOrThrow("CityName"));
                cityNameInput.append(cityName);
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
            // Save is not consumed here; the item still falls through to the superclass.
            saveCity();
        }

        return super.onOptionsItemSelected(item);
    }

}
