/*
 * Pauses the barcode view while the toggle is checked and resumes it when unchecked, setting the
 * toggle's label to the btnoff or on string to match.
 */
package com.welvatix.smartplus;

import android.widget.CompoundButton;

class ScannerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CustomScannerLayout layout;

    ScannerToggleListener(CustomScannerLayout layout) {
        this.layout = layout;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button.isChecked()) {
            this.layout.barcodeView.pauseAndWait();
            this.layout.toggleButton.setText(this.layout.getString(R.string.btnoff));
        } else {
            this.layout.barcodeView.resume();
            this.layout.toggleButton.setText(this.layout.getString(R.string.on));
        }

    }
}
