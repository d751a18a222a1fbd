/*
 * On a tap on a bank-list row, stores the row's id in banklist.printerAddress and shows a dialog
 * of record actions. RecordOptionClickListener reads both values back to act on the choice.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final banklist screen;

    RecordItemClickListener (banklist screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankListItem itm = (BankListItem) parent.getAdapter().getItem(position);
        screen.printerAddress = itm.getId();
        // The receipt labels are the default. A row type of "P" swaps in the payment labels,
        // keeping the same five positions: edit, delete, print, image, PDF.
        screen.placeholderItems = new CharSequence[]{screen.getString(R.string.label_edit_rec), screen.getString(R.string.label_del_rec),
                screen.getString(R.string.label_print_rec),screen.getString(R.string.label_img_rec), screen.getString(R.string.label_recpdf)};
        if (itm.getType().equals("P")) {
            screen.placeholderItems = new CharSequence[]{screen.getString(R.string.label_edit_paymnet),
                    screen.getString(R.string.label_del_paymnet),screen.getString(R.string.label_print_paymnet),
                    screen.getString(R.string.label_img_paymnet), screen.getString(R.string.label_paymnetpdf)};
        }
        AlertDialog.Builder bdr = new AlertDialog.Builder(screen);
        bdr.setTitle(screen.getString(R.string.label_selopt));
        // placeholderItems lives on the screen so the option listener can match the chosen label
        // by its text.
        bdr.setItems(screen.placeholderItems, new RecordOptionClickListener(this));
        bdr.show();
    }
}
