/*
 * Screen for editing the GST settings kept in the GenSetting table. onCreate binds three yes/no
 * spinners and the compound and date fields, loads the saved values and fills the GSTIN spinner.
 * Choosing yes there shows the GST section and builds the free-quantity and composition spinners.
 * Each spinner keeps the code of its chosen option, where "0" means yes and "1" means no. Saving
 * writes every value back, updates the AppConfig flags, refills StateMaster when GST is on, and
 * closes the screen.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.database.JsonDatabaseHelper;
import com.welvatix.smartplus.database.StateDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GSTSetup extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner compositionSpinner;
    EditText compoundDateEdit;
    EditText compoundEdit;
    /**
     * Codes use "0" for yes and "1" for no, and each code is also the option's spinner position.
     * The same holds for calFreeQty and gstInRequired.
     */
    String composition = "1";
    String compositionDefault = "0";
    SimpleAdapter compositionAdapter;
    String calFreeQty = "1";
    Spinner freeQtySpinner;
    DatabaseHelper db;
    TextView calFreeQtyLabel;
    List<HashMap<String, String>> extraOptionsOne = new ArrayList();
    List<HashMap<String, String>> extraOptionsTwo = new ArrayList();
    List<HashMap<String, String>> compositionOptions = new ArrayList();
    SimpleAdapter freeQtyAdapter;
    List<HashMap<String, String>> freeQtyOptions = new ArrayList();
    Spinner gstInSpinner;
    SimpleAdapter gstInAdapter;
    EditText normalGstDateEdit;
    List<HashMap<String, String>> gstInOptions = new ArrayList();
    String gstInRequired = "1";
    LinearLayout gstLayout;
    LinearLayout compoundLayout;
    String label = "";
    String calcFlag = "1";
    private Toolbar toolbar;
    boolean saved = false;
    String lastInput = "";
    boolean skipNextChange, suppressWatch;

    /**
     * Returns the GenSetting row count, or 0 when the count query returns no row. saveSettings
     * uses it to decide whether to insert a default row.
     */
    private int countGenSettings() {
        Cursor c = db.rawQuery("Select count(*) as totrec from GenSetting");
        c.moveToFirst();
        int total = 0;
        if (c.getCount() > 0) {
            total = c.getInt(c.getColumnIndex("totrec"));
        }
        c.close();
        return total;
    }

    /**
     * Reads the first GenSetting row. Only gstinrequied is read unconditionally; the other values
     * are read only while AppConfig.gstEnabled is true. Any exception is printed and the current
     * field values stay.
     */
    public void loadSettings() {
        try {
            Cursor data = db.queryTable("GenSetting");
            data.moveToFirst();
            if (data.getCount() > 0) {
                // gstinrequied is read before the gstEnabled check, so the GSTIN spinner can show
                // the saved choice even while GST is off.
                gstInRequired = data.getString(data.getColumnIndex("gstinrequied"));
                if (AppConfig.gstEnabled) {
                    JsonDatabaseHelper jdb = new JsonDatabaseHelper(this);
                    jdb.initDatabase();
                    jdb.openDatabase();
                    calFreeQty = data.getString(data.getColumnIndex("calfreeqty"));
                    composition = data.getString(data.getColumnIndex("composition"));
                    // The edit texts must already be bound when this runs; onCreate binds them
                    // before calling loadSettings.
                    compoundEdit.setText(data.getString(data.getColumnIndex("compound")));
                    compoundDateEdit.setText(data.getString(data.getColumnIndex("compounddt")));
                    normalGstDateEdit.setText(data.getString(data.getColumnIndex("normalgstdt")));
                }
            }
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupCompositionSpinner() {
        compositionOptions.clear();
        HashMap<String, String> tmp = new HashMap();
        tmp.put("comrequied", getString(R.string.msg_yes));
        tmp.put("code", "0");
        compositionOptions.add(tmp);
        tmp = new HashMap();
        tmp.put("comrequied", getString(R.string.msg_no));
        tmp.put("code", "1");
        compositionOptions.add(tmp);
        // Two keys are mapped but only one view id is given, so only the yes/no label is
        // displayed.
        compositionAdapter = new SimpleAdapter(getBaseContext(), compositionOptions, android.R.layout.simple_list_item_2, new String[]{"comrequied", "code"}, new int[]{android.R.id.text1});
        compositionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compositionSpinner.setAdapter(compositionAdapter);
        if (!composition.isEmpty()) {
            // The saved code is used as the selection index: "1" selects No at position 1. A
            // non-numeric code makes parseInt throw.
            compositionSpinner.setSelection(Integer.parseInt(composition));
        }
    }

    /**
     * Builds the GSTIN yes/no options the same way and selects the option at the position given by
     * gstInRequired.
     */
    public void setupGstInSpinner() {
        gstInOptions.clear();
        HashMap<String, String> tmp = new HashMap();
        tmp.put("Grequied", getString(R.string.msg_yes));
        tmp.put("GCode", "0");
        gstInOptions.add(tmp);
        tmp = new HashMap();
        tmp.put("Grequied", getString(R.string.msg_no));
        tmp.put("GCode", "1");
        gstInOptions.add(tmp);
        gstInAdapter = new SimpleAdapter(getBaseContext(), gstInOptions, android.R.layout.simple_list_item_2, new String[]{"Grequied", "GCode"}, new int[]{android.R.id.text1});
        gstInAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gstInSpinner.setAdapter(gstInAdapter);
        if (!gstInRequired.isEmpty()) {
            gstInSpinner.setSelection(Integer.parseInt(gstInRequired));
        }
    }

    /**
     * Builds the free-quantity yes/no options the same way and selects the option at the position
     * given by calFreeQty.
     */
    public void setupFreeQtySpinner() {
        freeQtyOptions.clear();
        HashMap<String, String> tmp = new HashMap();
        tmp.put("qtyrequird", getString(R.string.msg_yes));
        tmp.put("qCode", "0");
        freeQtyOptions.add(tmp);
        tmp = new HashMap();
        tmp.put("qtyrequird", getString(R.string.msg_no));
        tmp.put("qCode", "1");
        freeQtyOptions.add(tmp);
        freeQtyAdapter = new SimpleAdapter(getBaseContext(), freeQtyOptions, android.R.layout.simple_list_item_2, new String[]{"qtyrequird", "qCode"}, new int[]{android.R.id.text1});
        freeQtyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        freeQtySpinner.setAdapter(freeQtyAdapter);
        if (!calFreeQty.isEmpty()) {
            freeQtySpinner.setSelection(Integer.parseInt(calFreeQty));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gstsetup);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        db = new DatabaseHelper(this);
        calFreeQtyLabel = findViewById(R.id.lblcalgstfreeqty);
        freeQtySpinner = findViewById(R.id.gstfreeqty);

        gstInSpinner = findViewById(R.id.GstInNo);
        compositionSpinner = findViewById(R.id.spcomposition);
        compoundEdit = findViewById(R.id.edtcompound);
        compoundDateEdit = findViewById(R.id.edtcompounddate);
        normalGstDateEdit = findViewById(R.id.edtngstdate);
        gstLayout = findViewById(R.id.lygst);
        compoundLayout = findViewById(R.id.loutcompound);
        gstInSpinner.setOnItemSelectedListener(this);
        freeQtySpinner.setOnItemSelectedListener(this);
        compositionSpinner.setOnItemSelectedListener(this);

        compoundDateEdit.addTextChangedListener(new GstDateTextWatcher(this));
        compoundDateEdit.setOnKeyListener(new GstSetupKeyListener(this));
        normalGstDateEdit.addTextChangedListener(new DateTextWatcher(this));
        normalGstDateEdit.setOnKeyListener(new GSTSetupKeyListener(this));
        // Settings are loaded before the GSTIN spinner is filled. Its selection leads to
        // onItemSelected, which builds the other two spinners from calFreeQty and composition, so
        // those fields must already hold the saved codes.
        loadSettings();
        setupGstInSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_save, menu);


        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Each option map is read by the key belonging to the spinner whose id matched: GCode,
        // qCode or code.
        HashMap<String, String> s = (HashMap) parent.getAdapter().getItem(pos);
        if (parent.getId() == gstInSpinner.getId()) {
            gstInRequired = (String) s.get("GCode");
            // Choosing yes rebuilds both dependent spinners each time, and selects their options
            // from the current calFreeQty and composition.
            if (gstInRequired.equals("0")) {
                gstLayout.setVisibility(View.VISIBLE);
                setupFreeQtySpinner();
                setupCompositionSpinner();
            } else if (gstInRequired.equals("1")) {
                // Choosing no only hides the section. calFreeQty and composition keep their values
                // and are still saved.
                gstLayout.setVisibility(View.GONE);
            }
        } else if (parent.getId() == freeQtySpinner.getId()) {
            calFreeQty = (String) s.get("qCode");
        } else if (parent.getId() == compositionSpinner.getId()) {
            composition = (String) s.get("code");
            // Composition set to yes shows the compound fields; no hides them.
            if (composition.equals("0")) {
                compoundLayout.setVisibility(View.VISIBLE);
            } else if (composition.equals("1")) {
                compoundLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveSettings();
                break;
            default:
                break;
        }
        // The superclass is still called after saving, even though saveSettings has already called
        // finish.
        return super.onOptionsItemSelected(item);
    }

    public void saveSettings() {
        // An empty table gets a default row first. The update below has no where clause, so with
        // no row to update nothing would be stored.
        if (countGenSettings() <= 0) {
            db.executeWrite(AppConfig.insertGenSettingSql);
        }
        // Quotes in the typed values are doubled so they stay inside the SQL literals
        db.executeWrite("Update GenSetting set gstinrequied='" + gstInRequired + "',calfreeqty='" + calFreeQty + "',composition='" + composition + "',compound='" + compoundEdit.getText().toString().replace("'", "''") + "',compounddt='" + compoundDateEdit.getText().toString().replace("'", "''") + "',normalgstdt='" + normalGstDateEdit.getText().toString().replace("'", "''") + "'");
        Toast.makeText(this, getString(R.string.label_savesuccess), Toast.LENGTH_SHORT).show();
        // The AppConfig flags follow the same code rule, where "0" turns a flag on. For example,
        // gstInRequired "0" sets gstEnabled to true, which then rebuilds StateMaster.
        AppConfig.gstEnabled = "0".equals(gstInRequired);
        if (AppConfig.gstEnabled) {
            // StateMaster is emptied before insertStates so rows from an earlier save are not kept
            // next to the new ones.
            db.executeWrite("delete from StateMaster");
            StateDatabaseHelper.insertStates(DatabaseHelper.database, "StateMaster", "StateName", "StateCodeDis");
        }
        AppConfig.gstOnFreeQty = "0".equals(calFreeQty);
        AppConfig.compositionScheme = "0".equals(composition);
        // The AppConfig text fields take the raw typed text, without the quote doubling used in
        // the SQL.
        AppConfig.compoundText = compoundEdit.getText().toString();
        AppConfig.compoundDate = compoundDateEdit.getText().toString();
        AppConfig.normalGstDate = normalGstDateEdit.getText().toString();
        finish();
    }
}
