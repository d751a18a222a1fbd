/*
 * Shows owner's IGST discount, tax, cess and total in a dialog built from R.layout.row_igstsetup,
 * each formatted with AppConfig.numberFormat. The dialog is for viewing only. Its OK handler,
 * InvoiceTaxDialogListener, has an empty body, so anything typed into the fields is never read
 * back.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.welvatix.smartplus.util.AppConfig;

// Invoice
class InvoiceIgstClickListener implements View.OnClickListener {
    final Invoice owner;

    InvoiceIgstClickListener(Invoice owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) owner
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog
        // layout
        View singleview = inflater.inflate(R.layout.row_igstsetup, null);
        EditText discounttxt = (EditText) singleview
                .findViewById(R.id.txtigstdisc);
        EditText igsttxt = (EditText) singleview
                .findViewById(R.id.txtigsttax);
        EditText cesstxt = (EditText) singleview
                .findViewById(R.id.txtigstcess);
        EditText igsttotaltxt = (EditText) singleview
                .findViewById(R.id.txtigsttot);
        // The values are read at click time, so the dialog shows owner's figures as they stand at
        // that moment.
        discounttxt.setText(String.valueOf(AppConfig.numberFormat
                .format(owner.igstDiscount)));
        igsttxt.setText(String.valueOf(AppConfig.numberFormat.format(owner.igstTax)));
        cesstxt.setText(String.valueOf(AppConfig.numberFormat.format(owner.igstCess)));
        igsttotaltxt
                .setText(String.valueOf(AppConfig.numberFormat.format(owner.igstTotal)));
        builder.setView(singleview);
        // Add action buttons
        builder.setPositiveButton("OK", new InvoiceTaxDialogListener(this));
        builder.show();
    }
}
