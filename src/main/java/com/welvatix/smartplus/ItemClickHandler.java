/*
 * Handles a tap on a row of the ListSubCashBankBook list. It copies the row's vouno, billamt,
 * acccode, uvouno, cordbill and voutype values into the book's fields. It then opens the voucher
 * according to the first two letters of its number. SS and PP open through the book's openInvoice,
 * while CR, BR, BP and CP open addbankdet for a result with request code 9999. JR opens
 * addjournalentry without a result.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.LedgerRow;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final ListSubCashBankBook book;
    final ListView listView;

    ItemClickHandler(ListSubCashBankBook book, ListView listView) {
        this.book = book;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LedgerRow selectedItem = (LedgerRow) listView.getAdapter().getItem(position);

        this.book.voucherNo = (String) selectedItem.values.get("vouno");

        // A row with an empty vouno ends the tap before any other value is read.
        if(this.book.voucherNo.isEmpty()){return ;}

        // billamt must be numeric text; for example, "250.50" gives 250.5.
        this.book.printAmount = Double.valueOf(selectedItem.values.get("billamt"));
        this.book.printFieldY = (String) selectedItem.values.get("acccode");
        this.book.printFieldBa = (String) selectedItem.values.get("uvouno");

        // A cordbill of C gives CASH and D gives DEBIT. Any other value leaves printFieldX as an
        // earlier tap set it.
        if(selectedItem.values.get("cordbill").equals("C")){
            this.book.printFieldX = "CASH";
        } else if(selectedItem.values.get("cordbill").equals("D"))  { this.book.printFieldX = "DEBIT"; }

        this.book.printFieldW = (String) selectedItem.values.get("voutype");
        // An empty voutype ends the tap after the print fields are set but before any screen
        // opens.
        if(this.book.printFieldW.isEmpty()){return ;}

        // vouno needs at least two characters for substring to work. Any prefix not listed opens
        // nothing.
        switch(this.book.voucherNo.substring(0,2)){
            case "SS":{ this.book.openInvoice(this.book.voucherNo); }break;
            case "PP":{ this.book.openInvoice(this.book.voucherNo);  }break;
            case "CR":  {
                Intent addToCashBook = new Intent(this.book, addbankdet.class);
                addToCashBook.putExtra("GenVouNum",this.book.voucherNo);
                // The result comes back to the book with request code 9999; the JR case below
                // starts its screen without asking for a result.
                this.book.startActivityForResult(addToCashBook,9999);
            }
            break;
            case "BR":{
                Intent addToBankBook = new Intent(this.book, addbankdet.class);
                addToBankBook.putExtra("GenVouNum",this.book.voucherNo);
                this.book.startActivityForResult(addToBankBook,9999);
            }
            break;
            case "BP":{
                Intent addToBankPayment = new Intent(this.book, addbankdet.class);
                addToBankPayment.putExtra("GenVouNum",this.book.voucherNo);
                this.book.startActivityForResult(addToBankPayment,9999);
            }
            break;
            case "CP":{
                Intent addToCashPayment = new Intent(this.book, addbankdet.class);
                addToCashPayment.putExtra("GenVouNum",this.book.voucherNo);
                this.book.startActivityForResult(addToCashPayment,9999);
            }
            break;
            case "JR":{
                Intent openJournalEntry = new Intent(this.book, addjournalentry.class);
                openJournalEntry.putExtra("GenVouNum",this.book.voucherNo);
                this.book.startActivity(openJournalEntry);
            }

            break;

        }


    }
}
