/*
 * Acts on the option picked in the record-actions dialog, for the bank entry whose id
 * RecordItemClickListener stored in printerAddress. The chosen label is compared by text with both
 * the receipt and the payment string resources, so either variant of the dialog leads to the same
 * action. The actions are delete confirmation, editing in addbankdet, printing in a background
 * task, image creation and PDF creation.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import com.itextpdf.text.DocumentException;

class RecordOptionClickListener implements DialogInterface.OnClickListener {

    final RecordItemClickListener owner;

    RecordOptionClickListener(RecordItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These are separate if statements, so an action runs for every branch whose labels match
        // the chosen item.
        if (owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_del_rec)) || owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_del_paymnet))) {
            owner.screen.confirmDelete(owner.screen.printerAddress);
        }
        if (owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_edit_rec)) || owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_edit_paymnet))) {
            Intent i = new Intent(owner.screen.context, addbankdet.class);
            // addbankdet receives the entry id under the GenVouNum extra.
            i.putExtra("GenVouNum", owner.screen.printerAddress);
            owner.screen.startActivity(i);
        }
        if (owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_print_rec)) || owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_print_paymnet))) {
            // PrintTask is an inner class of banklist, so it is created on the screen instance.
            owner.screen.new PrintTask().execute();
        }
        if (owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_img_rec)) || owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_img_paymnet))) {
            AppConfig.databaseHelper.createVoucherImage(owner.screen.printerAddress);
        }
        if (owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_recpdf)) || owner.screen.placeholderItems[which].equals(owner.screen.getString(R.string.label_paymnetpdf))) {
            try {
                // The "V" argument is passed to createVoucherPdf unchanged. Any failure is logged
                // and reported with the same not-created toast.
                owner.screen.reportPrinter.createVoucherPdf(owner.screen.printerAddress, "V");
            } catch (FileNotFoundException | DocumentException e) {
                e.printStackTrace();
                Toast.makeText(owner.screen.context, owner.screen.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(owner.screen.context, owner.screen.getString(R.string.msg_pdfnotcreated), Toast.LENGTH_LONG).show();
            }
        }
    }
}
