/*
 * Dialog button handler that only cancels the dialog it is attached to and leaves the ListTax
 * screen unchanged.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class TaxCancelListener implements DialogInterface.OnClickListener {
    final ListTax taxList;
    TaxCancelListener(ListTax taxList) {
        this.taxList = taxList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
