/*
 * Carries out the option chosen from the order dialog that OrderChildClickListener builds. Before
 * branching, it copies the selected order's values from ListOrder into BillPrinter's static
 * fields, where the print, PDF and image code read them. The chosen label is then compared with
 * string resources. Print runs ListOrder's PrintTask, and the PDF and image options call
 * ListOrder's printer with voucherNo. Edit reopens the invoice and delete asks for confirmation. A
 * label matching none of these leaves only the copy done.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class ListOrderOptionsListener implements DialogInterface.OnClickListener {
    final OrderChildClickListener childListener;
    final CharSequence[] options;

    ListOrderOptionsListener(OrderChildClickListener childListener, CharSequence[] options) {
        this.childListener = childListener;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every option, including edit and delete, first copies the order fields that
        // OrderChildClickListener set into BillPrinter's static fields. companyName holds
        // "CASH" or "DEBIT" at this point.
        BillPrinter.grandTotal = this.childListener.listOrder.printAmount;
        BillPrinter.paymentMode = this.childListener.listOrder.companyName;
        BillPrinter.partyCode = this.childListener.listOrder.companyAddress;
        // OrderChildClickListener does not set companyPhone, companyEmail or printerName, so these
        // carry whatever ListOrder already held.
        BillPrinter.cashAccount = this.childListener.listOrder.companyPhone;
        BillPrinter.cashLabel = this.childListener.listOrder.companyEmail;
        BillPrinter.invoiceNo = this.childListener.listOrder.companyTax;
        BillPrinter.printerName = this.childListener.listOrder.printerName;
        BillPrinter.footerNote = this.childListener.listOrder.companyCode;
        BillPrinter.billDate = this.childListener.listOrder.companyState;
        BillPrinter.advanceAmount = this.childListener.listOrder.companyFooter;
        // With the array OrderChildClickListener builds, every index matches one of these five
        // labels; position in the array plays no part.
        if (this.options[which].equals(this.childListener.listOrder.getString(R.string.msg_printorder))) {
            try {
                // PrintTask is an inner class of ListOrder, hence the qualified new; only
                // exceptions thrown by the execute call itself reach the toast below.
                this.childListener.listOrder.new PrintTask().execute(new Void[0]);
            } catch (Exception e) {
                Toast.makeText(this.childListener.listOrder, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (this.options[which].equals(this.childListener.listOrder.getString(R.string.action_pdfrpt))) {
            try {
                BillPrinter.grandTotal = (this.childListener.listOrder.printAmount);
                BillPrinter.paymentMode = (this.childListener.listOrder.companyName);
                BillPrinter.partyCode = (this.childListener.listOrder.companyAddress);
                BillPrinter.cashAccount = (this.childListener.listOrder.companyPhone);
                BillPrinter.cashLabel = (this.childListener.listOrder.companyEmail);
                BillPrinter.invoiceNo = (this.childListener.listOrder.companyTax);
                // The PDF is created for the selected voucher with type "V". Failures are
                // printed to the stack trace and shown to the user as a toast.
                this.childListener.listOrder.printer.createInvoicePdf(this.childListener.listOrder.voucherNo, "V");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this.childListener.listOrder, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(this.childListener.listOrder, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (this.options[which].equals(this.childListener.listOrder.getString(R.string.createimg))) {
            try {
                BillPrinter.grandTotal = (this.childListener.listOrder.printAmount);
                BillPrinter.paymentMode = (this.childListener.listOrder.companyName);
                BillPrinter.partyCode = (this.childListener.listOrder.companyAddress);
                BillPrinter.cashAccount = (this.childListener.listOrder.companyPhone);
                BillPrinter.cashLabel = (this.childListener.listOrder.companyEmail);
                BillPrinter.invoiceNo = (this.childListener.listOrder.companyTax);
                // Any exception while creating the image is printed and shown as a toast.
                this.childListener.listOrder.printer.createBillImage(this.childListener.listOrder.voucherNo);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.childListener.listOrder, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (this.options[which].equals(this.childListener.listOrder.getString(R.string.msg_editorder))) {
                ListOrder listOrder = (this.childListener.listOrder);
                // voucherNo is the number OrderChildClickListener stored from the tapped row.
                listOrder.openInvoice(listOrder.voucherNo);
            } else if (this.options[which].equals(this.childListener.listOrder.getString(R.string.msg_deleteorder))) {
                ListOrder listOrder = (this.childListener.listOrder);
                // Delete only opens a confirmation dialog, with the confirm message as text and
                // the delete label as title; this listener removes nothing itself.
                listOrder.showConfirmDialog(listOrder, listOrder.getString(R.string.msg_confirmdeleteorder), this.childListener.listOrder.getString(R.string.msg_deleteorder));
            }

        }
    }
}
