/*
 * Adds a free-text custom line to an invoice being built when its dialog is confirmed. Name, rate
 * and quantity are read from the invoice's edit fields and checked in that order, and the first
 * empty one is named in a toast. A valid entry becomes a map with the keys the invoice list uses,
 * most set to zero or empty. The map is appended to items, priced by recalcLine with GST on or
 * addItemRate with it off, and the adapter is told to redraw.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class CustomItemClickListener implements DialogInterface.OnClickListener {
    final Invoice i;
    final View view;


    CustomItemClickListener(final Invoice invoice, final View v) {
        this.i = invoice;
        this.view = v;

    }
    public void onClick(final DialogInterface dialog, final int which) {
        String msg="";
        Context context = view.getContext();

        // With sync enabled no line is added once items holds 3 or more, so the invoice stays at
        // three lines at most; the toast then uses the invoice as context.
        if (AppConfig.syncEnabled && i.items.size() >= 3) {
            context = i;
            msg=i.getString(R.string.msg_notmoreitem);

        }
        else {
            if (i.nameEdit.getText().toString().isEmpty()) {
                msg= i.getString(R.string.msg_enterprdnm);

            } else if (i.priceEdit.getText().toString().isEmpty()) {
                msg= i.getString(R.string.msg_enterprdrate);

            } else if (i.qtyEdit2.getText().toString().isEmpty()) {
                msg= i.getString(R.string.msg_enterprdqty);

            } else {
                try {
                    HashMap<String, String> stusummary = new HashMap<String, String>();

                    stusummary.put("prdname", String.valueOf(i.nameEdit.getText().toString()));
                    stusummary.put("packing", "");
                    // Quantity is parsed as a double and reformatted with amountFormat, and the
                    // same value goes into both prdqty and custqty. A non-numeric entry throws
                    // NumberFormatException, which the catch below shows as a toast.
                    stusummary.put("prdqty", (AppConfig.amountFormat.format(Double.valueOf(i.qtyEdit2.getText().toString()))));
                    stusummary.put("custqty", (AppConfig.amountFormat.format(Double.valueOf(i.qtyEdit2.getText().toString()))));

                    // The typed price becomes both salePrice and rate, so prdrate and calcrate
                    // start out equal.
                    i.salePrice = Double.valueOf(i.priceEdit.getText().toString());
                    i.rate = i.salePrice;


                    stusummary.put("prdrate", (AppConfig.rateFormat.format(i.salePrice)));
                    stusummary.put("freeqty", "0");
                    stusummary.put("prdid", "1");
                    stusummary.put("schamt", "0");

                    stusummary.put("taxamt", "0");
                    stusummary.put("prdtotal", "0");
                    stusummary.put("calcrate", (AppConfig.rateFormat.format(i.rate)));
                    stusummary.put("seqcode", "0");
                    stusummary.put("ecomment", "");
                    stusummary.put("taxdiscstr", "");
                    // Overwrites the "1" stored under prdid above, so the line is keyed as
                    // CUSTOMITEM.
                    stusummary.put("prdid", "CUSTOMITEM");
                    if (AppConfig.gstEnabled){
                        stusummary.put("sgstAmt", "0");
                        stusummary.put("cgstAmt", "0");
                        stusummary.put("igstAmt", "0");
                        stusummary.put("cessamt", "0");
                        stusummary.put("", "");}

                    i.items.add(stusummary);

                    // Pricing depends on GST mode; in both cases the adapter is notified
                    // afterwards so the new line is drawn.
                    if (AppConfig.gstEnabled) {
                        i.recalcLine(0, stusummary);
                    }
                    else
                    {
                        i.addItemRate(0,stusummary);
                    }

                    i.itemAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }

                // Returns on success and after an exception, whose message is shown in the catch
                // block above.
                return;
            }
        }

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
