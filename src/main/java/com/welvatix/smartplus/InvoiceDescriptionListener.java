/*
 * Dialog confirm handler that copies the text of the dialog's input box into the invoice's
 * description and then redraws the invoice so the new text appears.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.EditText;

class InvoiceDescriptionListener implements DialogInterface.OnClickListener {

        final Invoice owner;
        final EditText input;

        InvoiceDescriptionListener(Invoice invoice, EditText editText) {
            this.owner = invoice;
            this.input = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            owner.description = this.input.getText().toString();
            owner.refreshView();
        }

    }
