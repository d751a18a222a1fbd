/*
 * Carries out the action chosen in the invoice options dialog for the voucher number stored on the
 * ListSubLedger screen. It first copies the print fields that the long-press handler filled into
 * BillPrinter's static fields, so every action that follows reads the same voucher data. The
 * action is found by comparing the label at the clicked index with string resources, and the first
 * two characters of the voucher number choose the document kind: SS and PP take the invoice
 * routines, while CP, CR, BP, BR and JR take the voucher routines. A prefix outside these lists
 * passes through every switch with no effect.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class InvoiceOptionClickListener implements DialogInterface.OnClickListener {
    final InvoiceItemLongClickListener holder;
    final CharSequence[] options;

    InvoiceOptionClickListener(InvoiceItemLongClickListener longClickListener, CharSequence[] charSequenceArr) {
        holder = longClickListener;
        options = charSequenceArr;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // These copies run for every option, including edit and delete, so BillPrinter always
        // holds the voucher on which an option was chosen most recently.
        BillPrinter.printTotal = holder.ledger.printTotal;
        BillPrinter.printRefOne = holder.ledger.printRefOne;
        BillPrinter.printRefTwo = holder.ledger.printRefTwo;
        BillPrinter.printCode = holder.ledger.printCode;
        BillPrinter.printLabel = holder.ledger.accountLabel;
        BillPrinter.printSpare = holder.ledger.printSpare;
        BillPrinter.printArgA = holder.ledger.printArgA;
        BillPrinter.printArgB = holder.ledger.printArgB;
        BillPrinter.printArgC = holder.ledger.printArgC;

        // Matching on label text rather than on the index keeps each action tied to its option
        // even if the order of the options array changes.
        if (options[which].equals(holder.ledger.getString(R.string.msg_printinvoice))) {
            // The print task runs for any prefix, and because it is an inner class of the screen
            // it is created through the screen instance.
            holder.ledger.new PrintInvoiceTask().execute();
        } else if (options[which].equals(holder.ledger.getString(R.string.action_pdfrpt))) {
            switch (holder.ledger.voucherNo.substring(0, 2)) {
                case "SS":
                case "PP":
                    try {
                        // PDF errors are printed to the log and shown to the user as a toast.
                        holder.ledger.reportPrinter.createInvoicePdf(holder.ledger.voucherNo, "V");
                    } catch(FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(holder.ledger, e.toString(), Toast.LENGTH_SHORT).show();
                    } catch(DocumentException e) {
                        e.printStackTrace();
                        Toast.makeText(holder.ledger, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "CP":
                case "CR":
                case "BP":
                case "BR":
                    // In this branch a PDF failure goes only to the log and shows no toast, unlike
                    // the SS and PP branch.
                    try {
                        holder.ledger.reportPrinter.createVoucherPdf(holder.ledger.voucherNo, "V");
                    } catch(FileNotFoundException e) {
                        e.printStackTrace();
                    } catch(DocumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case "JR":    // Journal Entry
                    try {
                        // JR makes the same createVoucherPdf call with the same "V" argument as
                        // the cash and bank prefixes.
                        holder.ledger.reportPrinter.createVoucherPdf(holder.ledger.voucherNo, "V");
                    } catch(FileNotFoundException e) {
                        e.printStackTrace();
                    } catch(DocumentException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (options[which].equals(holder.ledger.getString(R.string.createimg))) {
            switch (holder.ledger.voucherNo.substring(0, 2)) {
                case "SS":
                case "PP":
                    try {
                        // createBillImage is wrapped in a catch-all that logs the error, while the
                        // createVoucherImage calls below are called without a try block.
                        holder.ledger.reportPrinter.createBillImage(holder.ledger.voucherNo);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "CP":
                case "CR":
                case "BP":
                case "BR":
                    holder.ledger.reportPrinter.createVoucherImage(holder.ledger.voucherNo);
                    break;
                case "JR":     // Journal Entry
                    holder.ledger.reportPrinter.createVoucherImage(holder.ledger.voucherNo);
                    break;
            }
        } else if (options[which].equals(holder.ledger.getString(R.string.msg_editinvoice))) {
            switch (holder.ledger.voucherNo.substring(0, 2)) {
                case "SS":
                case "PP":
                    // When AppConfig.syncEnabled is set, invoices are not opened for editing and
                    // only a toast is shown.
                    if (AppConfig.syncEnabled )
                        Toast.makeText(holder.ledger, holder.ledger.getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
                    else
                        holder.ledger.openInvoice(holder.ledger.voucherNo);
                    break;
                case "CP":
                case "CR":
                case "BP":
                case "BR":
                    Intent cashPayment = new Intent(holder.ledger, addbankdet.class);
                    cashPayment.putExtra("GenVouNum", holder.ledger.voucherNo);
                    // The editor is started for a result with request code 9999, while the journal
                    // editor below uses startActivity, so only this editor's return reaches the
                    // screen's onActivityResult.
                    holder.ledger.startActivityForResult(cashPayment, 9999);
                    break;
                case "JR":  // Journal Entry
                    Intent editJournal = new Intent(holder.ledger, addjournalentry.class);
                    editJournal.putExtra("GenVouNum", holder.ledger.voucherNo);
                    holder.ledger.startActivity(editJournal);
                    break;
            }
        } else if (options[which].equals(holder.ledger.getString(R.string.msg_deleteinvoice))) {
            // Delete is blocked under sync in the same way; otherwise showConfirmDialog asks the
            // user first, and this listener deletes nothing itself.
            if (AppConfig.syncEnabled) {
                Toast.makeText(holder.ledger, holder.ledger.getString(R.string.demonotdeletebill), Toast.LENGTH_SHORT).show();
            } else {
                holder.ledger.showConfirmDialog(holder.ledger, holder.ledger.getString(R.string.confiemdeleteinvoice), holder.ledger.getString(R.string.deleteinvoice));
            }
        }
    }
}
