/*
 * Acts on the option picked from a tax's long-press menu. The tax code comes from
 * ListTax.filterText, which TaxItemLongClickListener sets before showing the menu, and the row map
 * supplies ldefault. Change opens Tax_Master with that code, while delete is refused or confirmed
 * by the checks below.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

class TaxActionClickListener implements DialogInterface.OnClickListener {
    final HashMap item;
    final TaxItemLongClickListener listener;
    final CharSequence[] options;

    TaxActionClickListener(TaxItemLongClickListener listener, CharSequence[] options, HashMap item) {
        this.listener = listener;
        this.options = options;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options are matched by their label text, taken from the same string resources that built
        // the menu, not by index.
        if (this.options[which].equals(this.listener.tax.getString(R.string.label_chngtax))) {
            Intent MdIntent = new Intent(this.listener.tax, Tax_Master.class);
            MdIntent.putExtra("taxid", this.listener.tax.filterText);
            this.listener.tax.startActivity(MdIntent);
        } else if (this.options[which].equals(this.listener.tax.getString(R.string.label_deltax))) {
            // An ldefault of "0" blocks deletion outright. Otherwise a confirmation appears only
            // when isCodeUnused reports the code free, and a refusal toast appears when it does
            // not.
            if (((String) this.item.get("ldefault")).equals("0")) {
                Toast.makeText(this.listener.tax, this.listener.tax.getString(R.string.msg_deldeftax), Toast.LENGTH_SHORT).show();
            } else if (this.listener.tax.isCodeUnused(this.listener.tax.filterText)) {
                this.listener.tax.showConfirmDialog(this.listener.tax, this.listener.tax.getString(R.string.msg_confirmdeletetax), this.listener.tax.getString(R.string.msg_taxdelete));
            } else {
                Toast.makeText(this.listener.tax, this.listener.tax.getString(R.string.msg_notdeletetax), Toast.LENGTH_SHORT).show();
            }
        } else if (this.options[which].equals(this.listener.tax.getString(R.string.label_taxdetail))) {
        }
    }
}
