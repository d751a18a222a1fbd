/*
 * Acts on the option chosen from a voucher's long-press menu in the product ledger. Before
 * branching, it copies the ledger's report fields into BillPrinter's static fields, so every
 * choice leaves BillPrinter holding this voucher, even one that prints nothing. The chosen label
 * is matched by text, and the first two characters of reportPath decide which actions accept the
 * voucher. SS and PP vouchers can be exported, imaged and edited; CP, CR, BP and BR vouchers can
 * only be edited.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class VoucherOptionClickListener implements DialogInterface.OnClickListener {
    final ProdLedgerItemLongClickListener owner;
    final CharSequence[] options;

    VoucherOptionClickListener(ProdLedgerItemLongClickListener owner, CharSequence[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These copies come before the branch, so they are in place when the print task starts.
        BillPrinter.grandTotal = owner.ledger.reportAmount;
        BillPrinter.paymentMode = owner.ledger.reportSubtitle;
        BillPrinter.partyCode = owner.ledger.reportFooter;
        BillPrinter.invoiceNo = owner.ledger.reportDate;
        BillPrinter.reportHeader = owner.ledger.reportHeader;
        // docType is the first two characters of reportPath. A path shorter than two characters
        // leaves the previous docType as it was.
        if (owner.ledger.reportPath.length() >= 2) {
            BillPrinter.docType = owner.ledger.reportPath.substring(0, 2);
        }
        // Options are compared by displayed text, so these resource strings must match the texts
        // in options exactly.
        if (options[which].equals(owner.ledger.getString(R.string.msg_printvoucher))) {
            // Printing runs as an inner task of the ledger and, unlike the other actions, is not
            // limited by prefix.
            owner.ledger.new PrintLedgerTask().execute();
        } else if (options[which].equals(owner.ledger.getString(R.string.action_pdfrpt))) {
            // A reportPath shorter than two characters maps to an empty prefix. That prefix, like
            // any other besides SS and PP, matches no case and does nothing.
            String msg = owner.ledger.reportPath.length() < 2 ? "" : owner.ledger.reportPath.substring(0, 2);
            switch (msg) {
                case "SS":
                case "PP":
                    // Both checked exceptions get the same "not created" toast; other exceptions
                    // are not caught here.
                    try {
                        owner.ledger.reportExporter.createInvoicePdf(owner.ledger.reportPath, "V");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(owner.ledger, owner.ledger.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_SHORT).show();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                        Toast.makeText(owner.ledger, owner.ledger.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (options[which].equals(owner.ledger.getString(R.string.createimg))) {
            String msg = owner.ledger.reportPath.length() < 2 ? "" : owner.ledger.reportPath.substring(0, 2);
            switch (msg) {
                case "SS":
                case "PP":
                    // Any exception is caught here and its message shown; String.valueOf turns a
                    // null message into the text "null" instead of failing.
                    try {
                        owner.ledger.reportExporter.createBillImage(owner.ledger.reportPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(owner.ledger, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (options[which].equals(owner.ledger.getString(R.string.editvou))) {
            String msg = owner.ledger.reportPath.length() < 2 ? "" : owner.ledger.reportPath.substring(0, 2);
            switch (msg) {
                case "SS":
                case "PP":
                    // Editing these is blocked while AppConfig.syncEnabled is set, and a toast
                    // explains it instead.
                    if (!AppConfig.syncEnabled) {
                        owner.ledger.openInvoice(owner.ledger.reportPath);
                    } else {
                        Toast.makeText(owner.ledger, owner.ledger.getString(R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // These prefixes open addbankdet with reportPath as "GenVouNum" without checking
                // syncEnabled; the result returns to the ledger under request code 9999.
                case "CP":
                case "CR":
                case "BP":
                case "BR":
                    Intent in = new Intent(owner.ledger, addbankdet.class);
                    in.putExtra("GenVouNum", owner.ledger.reportPath);
                    owner.ledger.startActivityForResult(in, 9999);
                    break;
            }
        } else if (options[which].equals(owner.ledger.getString(R.string.msg_deletevoucher))) {
            // Deletion is not filtered by prefix. When sync is off, it goes to the ledger's
            // showErrorDialog with the confirm-delete texts.
            if (!AppConfig.syncEnabled) {
                owner.ledger.showErrorDialog(owner.ledger, owner.ledger.getString(R.string.confiemdeleteinvoice), owner.ledger.getString(R.string.deleteinvoice));
            } else {
                Toast.makeText(owner.ledger, owner.ledger.getString(R.string.demonotdeletebill), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
