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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

/**
 * GST summary of one month (extra "Month", "01".."12") or one quarter of the financial year
 * (extra "Quaterly", "1".."4"); extra "code" is "0" for monthly and "1" for quarterly. One row per
 * section (B2B, B2CL, B2CS, nil/exempt sales, purchases) with its taxable value and tax; a tap
 * lists the section's invoices.
 */
public class GST_Summary_Report extends AppCompatActivity {

    static final String[] SECTIONS = {"B2B", "B2CL", "B2CS", "NIL", "PUR"};

    private Toolbar toolbar;
    DatabaseHelper db;
    EditText mobileInput;
    SimpleAdapter adapter;
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    String[][] reportColumns = new String[6][8];
    /**
     * The period in yyyy-MM-dd, passed on to GST_Summary_SubList.
     */
    String startDate = "";
    String endDate = "";
    String periodCode = "";
    String durationCode = "";

    /**
     * The T41 condition of a section; the query joins T41 and AccountMaster AM (the bill's party).
     * B2B: taxed sales to parties with a 15-character GSTIN; B2CL: taxed inter-state sales above
     * 250000 to others; B2CS: the other taxed sales; NIL: untaxed sales; PUR: purchases.
     */
    static String sectionFilter(String section) {
        String registered = "(AM.GSTNo is not null and length(AM.GSTNo) = 15)";
        switch (section) {
            case "B2B":
                return "T41.FIELD01 LIKE 'SS%' and T41.tottax != 0 and " + registered;
            case "B2CL":
                return "T41.FIELD01 LIKE 'SS%' and T41.tottax != 0 and not " + registered + " and T41.INVOICETYPE = '1' and T41.FIELD06 > 250000";
            case "B2CS":
                return "T41.FIELD01 LIKE 'SS%' and T41.tottax != 0 and not " + registered + " and not (T41.INVOICETYPE = '1' and T41.FIELD06 > 250000)";
            case "NIL":
                return "T41.FIELD01 LIKE 'SS%' and (T41.tottax = 0 or T41.tottax is null)";
            default:
                return "T41.FIELD01 LIKE 'PP%'";
        }
    }

    static String sectionName(AppCompatActivity activity, String section) {
        switch (section) {
            case "B2B": return activity.getString(R.string.gstsec_b2b);
            case "B2CL": return activity.getString(R.string.gstsec_b2cl);
            case "B2CS": return activity.getString(R.string.gstsec_b2cs);
            case "NIL": return activity.getString(R.string.gstsec_nil);
            default: return activity.getString(R.string.gstsec_pur);
        }
    }

    /**
     * Sets startDate and endDate from the financial year start (AppConfig.yearStartDate): a month
     * code picks that month inside the year, a quarter code the three months from the year start
     * plus 3 x (quarter - 1).
     */
    void computePeriod() throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        Calendar yearStart = Calendar.getInstance();
        yearStart.setTime(iso.parse(AppConfig.yearStartDate));
        Calendar start = Calendar.getInstance();
        start.setTime(yearStart.getTime());
        start.set(Calendar.DAY_OF_MONTH, 1);
        int months;
        if (durationCode.equals("0")) {
            start.set(Calendar.MONTH, Integer.parseInt(periodCode) - 1);
            if (start.before(yearStart)) {
                start.add(Calendar.YEAR, 1);
            }
            months = 1;
        } else {
            start.add(Calendar.MONTH, 3 * (Integer.parseInt(periodCode) - 1));
            months = 3;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(start.getTime());
        end.add(Calendar.MONTH, months);
        end.add(Calendar.DAY_OF_MONTH, -1);
        startDate = iso.format(start.getTime());
        endDate = iso.format(end.getTime());
    }

    public void buildRows() {
        rows.clear();
        double totalTaxable = 0, totalCgst = 0, totalSgst = 0, totalIgst = 0, totalCess = 0;
        for (String section : SECTIONS) {
            Cursor cursor = db.getReadableDatabase().rawQuery("select ifnull(sum(T02.FIELD08),0) as taxable, ifnull(sum(T02.CGSTAMT),0) as cgst,"
                    + " ifnull(sum(T02.SGSTAMT),0) as sgst, ifnull(sum(T02.IGSTAMT),0) as igst, ifnull(sum(T02.CESSAMT),0) as cess"
                    + " from T02 inner join T41 on T41.FIELD01 = T02.FIELD01 left join AccountMaster AM on AM.FIELD01 = T41.FIELD04"
                    + " where T02.FIELD04 = 'I' and T41.FIELD02 between date(?) and date(?) and " + sectionFilter(section),
                    new String[]{startDate, endDate});
            cursor.moveToFirst();
            double taxable = cursor.getDouble(cursor.getColumnIndex("taxable"));
            double cgst = cursor.getDouble(cursor.getColumnIndex("cgst"));
            double sgst = cursor.getDouble(cursor.getColumnIndex("sgst"));
            double igst = cursor.getDouble(cursor.getColumnIndex("igst"));
            double cess = cursor.getDouble(cursor.getColumnIndex("cess"));
            cursor.close();
            rows.add(row(section, sectionName(this, section), taxable, cgst, sgst, igst, cess));
            if (!section.equals("PUR")) {
                totalTaxable += taxable;
                totalCgst += cgst;
                totalSgst += sgst;
                totalIgst += igst;
                totalCess += cess;
            }
        }
        // The sales total (purchases are not part of it); its empty section opens nothing.
        rows.add(row("", getString(R.string.msg_saletotal), totalTaxable, totalCgst, totalSgst, totalIgst, totalCess));

        String[] keys = {"secname", "taxable", "cgst", "sgst", "igst", "cess"};
        String[] titles = {getString(R.string.gstsection), getString(R.string.gsttaxable), getString(R.string.lblcgst),
                getString(R.string.lblsgst), getString(R.string.lbligst), getString(R.string.gstcess)};
        for (int i = 0; i < keys.length; i++) {
            reportColumns[i][0] = keys[i];
            reportColumns[i][1] = i == 0 ? "3" : "2";
            reportColumns[i][2] = titles[i];
            reportColumns[i][3] = i == 0 ? "LEFT" : "RIGHT";
            reportColumns[i][4] = "";
            reportColumns[i][5] = i == 0 ? "TEXT" : "NUMERIC";
            reportColumns[i][6] = "";
            reportColumns[i][7] = "";
        }
    }

    private HashMap<String, String> row(String section, String name, double taxable, double cgst, double sgst, double igst, double cess) {
        HashMap<String, String> record = new HashMap<String, String>();
        record.put("section", section);
        record.put("secname", name);
        record.put("taxable", AppConfig.numberFormat.format(taxable));
        record.put("cgst", AppConfig.numberFormat.format(cgst));
        record.put("sgst", AppConfig.numberFormat.format(sgst));
        record.put("igst", AppConfig.numberFormat.format(igst));
        record.put("cess", AppConfig.numberFormat.format(cess));
        record.put("tax", AppConfig.numberFormat.format(cgst + sgst + igst + cess));
        return record;
    }

    private String periodText() throws Exception {
        return AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(startDate)) + " TO "
                + AppConfig.shortDateFormat.format(AppConfig.isoDateFormat.parse(endDate));
    }

    private void showMobileDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.msg_entermobile));
        alert.setCancelable(false);
        mobileInput = new EditText(this);
        mobileInput.setText("");
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setOnFocusChangeListener(new GstSummaryCalcFocusListener(this));
        alert.setView(mobileInput);
        alert.setPositiveButton(getString(R.string.msg_ok), new GstSummaryReportSmsListener(this));
        alert.setNegativeButton(getString(R.string.msg_cancel), new GstSummaryCancelListener(this));
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Request 11 brings the number typed in DialogCalc back into the mobile field.
        if (requestCode == 11 && !AppConfig.calculatorResult.equals("")) {
            mobileInput.setText("" + AppConfig.calculatorResult);
            AppConfig.calculatorResult = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_summary_report);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                durationCode = extras.getString("code", "");
                periodCode = durationCode.equals("0") ? extras.getString("Month", "") : extras.getString("Quaterly", "");
            }
            db = new DatabaseHelper(this);
            computePeriod();
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.gstsummary) + " " + periodText());
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            buildRows();
            adapter = new SimpleAdapter(getBaseContext(), rows, R.layout.row_item_summary,
                    new String[]{"secname", "taxable", "tax"}, new int[]{R.id.isname, R.id.isqty, R.id.isamount});
            ListView listView = (ListView) findViewById(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GstSummarySectionClickListener(this));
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
                    new BillPrinter(this).generatePdf(adapter, reportColumns, getString(R.string.gstsummary), periodText(), 0.00, 0.00, mode);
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
                    new BillPrinter(this).exportCsv(adapter, reportColumns, getString(R.string.gstsummary), periodText());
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
                    AppConfig.databaseHelper.sendVoucherMessage(AppConfig.smsNumber, "GSUM", "");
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
