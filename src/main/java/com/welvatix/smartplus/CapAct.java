/*
 * A scanner screen that inherits all of its behaviour from the barcode library's CaptureActivity
 * unchanged.
 */
package com.welvatix.smartplus;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CapAct extends CaptureActivity {

}
