/*
 * On confirmation, cancels the invoice list's current voucherNo through its report printer, then
 * reloads the invoices and redraws the list.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListInvoiceDeleteListener implements DialogInterface.OnClickListener {
    final ListInvoice listInvoice;

    ListInvoiceDeleteListener(ListInvoice listInvoice) {
        this.listInvoice = listInvoice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listInvoice.reportPrinter.cancelVoucher(this.listInvoice.voucherNo);
        // The reload runs before notifyDataSetChanged, so the redraw shows data read after the
        // cancel.
        this.listInvoice.loadInvoices();
        this.listInvoice.adapter.notifyDataSetChanged();
    }
}
