/*
 * Confirms the account for an invoice and then saves it. If no account id is attached, the typed
 * name is handled by AppConfig.isTrialExpired: when it is true, a unique name becomes a new
 * AccountMaster row with an "AM" code, and otherwise the name is refused. Afterwards the invoice
 * is marked DEBIT and the note fields are read for OS vouchers. Saving then either proceeds or
 * first asks for a mobile number.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvatix.smartplus.util.LicenseManager;
import com.welvatix.smartplus.util.AppConfig;

class InvoiceAccountDialogClickListener implements DialogInterface.OnClickListener {
    final Invoice invoice;
    final AutoCompleteTextView accountInput;
    final LinearLayout dialogLayout;

    InvoiceAccountDialogClickListener(Invoice invoice, AutoCompleteTextView accountInput, LinearLayout dialogLayout) {
        this.invoice = invoice;
        this.accountInput = accountInput;
        this.dialogLayout = dialogLayout;
    }

    @Override public void onClick(DialogInterface dialog , int which ){
        // An empty accountId means no account is attached yet, so the typed text decides what
        // happens.
        if(invoice.accountId.isEmpty() ){
            Invoice.accountName = accountInput.getText().toString();
            if(AppConfig.isTrialExpired && invoice.accountId.isEmpty() && !Invoice.accountName.isEmpty()){
                // A duplicate name is refused and the invoice is not saved.
                if(LicenseManager.isAccountNameUnique(Invoice.accountName)){
                    // The code is "AM" followed by whatever BillPrinter.randomDigits(6) returns.
                    // Setting accountId here lets the later steps treat the invoice as having an
                    // account.
                    invoice.accountId = "AM"+(new BillPrinter(invoice)).randomDigits(6);
                    // Quotes in the name are doubled so the SQL literal stays intact
                    String query = "Insert into AccountMaster (FIELD01 , FIELD02 ,FIELD03 ,FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 ,FIELD11 ,FIELD12 ,FIELD13 ,FIELD14 ,FIELD15 ,FIELD16, FIELD17 ,FIELD18 ,FIELD19 ,FIELD20 ,FIELD21 ,FIELD22, FIELD31 ,FIELD32 ,FIELD33 ,FIELD34 ,FIELD51 , FIELD52, FIELD80 ,FIELD90 ,FIELD97 ,FIELD98 ,FIELD99,ADDRESS ,MOBILE ,PINCODE ,EMAIL ,WEBSITE,ldefault,Licence1,Licence2,PanNo,GSTNo,RegisterType)" +
                            " VALUES ('"+ invoice.accountId +"','"+Invoice.accountName.replace("'", "''")+"','','B','G0000013','G0000010','PR','1','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','1','','','','','')";
                    invoice.dbHelper.executeWrite(query);
                } else {
                    Toast.makeText(invoice, invoice.getString(R.string.msg_enterdiffaccnm), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(!AppConfig.isTrialExpired && invoice.accountId.isEmpty()&& !Invoice.accountName.isEmpty()) {
                // With isTrialExpired false, an unknown name is rejected and the dialog is
                // cancelled, so nothing is saved.
                Toast.makeText(invoice, "Account not exits..", Toast.LENGTH_SHORT).show();
                dialog.cancel();
                return;
            } else if (invoice.accountId.isEmpty()) {
                Toast.makeText(invoice, "Enter Account name..", Toast.LENGTH_SHORT).show();
                // Reached only when the typed name is empty, and nothing is saved.
                return;
            }
        }
        invoice.paymentMode = "DEBIT";
        if(Invoice.voucherType.equals("OS")) {
            // For OS vouchers, the layout children at index 1 and 3 are cast to EditText, so the
            // dialog must keep its note and reference fields at exactly those positions.
            invoice.noteText = ((EditText)dialogLayout.getChildAt(1)).getText().toString();
            invoice.refText = ((EditText)dialogLayout.getChildAt(3)).getText().toString();
        }
        // When defaultSalesAction is 4, a missing mobile number is asked for before saving.
        if(AppConfig.defaultSalesAction==4 && invoice.mobile.isEmpty()) invoice.askMobileNumber(); else invoice.saveInvoice();
    }
}
