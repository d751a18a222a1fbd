/*
 * Shows a dialog that summarises an Invoice's tax figures. It inflates the row_gstsetup layout,
 * fills the layout's five fields from the invoice and adds an OK button. The amounts are read at
 * click time, so the dialog shows them as they stand at that moment.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;

class InvoiceGstDialogListener implements View.OnClickListener {
    final Invoice invoice;

    InvoiceGstDialogListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.invoice);
        // Inflating with a null parent works here because the view is handed to the dialog, which
        // provides its own container.
        View inflate = ((LayoutInflater) this.invoice.getSystemService("layout_inflater")).inflate(R.layout.row_gstsetup, null);
        TextView textView = (EditText) inflate.findViewById(R.id.disctxt);
        TextView textView2 = (EditText) inflate.findViewById(R.id.cgsttxt);
        TextView textView3 = (EditText) inflate.findViewById(R.id.sgsttxt);
        TextView textView5 = (EditText) inflate.findViewById(R.id.cesstxt);
        TextView textView4 = (EditText) inflate.findViewById(R.id.tottxt);
        // Each amount goes through the shared AppConfig.numberFormat, so all five fields use the
        // same number layout.
        textView.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.discountAmount)));
        textView3.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.sgstAmount)));
        textView2.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.cgstAmount)));
        textView5.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.cessAmount)));
        textView4.setText(String.valueOf(AppConfig.numberFormat.format(this.invoice.totalAmount)));
        builder.setView(inflate);
        builder.setPositiveButton("OK", new EmptyClickListener(this));
        builder.show();
    }
}
