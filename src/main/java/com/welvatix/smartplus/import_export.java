/*
 * Screen for bringing accounts or products in from a CSV file. importclick opens a FolderBrowser
 * limited to ".csv" files. ImportTask shows a non-cancellable progress dialog, runs importFile in
 * the background with the filePath and importType fields, and dismisses the dialog when done.
 * importFile turns each CSV line into one INSERT on AccountMaster or ProductMaster through
 * dbHelper. Export only shows a message.
 */
package com.welvatix.smartplus;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class import_export extends AppCompatActivity {

    /**
     * Created in onCreate; importFile needs it before any import runs.
     */
    com.welvatix.smartplus.util.DatabaseHelper dbHelper;
    ProgressDialog progressDialog;
    /**
     * ImportTask reads filePath and importType, so both must be set before it is executed. sql
     * holds the statement last built by importFile.
     */
    String  pendingText = "", sql = "", tableName = "",  columns ="", insertPrefix = "", importType = "", filePath = "" ;

    // doubles single quotes so a CSV value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * The importType parameter, not the field, chooses the table. A type other than "ACCOUNT" or
     * "PRODUCT" reads the whole file but inserts nothing.
     */
    public void importFile(String inputFile, String importType) throws IOException {

        // The reader is closed when the try-with-resources closes the BufferedReader that wraps
        // it.
        FileReader fis = new FileReader(inputFile);
        try (BufferedReader bufferReader = new  BufferedReader(fis)) {
        String line;

        if (importType.equals("ACCOUNT")) {
            tableName = "AccountMaster";
            columns = "FIELD01 , FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ," +
                    "FIELD08 ," + "FIELD09 ,FIELD10 ,FIELD11 ,FIELD12 ,FIELD13 ,FIELD14 ,FIELD15 ,FIELD16,FIELD17 ," +
                    "FIELD18 ,FIELD19 ,FIELD20 ,FIELD21 ,FIELD22," +
                    "FIELD31 ,FIELD32 ,FIELD33 ,FIELD34 ,FIELD51 ," +
                    " FIELD52,FIELD80 ,FIELD90 ,FIELD97 ,FIELD98 ,FIELD99,ADDRESS ,MOBILE ,PINCODE ," +
                    "EMAIL ,WEBSITE,ldefault,Licence1,Licence2";
            insertPrefix = "INSERT INTO AccountMaster ("+columns+") values(";
        }

        if (importType.equals("PRODUCT")) {
            tableName = "ProductMaster";
            columns = "ProductId,ProductName,ClosingQty,SalePrice,ProdImageName,OpeningStock,SeqCode,ldefault";
            insertPrefix = "INSERT INTO ProductMaster ("+columns+") values(";
        }

        while ( ( line = bufferReader.readLine () ) != null ) {

            // A plain split by comma, so quoted commas are not kept together and trailing empty
            // fields are dropped. An ACCOUNT line needs at least 15 fields and a PRODUCT line at
            // least 7. A shorter line throws outside the insert's try and ends the whole import.
            String[] rowData = line.split(",");

            if (importType.equals("ACCOUNT")) {
                // CSV fields 0, 1, 2 and 3 go to FIELD01, FIELD02, FIELD17 and FIELD19, field 14
                // goes to FIELD99 and field 12 goes to MOBILE. FIELD90, FIELD97 and FIELD98 are
                // written as '0', and ldefault as '1'. ADDRESS joins fields 6 to 9 with no
                // separator: "12", "Main St", "Pune", "MH" gives "12Main StPuneMH".
                String txtVal2 = "'" + escapeSql(rowData[0]) + "','" + escapeSql(rowData[1]) + "','','B','','','PR','','0','0','0','','0','0','0','','" + escapeSql(rowData[2]) + "','','" + escapeSql(rowData[3]) + "','','0','V'," +
                        "'','','','','','','0','0','0','0','" + escapeSql(rowData[14]) + "','" + escapeSql(rowData[6] + rowData[7] +rowData[8] +rowData[9]) +"','" + escapeSql(rowData[12]) + "','','','','1','','');";

                sql = insertPrefix.concat(txtVal2);
                try {
                    // A failed insert is reported in a toast and the loop moves on to the next
                    // line, so the rows already inserted stay.
                    dbHelper.executeWrite(sql);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(import_export.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            if (importType.equals("PRODUCT")) {
                // Fields 0, 1, 5 and 6 go to ProductId, ProductName, ClosingQty and SalePrice.
                // OpeningStock and SeqCode are written as '0' and ldefault as '1'.
                String txtVal2 = "'" + escapeSql(rowData[0]) + "','" + escapeSql(rowData[1]) + "','" + escapeSql(rowData[5]) + "','" + escapeSql(rowData[6]) + "','','0','0','1');";
                sql = insertPrefix.concat(txtVal2);
                try {
                    // As with accounts, a failed product insert is reported and the import goes
                    // on.
                    dbHelper.executeWrite(sql);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(import_export.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        }
    }


    public void exportclick(View view)
    {
        // Export shows this message and writes no file.
        Toast.makeText(this, getString(R.string.msg_exportCSVopt),Toast.LENGTH_SHORT).show();
    }
    public void importclick(View view)
    {
        FolderBrowser folderBrowser = new FolderBrowser(import_export.this);
        folderBrowser.setExtensionFilter(".csv");
        // The chosen file goes to FileSelectListener, which is given this screen.
        folderBrowser.setOnFileSelectedListener(new FileSelectListener(this));
        folderBrowser.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_export);

        dbHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_import_export, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask lifecycle: onPreExecute runs on the UI thread before doInBackground, and
     * onPostExecute runs on the UI thread after it. The progress dialog therefore stays up for the
     * whole import.
     */
    class ImportTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                importFile(filePath,importType);
            } catch (Exception e) {
                // a toast is only made on the UI thread; doInBackground runs off it
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(import_export.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog is dismissed even when the import stopped early on an error.
                progressDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(import_export.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog.setMessage(getString(R.string.label_importdata));
                progressDialog.setTitle(getString(R.string.smart_plus));
                // The dialog cannot be cancelled, so it stays until onPostExecute closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                Toast.makeText(import_export.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

}
