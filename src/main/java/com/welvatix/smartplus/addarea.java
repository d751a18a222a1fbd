/*
 * Checks the typed area name, then either inserts a new AreaMaster row or renames the row whose
 * AreaCode came in the extras. onCreate chooses the mode: any extras turn isNewArea off and load
 * the current name into the input, so saveArea, run from the save menu item, knows which statement
 * to issue. An empty name, or a name already used by another area, is refused with a toast and the
 * screen stays open. A successful save closes the screen.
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

import com.welvatix.smartplus.util.DatabaseHelper;

/**
 * Screen that adds an area, or renames an existing one when started with extras carrying
 * "AreaCode".
 */
public class addarea extends AppCompatActivity {
    public boolean isNewArea = true;
    EditText areaNameInput;
    DatabaseHelper database;
    String areaCode, areaName;
    private Toolbar toolbar;

    public void saveArea() {
        String msg;
        areaName = areaNameInput.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty. The next branch
        // refuses a name whose lookup returns a code. For a new area it always refuses. For a
        // rename it refuses unless that code is this area's own, so renaming area "5" to its
        // current name is allowed.
        if (areaName.isEmpty()) {
            msg = getString(R.string.msg_areaempty);
        } else if (!new BillPrinter(this).lookupTableField("AreaMaster", "AreaName", areaName, "AreaCode").isEmpty()
                && (isNewArea || !new BillPrinter(this).lookupTableField("AreaMaster", "AreaName", areaName, "AreaCode").equals(areaCode))) {
            msg = getString(R.string.msg_enterdiffareanm);
        } else {
            if (isNewArea) {
                database.getWritableDatabase().execSQL("INSERT INTO AreaMaster (AreaName) VALUES (?)", new Object[]{areaName});
            } else {
                database.getWritableDatabase().execSQL("UPDATE AreaMaster SET AreaName = ? WHERE AreaCode = ?", new Object[]{areaName, areaCode});
            }
            finish();
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addarea);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        database = new DatabaseHelper(this);
        areaNameInput = (EditText) findViewById(R.id.txtareanm);
        if (getIntent().getExtras() != null) {
            isNewArea = false;
            areaCode = getIntent().getExtras().getString("AreaCode");
            Cursor cursor = database.getReadableDatabase().rawQuery("select * from AreaMaster where AreaCode = ?", new String[]{String.valueOf(areaCode)});
            // The input is filled only when exactly one row matches; append adds the name to the
            // still-empty field.
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                areaName = cursor.getString(cursor.getColumnIndexOrThrow("AreaName"));
                areaNameInput.append(areaName);
            }
            cursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveArea();
        }
        return super.onOptionsItemSelected(item);
    }
}
