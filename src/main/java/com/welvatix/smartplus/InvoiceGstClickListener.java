/*
 * On click, shows a dialog with the invoice's discount, CGST, SGST, cess and total amounts, each
 * formatted with the shared AppConfig number format. The values are copied into the dialog's text
 * fields once, when it opens, and nothing here reads them back. The OK button is wired to
 * NoopDialogListener.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.welvatix.smartplus.util.AppConfig;

class InvoiceGstClickListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceGstClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.invoice);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; inflating with a null
        // parent leaves the view unattached until setView hands it to the builder.
        View gstDialogView = ((LayoutInflater) this.invoice.getSystemService("layout_inflater")).inflate(R.layout.row_gstsetup, null);
        EditText txtdis = (EditText) gstDialogView.findViewById(R.id.disctxt);
        EditText txtcgst = (EditText) gstDialogView.findViewById(R.id.cgsttxt);
        EditText txtsgst = (EditText) gstDialogView.findViewById(R.id.sgsttxt);
        EditText txtcess = (EditText) gstDialogView.findViewById(R.id.cesstxt);
        EditText totbox = (EditText) gstDialogView.findViewById(R.id.tottxt);
        txtdis.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.discountAmount)));
        txtsgst.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.sgstAmount)));
        txtcgst.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.cgstAmount)));
        txtcess.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.cessAmount)));
        totbox.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.totalAmount)));
        builder.setView(gstDialogView);
        builder.setPositiveButton("OK", new NoopDialogListener(this));
        builder.show();
    }
}
