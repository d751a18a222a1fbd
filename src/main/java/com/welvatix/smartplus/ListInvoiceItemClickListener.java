/*
 * Handles a tap on an invoice in the list. It copies the row's voucher fields from its LedgerRow
 * into the ListInvoice activity, updates the balance text when the list shows sales invoices, and
 * then shows an options dialog. InvoiceOptionListener carries out the chosen option, matching on
 * the same string resources used to build it.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class ListInvoiceItemClickListener implements AdapterView.OnItemClickListener {

    final ListInvoice invoice;
    final ListView listView;

    ListInvoiceItemClickListener(ListInvoice listInvoice, ListView listView) {
        this.invoice = listInvoice;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        LedgerRow entries = (LedgerRow) this.listView.getAdapter().getItem(index);
        this.invoice.voucherNo = entries.values.get("vouno");
        // The bill amount is parsed from nspamt with Double.valueOf, so that column must hold a
        // numeric string.
        this.invoice.billAmount = Double.valueOf(entries.values.get("nspamt"));
        this.invoice.accountCode = entries.values.get("acccode");
        this.invoice.userVoucherNo = entries.values.get("uvouno");
        this.invoice.customerName = entries.values.get("custname");
        this.invoice.customerId = entries.values.get("custid");
        this.invoice.billType = entries.values.get("billtype");
        this.invoice.voucherDate = entries.values.get("voudate");
        this.invoice.invType = entries.values.get("invtype");
        // Any cord value other than C or D leaves paymentMode as it was after the previous tap.
        if (entries.values.get("cord").equals("C")) {
            this.invoice.paymentMode = "CASH";
        } else if (entries.values.get("cord").equals("D")) {
            this.invoice.paymentMode = "DEBIT";
        }

        // Only for SS lists are LicenseManager's static account and date fields set before
        // updateBalanceText runs, so that call reads this invoice's values.
        if (ListInvoice.invoiceType.equals("SS")) {
            // For a sale to the cash account, the customer id stands in for the account code. If
            // accountCode equals cashAccountCode, customerId is used; any other code is used as it
            // is.
            String str2 = com.welvatix.smartplus.util.AppConfig.cashAccountCode;
            if (!this.invoice.accountCode.equals(str2)) {
                str2 = this.invoice.accountCode;
            } else {
                str2 = this.invoice.customerId;
            }
            com.welvatix.smartplus.util.LicenseManager.accountCode = str2;
            // toDate comes from the row's forlastdate, while fromDate comes from the activity's
            // own fromDate.
            com.welvatix.smartplus.util.LicenseManager.toDate = entries.values.get("forlastdate");
            com.welvatix.smartplus.util.LicenseManager.fromDate = this.invoice.fromDate;
            com.welvatix.smartplus.util.LicenseManager.updateBalanceText();
        }


        // This option order differs from the cash/bank book dialog's, which is harmless because
        // InvoiceOptionListener matches by text.
        CharSequence[] options = new CharSequence[]{invoice.getString(R.string.msg_editinvoice), invoice.getString(R.string.msg_deleteinvoice), invoice.getString(R.string.msg_printinvoice), invoice.getString(R.string.createimg), invoice.getString(R.string.action_pdfrpt)};
        AlertDialog.Builder builder = new AlertDialog.Builder(invoice);
        builder.setTitle(invoice.getString(R.string.msg_invoice));
        builder.setItems(options, new InvoiceOptionListener(this, options));
        builder.show();
    }
}
