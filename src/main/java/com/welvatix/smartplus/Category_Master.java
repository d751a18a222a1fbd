/*
 * Adds a new category or renames an existing one in CategoryMaster. onCreate switches to edit mode
 * when the intent carries a non-empty categoryid, and loadCategory then fills the name field. The
 * save menu item calls saveCategory, which runs validateInput first and then writes an insert or
 * an update before closing the screen.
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
import com.welvatix.smartplus.util.LicenseManager;

public class Category_Master extends AppCompatActivity  {

    private Toolbar toolbar;
    /**
     * Stays true unless onCreate receives a non-empty categoryid; it chooses insert or update and
     * turns on the duplicate-name check.
     */
    public boolean isNew = true;
    EditText nameInput;
    DatabaseHelper dbHelper;

    String categoryCode;

    public void saveCategory() {

        // code to Save Details //
        String sql = "";
        if (validateInput()) {
            // single quotes are doubled so the values cannot break out of the SQL literal
            if (isNew) {
                // Only the name is inserted; no CategoryCode is supplied here.
                sql = "Insert into CategoryMaster (CategoryName) values('" + nameInput.getText().toString().replace("'", "''")
                        + "')";

            } else {
                sql = "Update CategoryMaster set CategoryName = '" + nameInput.getText().toString().replace("'", "''")
                + "' where CategoryCode = '" + String.valueOf(this.categoryCode).replace("'", "''") + "'";
            }
            if (!sql.isEmpty()) {
                dbHelper.executeWrite(sql);
                // The screen closes only after a write; when validation fails it stays open for
                // correction.
                finish();
            }
        }
    }

    public boolean validateInput() {

       // An empty name shows an alert and puts the focus back on the field.
       if(nameInput.getText().toString().isEmpty()) {
           LicenseManager.showAlert(this, this.getString(R.string.msg_entercatnm), "Error");
           nameInput.requestFocus();
           return false;
       }else {
            // The duplicate check runs only for new categories: a non-empty code from
            // lookupTableField means a row with this name already exists. Renaming an existing
            // category is not compared against other names.
            if(this.isNew) {
                BillPrinter printWidthHelper = new BillPrinter(this);
                String check = printWidthHelper.lookupTableField("CategoryMaster", "CategoryName", nameInput.getText().toString(),"CategoryCode");
                if (!check.isEmpty()) {
                    Toast.makeText(this, this.getString(R.string.msg_enterdiffcatnm), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
           return true;
        }
    }

    public void loadCategory(){

        String sql = "Select * from CategoryMaster where CategoryCode ='"
                + String.valueOf(this.categoryCode).replace("'", "''") + "'";
        Cursor cur = dbHelper.rawQuery(sql);
        cur.moveToFirst();
        // If no row matches the code, the field is left as it is.
        if (cur.getCount() > 0) {
            nameInput.setText(cur.getString(cur.getColumnIndex("CategoryName")));

        }
        cur.close();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category__master);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);

        if(this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        nameInput = (EditText) findViewById(R.id.txtCategoryName);


        dbHelper = new DatabaseHelper(this);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.categoryCode = extras.getString("categoryid");
            // Edit mode needs a non-empty code; when there are no extras the screen stays in
            // insert mode.
            if (!this.categoryCode.isEmpty()) {
                this.isNew = false;
                loadCategory();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {

            saveCategory();

        }

        return super.onOptionsItemSelected(item);
    }
}
