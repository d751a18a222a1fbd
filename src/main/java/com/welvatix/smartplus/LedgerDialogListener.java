/*
 * When the dialog is confirmed, removes the ledger's selected voucher according to the first two
 * characters of its reportPath, then reloads the ledger in the background.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class LedgerDialogListener implements DialogInterface.OnClickListener {
    final list_prod_ledger ledger;
    LedgerDialogListener(list_prod_ledger ledger) {
        this.ledger = ledger;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "SS" and "PP" paths are cancelled and "BR", "BP", "CR" and "CP" paths are deleted; any
        // other prefix only reloads. reportPath needs at least two characters or substring throws.
        switch (ledger.reportPath.substring(0,2)){
            case "SS":
            case "PP":
                ledger.reportExporter.cancelVoucher(ledger.reportPath);
                break;
            case "BR":
            case "BP":
            case "CR":
            case "CP":
                ledger.reportExporter.deleteVoucher(ledger.reportPath);
                break;
        }
        ledger.new LoadLedgerTask().execute();
    }
}
