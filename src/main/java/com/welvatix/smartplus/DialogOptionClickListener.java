/*
 * Runs the action picked from a long-press option list for a voucher or invoice entry. The chosen
 * label is matched against the string resources for print, PDF, image, edit and delete, and a
 * label that matches none of them does nothing. Before any branch runs, the entry's amounts,
 * party, numbers and customer details are copied into BillPrinter's static fields. PDF, image and
 * edit choose their target from the two-letter voucher prefix, grouping BP, BR, CP and CR, then
 * JR, then PP and SS. Editing and deleting bills are refused while AppConfig.syncEnabled is set.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class DialogOptionClickListener implements DialogInterface.OnClickListener {
    final BookItemLongClickListener owner;
    final CharSequence[] options;

    DialogOptionClickListener(BookItemLongClickListener bookItemLongClickListener, CharSequence[] charSequenceArr) {
        this.owner = bookItemLongClickListener;
        this.options = charSequenceArr;
    }

    /**
     * i is used as an index into options, and the label found there, not its position, decides the
     * action, so the labels must equal the string resources exactly.
     */
    public void onClick(DialogInterface dialogInterface, int i) {

        // The entry's print fields are copied into the static BillPrinter fields before any
        // branch runs, so the print, PDF and image paths read this entry's values.
        BillPrinter.grandTotal = this.owner.book.printAmount;

        BillPrinter.paymentMode = this.owner.book.paymentMode;
        BillPrinter.partyCode = this.owner.book.accountCode;
        BillPrinter.invoiceNo = this.owner.book.userVoucherNo;

        BillPrinter.extraText = this.owner.book.extraText;
        BillPrinter.billDate = this.owner.book.unusedText;
        BillPrinter.cashLabel = this.owner.book.customerName;
        BillPrinter.cashAccount = this.owner.book.customerId;
        BillPrinter.advanceAmount = this.owner.book.receivedAmount;
        // The voucher type is the two-letter prefix of the voucher number.
        if (this.options[i].equals(this.owner.book.getString(R.string.msg_printinvoice))) {
            // Printing is handed to the entry screen's PrintInvoiceTask, started with no
            // arguments.
            this.owner.book.new PrintInvoiceTask().execute(new Void[0]);
        } else if (this.options[i].equals(this.owner.book.getString(R.string.action_pdfrpt))) {
            try {
                // voucherNo must have at least two characters; a shorter one makes substring
                // throw, and that exception is not one of the two caught here.
                switch (this.owner.book.voucherNo.substring(0, 2)) {
                    case "BP":
                    case "BR":
                    case "CP":
                    case "CR":
                        // BP, BR, CP, CR and JR all produce the voucher PDF; only PP and SS use
                        // the invoice layout.
                        this.owner.book.reportPrinter.createVoucherPdf(this.owner.book.voucherNo, "V");
                        return;
                    case "JR":
                        this.owner.book.reportPrinter.createVoucherPdf(this.owner.book.voucherNo, "V");
                        return;
                    case "PP":
                    case "SS":
                        this.owner.book.reportPrinter.createInvoicePdf(this.owner.book.voucherNo, "V");
                        return;
                    // Any other prefix returns with no PDF and no message.
                    default:
                        return;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this.owner.book, this.owner.book.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_SHORT).show();
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(this.owner.book, this.owner.book.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_SHORT).show();
            }
        } else if (this.options[i].equals(this.owner.book.getString(R.string.createimg))) {
            switch (this.owner.book.voucherNo.substring(0, 2)) {
                case "BP":
                case "BR":
                case "CP":
                case "CR":
                    this.owner.book.reportPrinter.createVoucherImage(this.owner.book.voucherNo);
                    return;
                case "JR":
                    this.owner.book.reportPrinter.createVoucherImage(this.owner.book.voucherNo);
                    return;
                case "PP":
                case "SS":
                    // Only the bill image call is wrapped in a try, so a failure here is reported
                    // without leaving the dialog handler.
                    try {
                        this.owner.book.reportPrinter.createBillImage(this.owner.book.voucherNo);
                    } catch (Exception e) {
                        // String.valueOf turns a null message into the text "null", so the toast
                        // still shows.
                        e.printStackTrace();
                        Toast.makeText(this.owner.book, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    return;
                default:
                    return;
            }
        } else if (this.options[i].equals(this.owner.book.getString(R.string.msg_editinvoice))) {
            String voucherType = this.owner.book.voucherNo.substring(0, 2);
            switch (voucherType) {
                case "BP":
                case "BR":
                case "CP":
                case "CR":
                    // Editing BP, BR, CP and CR entries opens addbankdet for a result under
                    // request code 9999, while journal entries open addjournalentry without
                    // expecting a result.
                    Intent intent = new Intent(this.owner.book, addbankdet.class);
                    intent.putExtra("GenVouNum", this.owner.book.voucherNo);
                    this.owner.book.startActivityForResult(intent, 9999);
                    return;
                case "JR":
                    Intent intent1 = new Intent(this.owner.book, addjournalentry.class);
                    intent1.putExtra("GenVouNum", this.owner.book.voucherNo);
                    this.owner.book.startActivity(intent1);
                    return;
                case "PP":
                case "SS":
                    // With AppConfig.syncEnabled set, PP and SS bills cannot be edited: the toast
                    // replaces the editor and openInvoice is not called.
                    if (AppConfig.syncEnabled) {
                        Toast.makeText(this.owner.book, this.owner.book.getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        this.owner.book.openInvoice(this.owner.book.voucherNo);
                        return;
                    }
                default:
                    return;
            }
        } else if (this.options[i].equals(this.owner.book.getString(R.string.msg_deleteinvoice))) {
            // Nothing is deleted here directly; this branch either shows the sync-mode refusal or
            // asks for confirmation through showConfirmDialog.
            if (AppConfig.syncEnabled) {
                Toast.makeText(this.owner.book, this.owner.book.getString(R.string.demonotdeletebill), Toast.LENGTH_SHORT).show();
            } else {
                this.owner.book.showConfirmDialog(this.owner.book, this.owner.book.getString(R.string.confiemdeleteinvoice), this.owner.book.getString(R.string.deleteinvoice));
            }
        }
    }
}
