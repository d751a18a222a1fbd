/*
 * Edits one TableMaster name. onCreate chooses between adding and renaming from the "tableid"
 * extra and loads the current name for a rename. The save menu item calls saveTable, which checks
 * the trimmed name, writes it with a bound-argument insert or update, and closes the screen so
 * that the list's onResume reloads.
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
 * Adds a restaurant table to TableMaster, or renames the one whose code comes in the "tableid"
 * extra.
 */
public class table_master extends AppCompatActivity {
    /**
     * Becomes false once a non-empty "tableid" extra arrives; it then selects the update over the
     * insert and turns off the duplicate-name check.
     */
    public boolean isNew = true;
    EditText nameInput;
    DatabaseHelper dbHelper;
    String tableCode;
    private Toolbar toolbar;

    public void saveTable() {
        // Trimmed first, so a name of only spaces counts as empty and a stored name has no outer
        // spaces.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_tableempty), Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return;
        }
        // Duplicate names are checked only when adding, as in the other masters.
        if (isNew && !new BillPrinter(this).lookupTableField("TableMaster", "TableName", name, "TableCode").isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_enterdifftablenm), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isNew) {
            // The name goes in as a bound argument, so quotes in it need no escaping.
            dbHelper.getWritableDatabase().execSQL("Insert into TableMaster (TableName) values (?)", new Object[]{name});
        } else {
            dbHelper.getWritableDatabase().execSQL("Update TableMaster set TableName = ? where TableCode = ?", new Object[]{name, tableCode});
        }
        // finish returns to the list, whose onResume reloads the tables.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_master);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nameInput = (EditText) findViewById(R.id.txttablenm);
        dbHelper = new DatabaseHelper(this);
        Bundle b = getIntent().getExtras();
        // An absent, null or empty "tableid" leaves the screen in add mode.
        if (b != null && b.getString("tableid") != null && !b.getString("tableid").isEmpty()) {
            tableCode = b.getString("tableid");
            isNew = false;
            Cursor c = dbHelper.getReadableDatabase().rawQuery("Select * from TableMaster where TableCode = ?", new String[]{tableCode});
            // If no row has that code, the field stays blank while the screen stays in rename
            // mode.
            if (c.moveToFirst()) {
                nameInput.setText(c.getString(c.getColumnIndex("TableName")));
            }
            c.close();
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
            saveTable();
        }
        return super.onOptionsItemSelected(item);
    }
}
