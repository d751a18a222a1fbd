/*
 * Carries out the action picked from the invoice options dialog: print, PDF, bill image, edit or
 * delete. The invoice details it uses were copied onto the activity by
 * ListInvoiceItemClickListener. The choice is found by comparing the option text with the string
 * resources that built the list. Edit and delete are refused with a toast while
 * AppConfig.syncEnabled is set.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class InvoiceOptionListener implements DialogInterface.OnClickListener {

    /**
     * Option texts in dialog order; the index the dialog passes in is looked up here.
     */
    final CharSequence[] options;
    final ListInvoiceItemClickListener parent;

    InvoiceOptionListener(ListInvoiceItemClickListener listInvoiceItemClickListener, CharSequence[] charSequenceArr) {
        this.parent = listInvoiceItemClickListener;
        this.options = charSequenceArr;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The selected invoice's values go into BillPrinter's static fields before any branch
        // runs, so every action works on the tapped invoice.
        BillPrinter.grandTotal = this.parent.invoice.billAmount;
        BillPrinter.paymentMode = this.parent.invoice.paymentMode;
        BillPrinter.partyCode = this.parent.invoice.accountCode;
        BillPrinter.cashAccount = this.parent.invoice.customerId;
        BillPrinter.cashLabel = this.parent.invoice.customerName;
        BillPrinter.invoiceNo = this.parent.invoice.userVoucherNo;
        BillPrinter.billType = this.parent.invoice.billType;
        BillPrinter.billDate = this.parent.invoice.voucherDate;
        // Matching by text rather than by position works with any option order, as long as the
        // labels differ from each other.
        if (this.options[i].equals(this.parent.invoice.getString(R.string.msg_printinvoice))) {
            try {
                // PrintTask is an inner class of the invoice activity, so it is created through
                // the invoice instance; an exception from this call only shows a toast.
                this.parent.invoice.new PrintTask().execute(new Void[0]);
            } catch (Exception e) {
                Toast.makeText(this.parent.invoice, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (this.options[i].equals(this.parent.invoice.getString(R.string.action_pdfrpt))) {
            try {
                BillPrinter.grandTotal = this.parent.invoice.billAmount;
                BillPrinter.paymentMode = this.parent.invoice.paymentMode;
                BillPrinter.partyCode = this.parent.invoice.accountCode;
                BillPrinter.cashAccount = this.parent.invoice.customerId;
                BillPrinter.cashLabel = this.parent.invoice.customerName;
                BillPrinter.invoiceNo = this.parent.invoice.userVoucherNo;
                // The PDF routine depends on billFormatCode being "0" and on whether GST is on.
                // invType is passed only when GST is on.
                if (com.welvatix.smartplus.util.AppConfig.billFormatCode.equals("0")) {
                    if (com.welvatix.smartplus.util.AppConfig.gstEnabled) {
                        BillPrinter.invType = this.parent.invoice.invType;
                        this.parent.invoice.reportPrinter.createPdf(this.parent.invoice.voucherNo, "V");
                    } else {
                        this.parent.invoice.reportPrinter.createInvoicePdf(this.parent.invoice.voucherNo, "V");
                    }
                    return;
                } else if (com.welvatix.smartplus.util.AppConfig.gstEnabled) {
                    BillPrinter.invType = this.parent.invoice.invType;
                    this.parent.invoice.reportPrinter.createPdf(this.parent.invoice.voucherNo, "V");
                    return;
                } else {
                    this.parent.invoice.reportPrinter.createPdf(this.parent.invoice.voucherNo, "V");
                    return;
                }
            } catch (FileNotFoundException e4) {
                e4.printStackTrace();
            } catch (DocumentException e5) {
                e5.printStackTrace();
            }
        } else if (this.options[i].equals(this.parent.invoice.getString(R.string.createimg))) {
            try {
                BillPrinter.grandTotal = this.parent.invoice.billAmount;
                BillPrinter.paymentMode = this.parent.invoice.paymentMode;
                BillPrinter.partyCode = this.parent.invoice.accountCode;
                BillPrinter.cashAccount = this.parent.invoice.customerId;
                BillPrinter.cashLabel = this.parent.invoice.customerName;
                BillPrinter.invoiceNo = this.parent.invoice.userVoucherNo;
                // Any exception from building the image is printed, and the action ends without
                // telling the user.
                this.parent.invoice.reportPrinter.createBillImage(this.parent.invoice.voucherNo);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.options[i].equals(this.parent.invoice.getString(R.string.msg_editinvoice))) {
            // While sync is enabled, editing is refused with a toast and the invoice is left
            // unchanged.
            if (com.welvatix.smartplus.util.AppConfig.syncEnabled) {
                Toast.makeText(this.parent.invoice, this.parent.invoice.getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
                return;
            }
            this.parent.invoice.showExitDialog(this.parent.invoice.voucherNo);
        } else if (this.options[i].equals(this.parent.invoice.getString(R.string.msg_deleteinvoice))) {
            if (com.welvatix.smartplus.util.AppConfig.syncEnabled) {
                Toast.makeText(this.parent.invoice, this.parent.invoice.getString(R.string.demonotdeletebill), Toast.LENGTH_SHORT).show();
                return;
            }
            ListInvoice listInvoice = this.parent.invoice;
            // Delete only calls showAlert with the confirm-delete and delete-invoice strings; this
            // handler touches no record itself.
            listInvoice.showAlert(listInvoice, listInvoice.getString(R.string.confiemdeleteinvoice), this.parent.invoice.getString(R.string.deleteinvoice));
        }
    }
}
