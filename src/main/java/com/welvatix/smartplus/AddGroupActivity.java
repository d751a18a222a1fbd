/*
 * Adds a new account group: a name field, a spinner of existing groups, and a save menu item that
 * inserts a GroupMaster row coded "G" plus seven random digits. The spinner's cursor stays open
 * for as long as the adapter shows it and is closed in onDestroy. The parent's codes reach
 * saveGroup only through the fields that the select listener sets, so a save writes whichever
 * parent was selected last.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

/**
 * Adds an account group to GroupMaster under a chosen parent group. AccountGroupSelectListener
 * copies the parent's codes, side and level into the fields below; the new row takes them over,
 * one level further down.
 */
public class AddGroupActivity extends AppCompatActivity {
    EditText nameInput;
    Spinner underSpinner;
    DatabaseHelper dbHelper;
    Cursor groupCursor;
    /**
     * All of these start as "", so a save made before any parent has been selected writes empty
     * codes, level and side into the new row.
     */
    String masterCode = "", superCode = "", reflection = "", groupLevel = "";
    String accountStatus = "", assetorLiab = "", grpSerialNum = "";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The action bar exists once setSupportActionBar has run, so the up arrow is enabled
            // only when the layout has a toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        nameInput = (EditText) findViewById(R.id.txtgroupnm);
        underSpinner = (Spinner) findViewById(R.id.spnundergroup);
        dbHelper = new DatabaseHelper(this);
        loadGroups();
    }

    /**
     * Fills the parent spinner from GroupMaster, with the column names the select listener reads.
     */
    public void loadGroups() {
        // SimpleCursorAdapter needs a column named "_id", which is why rowid is aliased. The other
        // aliases are the column names that the select listener reads from the cursor.
        groupCursor = dbHelper.rawQuery("Select rowid _id, FIELD01 as GroupCode, FIELD02 as GroupName, FIELD05 as SuperCode, "
                + "FIELD06 as Reflection, FIELD07 as GroupLevel, FIELD08 as AccountStatus, FIELD09 as AssetorLiab, "
                + "FIELD10 as GrpSerialNum from GroupMaster order by FIELD02");
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, groupCursor,
                new String[]{"GroupName"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        underSpinner.setPrompt(getString(R.string.label_under));
        underSpinner.setAdapter(adapter);
        // The listener is attached after the adapter, and a Spinner also reports its first
        // selection, so opening the screen already fills the parent fields from the first group in
        // name order.
        underSpinner.setOnItemSelectedListener(new AccountGroupSelectListener(this));
    }

    public void saveGroup() {
        // Trimming makes a name of only spaces count as empty, and it also strips spaces from the
        // name that is stored.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_groupempty), Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return;
        }
        BillPrinter helper = new BillPrinter(this);
        // A name counts as taken when some row's FIELD02 equals it exactly. A non-empty FIELD01
        // comes back from the lookup in that case, and the save stops.
        if (!helper.lookupTableField("GroupMaster", "FIELD02", name, "FIELD01").isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_enterdiffgroupnm), Toast.LENGTH_SHORT).show();
            return;
        }
        // New group codes follow the seeded "G" + 7 characters form.
        String code = "G" + helper.randomDigits(7);
        // The name is written twice, to FIELD02 and to FIELD11. The parent's values fill FIELD04
        // to FIELD10, and the remaining listed columns get empty strings.
        dbHelper.getWritableDatabase().execSQL("Insert into GroupMaster (FIELD01, FIELD02, FIELD03, FIELD04, FIELD05, FIELD06, FIELD07, "
                        + "FIELD08, FIELD09, FIELD10, FIELD21, FIELD11, FIELD12, FIELD13, FIELD14, FIELD25, FIELD26) "
                        + "values (?, ?, '', ?, ?, ?, ?, ?, ?, ?, '', ?, '', '', '', '', '')",
                new Object[]{code, name, masterCode, superCode, reflection, groupLevel, accountStatus, assetorLiab, grpSerialNum, name});
        // The activity closes without setting a result, so the calling screen has to reload its
        // groups itself to show the new one.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveGroup();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The spinner cursor was opened in loadGroups and never closed there. It is closed here
        // when it is still open.
        if (groupCursor != null && !groupCursor.isClosed()) {
            groupCursor.close();
        }
        super.onDestroy();
    }
}
