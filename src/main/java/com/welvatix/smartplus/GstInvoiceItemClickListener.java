/*
 * Handles a tap on a row of the GST invoice list. The row's values are copied into fields of
 * GST_ListInvoice, an account code is chosen for the "SS" register, and a dialog of five invoice
 * actions opens. The fields are filled before the dialog is shown. GstInvoiceActionListener
 * receives this listener, through which the screen and those fields are reachable.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.LedgerRow;
import com.welvatix.smartplus.util.LicenseManager;

class GstInvoiceItemClickListener implements AdapterView.OnItemClickListener {
    final GST_ListInvoice invoiceList;
    final ListView listView;

    GstInvoiceItemClickListener(GST_ListInvoice invoiceList, ListView listView) {
        this.invoiceList = invoiceList;
        this.listView = listView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LedgerRow invGridTable = (LedgerRow) this.listView.getAdapter().getItem(position);
        // Fields take keys with other names; for example, printerName gets billtype and
        // companyAddress gets custid.
        this.invoiceList.selectedVoucherNo = invGridTable.values.get("vouno");
        this.invoiceList.reportHeader = invGridTable.values.get("uservouno");
        this.invoiceList.reportSubtitle = invGridTable.values.get("custname");
        this.invoiceList.reportFooter = invGridTable.values.get("voudate");
        this.invoiceList.printerName = invGridTable.values.get("billtype");
        this.invoiceList.reportFromTitle = invGridTable.values.get("cashdebit");
        // billamt must be numeric text, or Double.valueOf throws NumberFormatException and no
        // dialog opens.
        this.invoiceList.totalAmount = Double.valueOf(invGridTable.values.get("billamt"));
        this.invoiceList.companyAddress = invGridTable.values.get("custid");
        this.invoiceList.reportToTitle = invGridTable.values.get("acccode");
        this.invoiceList.printerAddress = invGridTable.values.get("invoicetype");
        // For register "SS" only: a cash-account invoice (acccode equal to the cash code) uses its
        // custid as accountCode, and any other invoice uses its acccode. Other register types
        // leave accountCode as it was.
        if (GST_ListInvoice.registerType.equals("SS")) {
            if (this.invoiceList.reportToTitle.equals(AppConfig.cashAccountCode)) {
                LicenseManager.accountCode = this.invoiceList.companyAddress;
            } else {
                LicenseManager.accountCode = this.invoiceList.reportToTitle;
            }
        }
        // The array order is the dialog order, and the same array is handed to the action
        // listener.
        CharSequence[] items = new CharSequence[]{this.invoiceList.getString(R.string.msg_editinvoice), this.invoiceList.getString(R.string.msg_deleteinvoice), this.invoiceList.getString(R.string.msg_printinvoice),this.invoiceList.getString(R.string.createimg),this.invoiceList.getString(R.string.action_pdfrpt)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.invoiceList);
        dialog.setTitle(this.invoiceList.getString(R.string.msg_invoice));
        dialog.setItems(items, new GstInvoiceActionListener(this, items));
        dialog.show();
    }
}
