/*
 * Runs the voucher action picked from the menu built by VoucherItemClickListener, comparing the
 * chosen label with each resource string in turn. Each action uses the voucher held in the
 * journal's selectedVoucherNo and lastSearchText. Delete asks for confirmation; modify opens
 * addjournalentry with "_id" and "GenVouNum"; print starts a PrinterTask. Image and PDF export go
 * through reportHelper.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class VoucherOptionsListener implements DialogInterface.OnClickListener {
    final VoucherItemClickListener parent;
    final CharSequence[] options;

    VoucherOptionsListener(VoucherItemClickListener parent, final CharSequence[] options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // The checks are independent ifs rather than else-if, so if two resource strings were
        // equal, both actions would run.
        if (options[item].equals(parent.journal.getString(R.string.msg_deletevoucher))) {
            parent.journal.showDeleteConfirmation(parent.journal.selectedVoucherNo);
        }

        if (options[item].equals(parent.journal.getString(R.string.msg_modifyvoucher))) {
            // lastSearchText holds the record code and selectedVoucherNo the record name, as
            // VoucherItemClickListener set them.
            Intent intent = new Intent(parent.journal.context, addjournalentry.class);
            intent.putExtra("_id", parent.journal.lastSearchText);
            intent.putExtra("GenVouNum", parent.journal.selectedVoucherNo);

            parent.journal.startActivity(intent);
        }

        if (options[item].equals(parent.journal.getString(R.string.msg_printvoucher))) {
            // A new PrinterTask is created for each choice and runs the print in the background.
            parent.journal.new PrinterTask().execute();
        }

        if (options[item].equals(parent.journal.getString(R.string.msg_createvoucherimg))) {
            parent.journal.reportHelper.createVoucherImage(parent.journal.selectedVoucherNo);
        }

        if (options[item].equals(parent.journal.getString(R.string.action_pdfrpt))) {
            // File and document errors from the PDF export are only printed to the log, and the
            // user sees no message.
            try {
                parent.journal.reportHelper.createVoucherPdf(parent.journal.selectedVoucherNo, "V");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }

        if (options[item].equals(parent.journal.getString(R.string.action_sms))) {
        }
    }
}
