/*
 * Runs the invoice line action whose label matches the chosen option. The label is compared with
 * localized strings, the first match wins, and an option that matches nothing does nothing. The
 * invoice is reached through the line click listener, and its currentItem is the line acted on.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import com.welvatix.smartplus.util.AppConfig;

class InvoiceItemMenuListener implements DialogInterface.OnClickListener {
    final InvoiceLineClickListener listener;
    final CharSequence[] options;

    InvoiceItemMenuListener(InvoiceLineClickListener listener, CharSequence[] options) {
        this.listener = listener;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_changeqty))) {
            this.listener.invoice.showQuantityDialog(false);
        } else if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_delitem))) {
            // Delete sets custqty to 0 before removeLine and prdqty to 0 after it, so removeLine
            // sees custqty already zero while prdqty is unchanged. The list is then redrawn.
            this.listener.invoice.currentItem.put("custqty", "0");

            this.listener.invoice.removeLine(this.listener.invoice.currentItem, true);
            this.listener.invoice.currentItem.put("prdqty", "0");
            this.listener.invoice.itemAdapter.notifyDataSetChanged();
        } else if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_extracmt))) {
            this.listener.invoice.showExtraCommentDialog();
        } else if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_changeprice))) {
            this.listener.invoice.showChangePriceDialog();
        } else if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_refund))) {
            this.listener.invoice.removeItem();
        } else if (this.options[which].equals(AppConfig.gstEnabled ? this.listener.invoice.getString(R.string.sel_changedis) : this.listener.invoice.getString(R.string.sel_changetaxdis))) {
            this.listener.invoice.showChangeTaxDialog();
        } else if (this.options[which].equals(this.listener.invoice.getString(R.string.sel_extradis))) {
            this.listener.invoice.showChangeTaxAllDialog();
        }

    }
}
