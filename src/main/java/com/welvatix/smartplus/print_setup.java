/*
 * Loads the first GenSetting row into spinners and two command fields and lets the user change
 * them. On save it writes them back to every GenSetting row and copies them into AppConfig fields.
 * Each spinner's stored value is its position: the two text lists follow their resource order, and
 * the yes/no lists put code "0" at position 0. That lets code and position convert without any
 * lookup. The USB list is built from the saved printer plus the devices UsbManager reports. Saving
 * checks the cutter and drawer text first; only then does it write, update AppConfig and close.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the printing settings of GenSetting: printer type (0 Bluetooth, 1 and 2 USB, 3 the
 * built-in printer), USB device, paper width, ESC/POS with its cutter and drawer commands, and
 * the yes/no flags ("0" yes, "1" no) for the invoice number, MRP, tax and rate on the bill and the
 * GST summary, HSN code and total summary of the tax invoice.
 */
public class print_setup extends AppCompatActivity {
    private Toolbar toolbar;
    DatabaseHelper dbHelper;
    /**
     * Each spinner holds a stored code as its selected position; see position and code.
     */
    Spinner printerTypeSpinner, paperSpinner, usbSpinner, escPosSpinner, invNoSpinner, mrpSpinner, taxSpinner, rateSpinner;
    Spinner gstSummarySpinner, hsnSpinner, totSummarySpinner;
    EditText cutterEdit, drawerEdit;
    /**
     * These start as "1", No, and keep that value when GenSetting has no row. saveSettings writes
     * these fields rather than reading the three spinners.
     */
    String gstSummary = "1";
    String hsnCode = "1";
    String totSummary = "1";
    /**
     * Holds the saved printer first, then attached devices not already listed.
     */
    List<String> usbDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setup);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dbHelper = new DatabaseHelper(this);
        printerTypeSpinner = (Spinner) findViewById(R.id.cmbprintertype);
        paperSpinner = (Spinner) findViewById(R.id.cmbpaper);
        usbSpinner = (Spinner) findViewById(R.id.cmbusbprinter);
        escPosSpinner = (Spinner) findViewById(R.id.cmbescpos);
        invNoSpinner = (Spinner) findViewById(R.id.cmbprintinvno);
        mrpSpinner = (Spinner) findViewById(R.id.cmbprintmrp);
        taxSpinner = (Spinner) findViewById(R.id.cmbprinttax);
        rateSpinner = (Spinner) findViewById(R.id.cmbprintrate);
        gstSummarySpinner = (Spinner) findViewById(R.id.cmbgstsummary);
        hsnSpinner = (Spinner) findViewById(R.id.cmbprinthsn);
        totSummarySpinner = (Spinner) findViewById(R.id.cmbtotsummary);
        cutterEdit = (EditText) findViewById(R.id.txtcuttercmd);
        drawerEdit = (EditText) findViewById(R.id.txtdrawercmd);

        printerTypeSpinner.setAdapter(textAdapter(getResources().getStringArray(R.array.label_printertypes)));
        paperSpinner.setAdapter(textAdapter(getResources().getStringArray(R.array.label_paperwidths)));
        // All eight yes/no spinners share the same two-item layout, so position 0 always means
        // code "0".
        for (Spinner s : new Spinner[]{escPosSpinner, invNoSpinner, mrpSpinner, taxSpinner, rateSpinner, gstSummarySpinner, hsnSpinner, totSummarySpinner}) {
            s.setAdapter(yesNoAdapter());
        }
        // These three spinners get listeners from separate classes that take this activity.
        gstSummarySpinner.setOnItemSelectedListener(new PrintSetupSelectionListener(this));
        hsnSpinner.setOnItemSelectedListener(new PrintSetupItemSelectedListener(this));
        totSummarySpinner.setOnItemSelectedListener(new PrintSetupSecondSelectionListener(this));
        loadSettings();
    }

    private ArrayAdapter<String> textAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** Yes (code "0") at position 0 and No (code "1") at position 1, as in GSTSetup. */
    private SimpleAdapter yesNoAdapter() {
        List<HashMap<String, String>> options = new ArrayList<>();
        HashMap<String, String> yes = new HashMap<>();
        yes.put("name", getString(R.string.msg_yes));
        yes.put("code", "0");
        options.add(yes);
        HashMap<String, String> no = new HashMap<>();
        no.put("name", getString(R.string.msg_no));
        no.put("code", "1");
        options.add(no);
        SimpleAdapter adapter = new SimpleAdapter(this, options, android.R.layout.simple_spinner_item, new String[]{"name"}, new int[]{android.R.id.text1});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Turns a stored code into a spinner position. It falls back to 0 when the text is null, not a
     * number, or outside 0..count-1. For example, "2" with count 4 gives 2, "5" with count 2 gives
     * 0, and " 1 " gives 1 after trim.
     */
    private static int position(String code, int count) {
        try {
            int position = Integer.parseInt(code.trim());
            return position >= 0 && position < count ? position : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private void loadSettings() {
        try {
            Cursor cursor = dbHelper.queryTable("GenSetting");
            if (cursor.moveToFirst()) {
                // Each count bounds the position, four for the printer type and two for the
                // others, so an out-of-range code selects the first item.
                printerTypeSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("printertype")), 4));
                paperSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("pagetype")), 2));
                escPosSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("lEscPOS")), 2));
                invNoSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("lPrintInvNo")), 2));
                mrpSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("lPrintMRP")), 2));
                taxSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("lPrintTax")), 2));
                rateSpinner.setSelection(position(cursor.getString(cursor.getColumnIndex("PrintRate")), 2));
                // These are kept as raw strings, not only as selections, because saveSettings
                // writes these fields back as held.
                gstSummary = cursor.getString(cursor.getColumnIndex("gstSummary"));
                hsnCode = cursor.getString(cursor.getColumnIndex("PrintHSN"));
                totSummary = cursor.getString(cursor.getColumnIndex("TotSummary"));
                gstSummarySpinner.setSelection(position(gstSummary, 2));
                hsnSpinner.setSelection(position(hsnCode, 2));
                totSummarySpinner.setSelection(position(totSummary, 2));
                cutterEdit.setText(cursor.getString(cursor.getColumnIndex("CutterCmd")));
                drawerEdit.setText(cursor.getString(cursor.getColumnIndex("DrawerCmd")));
                String usbPrinter = cursor.getString(cursor.getColumnIndex("UsbPrinter"));
                // A null or empty saved printer adds no entry.
                if (usbPrinter != null && !usbPrinter.isEmpty()) usbDevices.add(usbPrinter);
            }
            cursor.close();
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                // getDeviceList keys are device names; a name equal to the saved printer is
                // skipped so it appears only once.
                for (String name : usbManager.getDeviceList().keySet()) {
                    if (!usbDevices.contains(name)) usbDevices.add(name);
                }
            }
            // The spinner selects position 0 by default, which is the saved printer when there is
            // one.
            usbSpinner.setAdapter(textAdapter(usbDevices.toArray(new String[0])));
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Cutter and drawer commands are hex bytes separated by commas, e.g. 1B,64,05. */
    private static boolean isCommand(String text) {
        // Accepts empty text, or one or more groups of one or two hex digits separated by commas
        // with optional spaces. For example, "1b, 0A" passes, while "1B0A" and "1B;0A" fail.
        return text.isEmpty() || text.matches("\\s*[0-9A-Fa-f]{1,2}(\\s*,\\s*[0-9A-Fa-f]{1,2})*\\s*");
    }

    /**
     * The position doubles as the stored code, matching position on load.
     */
    private static String code(Spinner spinner) {
        return String.valueOf(spinner.getSelectedItemPosition());
    }

    public void saveSettings() {
        String cutter = cutterEdit.getText().toString().trim();
        String drawer = drawerEdit.getText().toString().trim();
        // Nothing is written if either command is malformed; the toast shows and the screen stays
        // open.
        if (!isCommand(cutter) || !isCommand(drawer)) {
            Toast.makeText(this, getString(R.string.msg_invalidcommand), Toast.LENGTH_SHORT).show();
            return;
        }
        // A null selection, as when no USB devices are listed, saves an empty name.
        String usbPrinter = usbSpinner.getSelectedItem() == null ? "" : usbSpinner.getSelectedItem().toString();
        // There is no WHERE clause, so every GenSetting row gets these values.
        dbHelper.getWritableDatabase().execSQL("Update GenSetting set printertype = ?, pagetype = ?, UsbPrinter = ?, lEscPOS = ?, CutterCmd = ?, DrawerCmd = ?,"
                        + " lPrintInvNo = ?, lPrintMRP = ?, lPrintTax = ?, PrintRate = ?, gstSummary = ?, PrintHSN = ?, TotSummary = ?",
                new Object[]{code(printerTypeSpinner), code(paperSpinner), usbPrinter, code(escPosSpinner), cutter, drawer,
                        code(invNoSpinner), code(mrpSpinner), code(taxSpinner), code(rateSpinner), gstSummary, hsnCode, totSummary});
        // The running app takes the new values at once, as DashboardLayout would load them
        AppConfig.printerType = code(printerTypeSpinner);
        AppConfig.reportTitle = code(paperSpinner);
        AppConfig.sessionTimeoutMinutes = AppConfig.reportTitle.equals("1") ? 40 : 30;
        AppConfig.deviceId = usbPrinter;
        // Each flag is true when its spinner is on Yes, code "0".
        AppConfig.isEscPos = code(escPosSpinner).equals("0");
        AppConfig.cutterCommand = cutter;
        AppConfig.drawerCommand = drawer;
        AppConfig.isAdminMode = code(invNoSpinner).equals("0");
        AppConfig.printMrpSaving = code(mrpSpinner).equals("0");
        AppConfig.printTax = code(taxSpinner).equals("0");
        AppConfig.printRate = code(rateSpinner).equals("0");
        // These three compare the held strings, so a null field gives false.
        AppConfig.printGstSummary = "0".equals(gstSummary);
        AppConfig.printHsn = "0".equals(hsnCode);
        AppConfig.printTotalSummary = "0".equals(totSummary);
        Toast.makeText(this, getString(R.string.msg_settingsaved), Toast.LENGTH_SHORT).show();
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
            saveSettings();
        }
        return super.onOptionsItemSelected(item);
    }
}
