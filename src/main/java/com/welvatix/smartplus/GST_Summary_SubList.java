package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

/**
 * The invoices of one GST summary section (extra "section") between "frmdate" and "todate"
 * (yyyy-MM-dd), with each invoice's taxable value and tax. A tap opens the bill (key "invno" is the
 * voucher key).
 */
public class GST_Summary_SubList extends AppCompatActivity {

    private Toolbar toolbar;
    DatabaseHelper db;
    EditText mobileInput;
    SimpleAdapter adapter;
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    String[][] reportColumns = new String[7][8];
    String section = "";
    String fromDate = "";
    String toDate = "";

    public void buildRows() {
        rows.clear();
        Cursor cursor = db.getReadableDatabase().rawQuery("select T41.FIELD01 as invno, T41.FIELD12 as billno, T41.FIELD02 as voudate,"
                + " ifnull(AM.FIELD02,'') as pname, ifnull(AM.GSTNo,'') as gstin, ifnull(sum(T02.FIELD08),0) as taxable,"
                + " ifnull(sum(T02.CGSTAMT),0) as cgst, ifnull(sum(T02.SGSTAMT),0) as sgst, ifnull(sum(T02.IGSTAMT),0) as igst,"
                + " ifnull(sum(T02.CESSAMT),0) as cess"
                + " from T02 inner join T41 on T41.FIELD01 = T02.FIELD01 left join AccountMaster AM on AM.FIELD01 = T41.FIELD04"
                + " where T02.FIELD04 = 'I' and T41.FIELD02 between date(?) and date(?) and " + GST_Summary_Report.sectionFilter(section)
                + " group by T41.FIELD01 order by T41.FIELD02, T41.FIELD12", new String[]{fromDate, toDate});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            double cgst = cursor.getDouble(cursor.getColumnIndex("cgst"));
            double sgst = cursor.getDouble(cursor.getColumnIndex("sgst"));
            double igst = cursor.getDouble(cursor.getColumnIndex("igst"));
            double cess = cursor.getDouble(cursor.getColumnIndex("cess"));
            HashMap<String, String> record = new HashMap<String, String>();
            record.put("invno", cursor.getString(cursor.getColumnIndex("invno")));
            record.put("billno", cursor.getString(cursor.getColumnIndex("billno")));
            String date = cursor.getString(cursor.getColumnIndex("voudate"));
            try {
                date = AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            record.put("voudate", date);
            record.put("pname", cursor.getString(cursor.getColumnIndex("pname")));
            record.put("gstin", cursor.getString(cursor.getColumnIndex("gstin")));
            record.put("invoice", record.get("billno") + "  " + date + "  " + record.get("pname"));
            record.put("taxable", AppConfig.numberFormat.format(cursor.getDouble(cursor.getColumnIndex("taxable"))));
            record.put("cgst", AppConfig.numberFormat.format(cgst));
            record.put("sgst", AppConfig.numberFormat.format(sgst));
            record.put("igst", AppConfig.numberFormat.format(igst));
            record.put("cess", AppConfig.numberFormat.format(cess));
            record.put("tax", AppConfig.numberFormat.format(cgst + sgst + igst + cess));
            rows.add(record);
            cursor.moveToNext();
        }
        cursor.close();

        String[] keys = {"billno", "voudate", "pname", "taxable", "cgst", "sgst", "igst"};
        String[] titles = {getString(R.string.vouno), getString(R.string.date), getString(R.string.account),
                getString(R.string.gsttaxable), getString(R.string.lblcgst), getString(R.string.lblsgst), getString(R.string.lbligst)};
        for (int i = 0; i < keys.length; i++) {
            reportColumns[i][0] = keys[i];
            reportColumns[i][1] = i == 2 ? "4" : "2";
            reportColumns[i][2] = titles[i];
            reportColumns[i][3] = i < 3 ? "LEFT" : "RIGHT";
            reportColumns[i][4] = "";
            reportColumns[i][5] = i < 3 ? "TEXT" : "NUMERIC";
            reportColumns[i][6] = "";
            reportColumns[i][7] = "";
        }
    }

    private String periodText() throws Exception {
        return AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(fromDate)) + " TO "
                + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(toDate));
    }

    private void showMobileDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.msg_entermobile));
        alert.setCancelable(false);
        mobileInput = new EditText(this);
        mobileInput.setText("");
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
        alert.setView(mobileInput);
        alert.setPositiveButton(getString(R.string.msg_ok), new GstSummarySaveListener(this));
        alert.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogClickListener(this));
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (requestCode == 11 && !AppConfig.calculatorResult.equals("")) {
            mobileInput.setText("" + AppConfig.calculatorResult);
            AppConfig.calculatorResult = "";
        } else if (requestCode == 9998) {
            // A bill opened from here may have changed.
            buildRows();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_summary_sublist);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                section = extras.getString("section", "");
                fromDate = extras.getString("frmdate", "");
                toDate = extras.getString("todate", "");
            }
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(GST_Summary_Report.sectionName(this, section) + " " + periodText());
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            db = new DatabaseHelper(this);
            buildRows();
            adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_item_summary,
                    new String[]{"invoice", "taxable", "tax"}, new int[]{R.id.isname, R.id.isqty, R.id.isamount});
            ListView listView = (ListView) findViewById(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new InvoiceItemClickListener(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_print, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pdfrpt:
            case R.id.action_print:
                try {
                    String mode = item.getItemId() == R.id.action_print ? "P" : "V";
                    new BillPrinter(this).generatePdf(adapter, reportColumns, GST_Summary_Report.sectionName(this, section), periodText(), 0.00, 0.00, mode);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (DocumentException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_csvrpt:
                try {
                    new BillPrinter(this).exportCsv(adapter, reportColumns, GST_Summary_Report.sectionName(this, section), periodText());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_sms:
                AppConfig.databaseHelper.itemAdapter = adapter;
                try {
                    BillPrinter.footerText = periodText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!AppConfig.smsNumber.isEmpty()) {
                    AppConfig.databaseHelper.sendVoucherMessage(AppConfig.smsNumber, "GSUMDATA", "");
                } else {
                    showMobileDialog();
                }
                break;
            case R.id.action_rateus:
                LicenseManager.myContext = this;
                LicenseManager.openMarketPage();
                break;
            case R.id.action_help:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.helpUrlSmartPlus)));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
