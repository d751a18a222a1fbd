package com.welvatix.smartplus;

import android.database.Cursor;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Receives a decoded barcode in CustomScannerLayout. The code is looked up as a ProductId; a known
 * product is put on the bill that opened the scanner (the touch bill or the classic invoice) and
 * its name is shown, an unknown code is shown as not found.
 */
class ScanResultHandler implements BarcodeCallback {
    final CustomScannerLayout scanner;

    ScanResultHandler(CustomScannerLayout scanner) {
        this.scanner = scanner;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String code = result.getText();
        if (code == null || code.isEmpty()) {
            return;
        }
        Cursor cursor = scanner.dbHelper.getReadableDatabase().rawQuery("Select ProductName from ProductMaster where ProductId = ?", new String[]{code});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String productName = cursor.getString(cursor.getColumnIndex("ProductName"));
            if (CustomScannerLayout.scannedItem != null) {
                CustomScannerLayout.scannedItem.addProductById(code);
            } else if (CustomScannerLayout.lastInvoice != null) {
                CustomScannerLayout.lastInvoice.addProduct(code);
            }
            scanner.statusText.setText(productName);
        } else {
            scanner.statusText.setText(code + " " + scanner.getString(R.string.msg_prdnotfound));
        }
        cursor.close();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
