/*
 * Dialog button handler that closes its dialog by cancelling it and keeps a reference to the
 * ListSubLedger screen that created it.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class LedgerCancelClickListener implements DialogInterface.OnClickListener {
    final ListSubLedger ledger;

    LedgerCancelClickListener(ListSubLedger listSubLedger) {
        ledger = listSubLedger;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
