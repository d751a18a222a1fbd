/*
 * Dialog button handler that takes the number typed into the host's mobileInput and passes it to
 * sendVoucherMessage with the key GSUMDATA.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import com.welvatix.smartplus.util.AppConfig;

class GstSummarySaveListener implements DialogInterface.OnClickListener {

  final GST_Summary_SubList host;
  GstSummarySaveListener( GST_Summary_SubList host){
      this.host=host;
  }



    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The text is read when the button is pressed, not when the listener is built; which
        // button was pressed is not checked.
        String value = host.mobileInput.getText().toString();
        AppConfig.databaseHelper.sendVoucherMessage(value,
                "GSUMDATA", "");
    }

}
