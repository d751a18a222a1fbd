/*
 * Dialog button handler that deletes the voucher whose number the invoice list holds as selected,
 * then reloads that list and tells its adapter to redraw, in that order.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Deletes the selected invoice and refreshes the list.
 */
class DeleteInvoiceListener implements DialogInterface.OnClickListener {
    final GST_ListInvoice listInvoice;

    DeleteInvoiceListener(GST_ListInvoice listInvoice) {
        this.listInvoice = listInvoice;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Delete selected invoice
        listInvoice.reportExporter.deleteVoucher(listInvoice.selectedVoucherNo);

        listInvoice.loadInvoices();
        listInvoice.invoiceAdapter.notifyDataSetChanged();
    }
}
