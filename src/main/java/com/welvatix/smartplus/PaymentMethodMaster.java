/*
 * Screen for creating or renaming a payment method stored in the MethodMaster table. onCreate
 * picks the mode: a non-empty "methodid" extra switches to edit mode and loads the method's name
 * and linked account name. Without one, saving inserts a new method. The account button opens a
 * search dialog that lists AccountMaster rows through AccountNameAdapter, with
 * PaymentMethodQueryListener and PaymentMethodAccountPickListener attached. Saving from the menu
 * validates the input, writes an insert or update through DatabaseHelper and closes the screen.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentMethodMaster extends AppCompatActivity {
    private Toolbar toolbar;
    String methodCode;
    DatabaseHelper db;
    Button accountButton;
    EditText methodName;
    ListView searchList;
    AlertDialog dialog;
    AccountNameAdapter adapter;
    /**
     * Stays true until onCreate finds a non-empty methodid; it picks both the SQL statement and
     * the checks validateInput runs.
     */
    public boolean isNew = true;
    /**
     * Only the insert reads this; validateInput refuses a new method while it is empty, and
     * updates never write it.
     */
    String accCode = "";
    /**
     * Reused between dialog openings: loadAccounts clears it before refilling, so each opening
     * shows a fresh read without duplicates.
     */
    ArrayList<HashMap<String, String>> accounts = new ArrayList<>();

    /**
     * Reads every AccountMaster row, taking FIELD01 as acccode and FIELD02 as accname, then binds
     * a new adapter and item listener to searchList. searchList must already exist, so
     * showAccountSearch creates it before calling this. Any exception is printed and the list is
     * left unbound.
     */
    public void loadAccounts() {
        this.accounts.clear();

        try {
            Cursor cursor = this.db.rawQuery("Select * from AccountMaster");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); ++i) {
                    HashMap<String, String> account = new HashMap<>();
                    account.put("acccode", cursor.getString(cursor.getColumnIndex("FIELD01")));
                    account.put("accname", cursor.getString(cursor.getColumnIndex("FIELD02")));
                    this.accounts.add(account);
                    cursor.moveToNext();
                }
            }
            cursor.close();

            this.adapter = new AccountNameAdapter(this.getBaseContext(), this.accounts);
            this.searchList.setAdapter(this.adapter);
            this.searchList.setOnItemClickListener(new PaymentMethodAccountPickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveMethod() {
        if (this.validateInput()) {
            String sql;
            StringBuilder builder;
            // quotes in the entered name are doubled so they cannot end the SQL literal
            String name = this.methodName.getText().toString().replace("'", "''");
            // A new method is inserted with ldefault '1' and the chosen account. An edit changes
            // only MethodName, matched by MethodCode, and keeps the stored account link.
            if (this.isNew) {
                builder = new StringBuilder();
                builder.append("Insert into MethodMaster (MethodName,ldefault,AccCode) values('");
                builder.append(name);
                builder.append("','1','");
                builder.append(this.accCode);
                builder.append("')");
                sql = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append("Update MethodMaster set MethodName = '");
                builder.append(name);
                builder.append("' where MethodCode = '");
                builder.append(this.methodCode.replace("'", "''"));
                builder.append("'");
                sql = builder.toString();
            }

            if (!sql.isEmpty()) {
                this.db.executeWrite(sql);
                this.finish();
            }
        }

    }

    /**
     * Builds the search dialog in code as a vertical layout with a SearchView above a new
     * ListView. searchList is replaced on every call, and loadAccounts then binds the adapter to
     * that new list. The created dialog is kept in the dialog field.
     */
    public void showAccountSearch() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(layoutParams);
            layout.setGravity(128);
            layout.setPadding(2, 2, 2, 2);
            this.searchList = new ListView(this);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
            listParams.bottomMargin = 5;
            SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = new SearchView(this);
            searchView.setQueryHint("Search");

            try {
                // Any exception while attaching searchable info is swallowed, so the dialog still
                // opens with its query listener in place.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
            } catch (Exception e) {
                e.getMessage();
            }

            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new PaymentMethodQueryListener(this));
            layout.addView(searchView);
            layout.addView(this.searchList, listParams);
            builder.setView(layout);
            builder.setCancelable(true);
            // Must follow the creation of searchList, since loadAccounts sets the adapter on that
            // list.
            this.loadAccounts();
            this.dialog = builder.create();

            try {
                this.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in order: a non-empty name, then, for a new method only, a name not already in
     * MethodMaster and a chosen account. A non-empty lookup result means the name is taken. Each
     * failure shows an alert or toast and returns false at once, and edits pass after the first
     * check.
     */
    public boolean validateInput() {
        if (this.methodName.getText().toString().isEmpty()) {
            LicenseManager.showAlert(this, this.getString(R.string.msg_entermethod), "Error");
            this.methodName.requestFocus();
            return false;
        } else if (this.isNew) {
            if (!(new BillPrinter(this)).lookupTableField("MethodMaster", "MethodName", this.methodName.getText().toString(), "MethodCode").isEmpty()) {
                Toast.makeText(this, this.getString(R.string.msg_enterdiffmethodnm), Toast.LENGTH_SHORT).show();
                return false;
            } else if (this.accCode.isEmpty()) {
                Toast.makeText(this, this.getString(R.string.selectaccount), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment_method_master);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.methodName = (EditText) this.findViewById(R.id.txtMethodName);
        this.accountButton = (Button) this.findViewById(R.id.btnacc);
        this.db = new DatabaseHelper(this);
        Bundle extras = this.getIntent().getExtras();
        // Without extras the screen stays in new-method mode. With extras, methodid must be
        // present, because getString gives null for a missing key and isEmpty would then throw.
        if (extras != null) {
            this.methodCode = extras.getString("methodid");
            // An empty methodid also keeps new-method mode.
            if (!this.methodCode.isEmpty()) {
                this.isNew = false;
                this.loadMethod();
            }
        }

        this.accountButton.setOnClickListener(new PaymentMethodMasterClickListener(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            this.saveMethod();
        }

        // Every item, including save, is still handed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left-joins AccountMaster so a method whose AccCode matches no account still loads, with
     * AName null. Only the first matching row is used, and methodCode is quote-escaped because it
     * is joined into the query text.
     */
    public void loadMethod() {
        String query = "Select *,Am.FIELD02 as AName from  MethodMaster mm left join AccountMaster Am on Am.FIELD01=mm.AccCode where methodcode='";
        StringBuilder builder = new StringBuilder();
        builder.append(query);
        builder.append(this.methodCode.replace("'", "''"));
        builder.append("'");
        Cursor cursor = this.db.rawQuery(builder.toString());
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            this.methodName.setText(cursor.getString(cursor.getColumnIndex("MethodName")));
            this.accountButton.setText(cursor.getString(cursor.getColumnIndex("AName")));
        }
        cursor.close();

    }
}
