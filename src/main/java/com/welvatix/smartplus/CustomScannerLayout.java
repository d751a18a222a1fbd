/*
 * Scans one barcode per button press with an embedded CompoundBarcodeView, clearing the status
 * line before each scan and handing each result to ScanResultHandler. The camera view is paused
 * and resumed along with the activity, and key presses reach the scanner view before the default
 * handling.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvatix.smartplus.fragment.InvoiceFragment;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class CustomScannerLayout extends Activity {

    public static Invoice lastInvoice;
    public static InvoiceFragment scannedItem;
    TextView statusText;
    CompoundBarcodeView barcodeView;
    ToggleButton toggleButton;
    DatabaseHelper dbHelper;
    /**
     * Created once with this activity and passed to every decodeSingle call.
     */
    private BarcodeCallback scanCallback = new ScanResultHandler(this);

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_scanner_layout);
        this.dbHelper = new DatabaseHelper(this);
        toggleButton = findViewById(R.id.btnonoff);
        toggleButton.setOnCheckedChangeListener(new ScannerToggleListener(this));

        barcodeView = findViewById(R.id.barcode_scanner);
        barcodeView.setSoundEffectsEnabled(true);
        barcodeView.setStatusText("Place barcode into rectangle and Press Scann Button");

        statusText = findViewById(R.id.txtstatus);
    }

    public void starttorch(View view) {
    }

    public void startscan(View view) {
        this.statusText.setText("");
        // decodeSingle stops after the first decoded barcode, so each further scan needs another
        // press.
        this.barcodeView.decodeSingle(this.scanCallback);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // If the scanner view consumes the key, the default handling is skipped.
        return this.barcodeView.onKeyDown(i, keyEvent) || super.onKeyDown(i, keyEvent);
    }

    public void onPause() {
        super.onPause();
        // Stops the camera preview while the screen is hidden; onResume starts it again.
        this.barcodeView.pause();
    }

    public void onResume() {
        super.onResume();
        this.barcodeView.resume();
    }
}
