/*
 * Export screen with two jobs. It turns voucher type codes into display labels, and its two button
 * handlers each create DayBook.xml or Master.xml in external storage and ask the user to confirm
 * the export. On confirm, TallyXmlExporter or TallyXmlExportListener receives the activity and the
 * file, and Cancel goes to TallyXmlCancelListener. Each handler creates a fresh DatabaseHelper in
 * exporter before showing its dialog, so the field is set before either dialog button can be
 * pressed.
 */
package com.welvatix.smartplus;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;

public class ExportMenu extends AppCompatActivity {

    com.welvatix.smartplus.util.DatabaseHelper exporter;
    private Toolbar toolbar;



    /**
     * Looks up a label in two stages. The first switch turns the type code into an index, with
     * equals() guarding each hash case against a different string that shares the hash. The second
     * switch turns that index into a label, and only the SS index looks at recordType.
     */
    public String describeType(String str, String recordType) {
        byte b;
        switch (str.hashCode()) {
            case 2113:
                if (str.equals("BC")) {
                    b = (byte) 7;
                    break;
                }
                b = (byte) -1;
                break;
            case 2126:
                if (str.equals("BP")) {
                    b = (byte) 5;
                    break;
                }
                b = (byte) -1;
                break;
            case 2128:
                if (str.equals("BR")) {
                    b = (byte) 4;
                    break;
                }
                b = (byte) -1;
                break;
            case 2157:
                if (str.equals("CP")) {
                    b = (byte) 3;
                    break;
                }
                b = (byte) -1;
                break;
            case 2159:
                if (str.equals("CR")) {
                    b = (byte) 2;
                    break;
                }
                b = (byte) -1;
                break;
            case 2376:
                if (str.equals("JR")) {
                    b = (byte) 6;
                    break;
                }
                b = (byte) -1;
                break;
            case 2560:
                if (str.equals("PP")) {
                    b = (byte) 1;
                    break;
                }
                b = (byte) -1;
                break;
            case 2656:
                if (str.equals("SS")) {
                    b = (byte) 0;
                    break;
                }
                b = (byte) -1;
                break;
            default:
                b = (byte) -1;
                break;
        }
        // For example, CR or BR give the receipt label, CP or BP give the payment label and PP
        // gives the purchase label. SS with R, T or O gives the retail, tax or Other label, and SS
        // with any other record type gives "". BC, JR and unknown codes also give "".
        switch (b) {
            case (byte) 0:
                if (recordType.equals("R")) {
                    str = getString(R.string.RetailInvoice);
                    break;
                } else if (recordType.equals("T")) {
                    return getString(R.string.tax_invoice);
                } else {
                    if (recordType.equals("O")) {
                        return getString(R.string.Other);
                    }
                    str = "";
                    break;
                }
            case (byte) 1:
                return getString(R.string.Purchase);
            case (byte) 2:
            case (byte) 4:
                str = getString(R.string.Reciept);
                break;
            case (byte) 3:
            case (byte) 5:
                str = getString(R.string.payment);
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_export_menu);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout, and the up arrow is enabled only when it is
        // found.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onclikdaybook(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The file sits at the root of external storage. createNewFile keeps an existing file
        // rather than replacing it, and the flow goes on in either case.
        File file = new File(Environment.getExternalStorageDirectory() + "/DayBook.xml");
        try {
            // A createNewFile failure is logged and shown, and the export is not offered.
            file.createNewFile();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
            Toast.makeText(this, getString(R.string.msg_xmlfilefailed), Toast.LENGTH_LONG).show();
            return;
        }
        // A new DatabaseHelper replaces any earlier one on every press.
        this.exporter = new com.welvatix.smartplus.util.DatabaseHelper(this);
        builder.setMessage("Xml File Created \n" + file.toString());
        // Only the positive button differs between the two exports: DayBook uses TallyXmlExporter
        // and Master uses TallyXmlExportListener.
        builder.setPositiveButton("Ok", new TallyXmlExporter(this, file));
        builder.setNegativeButton("Cancel", new TallyXmlCancelListener(this));
        builder.setTitle(getString(R.string.filecreated));
        builder.show();
    }

    /**
     * Same flow as onclikdaybook, but for Master.xml with TallyXmlExportListener as the OK
     * handler.
     */
    public void onclickxml(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        File file = new File(Environment.getExternalStorageDirectory() + "/Master.xml");
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
            Toast.makeText(this, getString(R.string.msg_xmlfilefailed), Toast.LENGTH_LONG).show();
            return;
        }
        this.exporter = new com.welvatix.smartplus.util.DatabaseHelper(this);
        builder.setMessage("Xml File Created \n" + file.toString());
        builder.setPositiveButton("Ok", new TallyXmlExportListener(this, file));
        builder.setNegativeButton("Cancel", new TallyXmlCancelListener(this));
        builder.setTitle(getString(R.string.filecreated));
        builder.show();
    }
}
