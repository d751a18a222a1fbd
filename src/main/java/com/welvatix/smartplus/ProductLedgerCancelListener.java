/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button it is attached
 * to.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ProductLedgerCancelListener implements DialogInterface.OnClickListener {
    final  list_prod_ledger ledger;

    ProductLedgerCancelListener(list_prod_ledger ledger) {
        this.ledger = ledger;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
