package com.welvatix.smartplus;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

class ScannerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CustomScannerLayout layout;

    ScannerToggleListener(CustomScannerLayout layout) {
        this.layout = layout;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // button.isChecked() matches isChecked inside this callback.
        if (button.isChecked()) {
            this.layout.barcodeView.pauseAndWait();
            ToggleButton toggle = this.layout.toggleButton;
            CustomScannerLayout scannerLayout = this.layout;
            // The label follows the state: checked shows the btnoff string, unchecked shows the on
            // string.
            toggle.setText(scannerLayout.getString(R.string.btnoff));
        } else {
            this.layout.barcodeView.resume();
            ToggleButton toggle = this.layout.toggleButton;
            CustomScannerLayout scannerLayout = this.layout;
            toggle.setText(scannerLayout.getString(R.string.on));
        }

    }
}
