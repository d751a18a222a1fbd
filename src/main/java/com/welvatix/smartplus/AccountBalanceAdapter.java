/*
 * Adapter that feeds account rows to a list, showing each account's name and its balance in either
 * a debit or a credit column. The list passed in becomes both items and visibleItems, and
 * getCount, getItem and getView all read visibleItems. getFilter hands this adapter to a new
 * ListFilter each time it is called. The sign of the balance chooses the column, and the amount is
 * shown without its sign.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;

import java.util.ArrayList;

public class AccountBalanceAdapter  extends ArrayAdapter<AccountItem> implements Filterable {

    /**
     * Set by getView to the account it last bound, so it holds whichever row was drawn most
     * recently.
     */
    public AccountItem currentItem;
    public Resources resources;
    ArrayList<AccountItem> items;
    ArrayList<AccountItem> visibleItems;
    AccountItem pendingItem;
    private Activity activity;
    public AccountBalanceAdapter(Activity activity, ArrayList<AccountItem> items, Resources resSetting) {
        super(activity, R.layout.row_trialbalance, items);
        this.activity = activity;
        this.items = items;
        // Both fields start as the same list object, so the full list is shown until visibleItems
        // is replaced.
        this.visibleItems = items;
        this.resources = resSetting;
    }
    @Override
    public int getCount() {
        return visibleItems.size();
    }
    @Override
    public long getItemId(int id) {
        return id;
    }
    @Override
    public Filter getFilter()
    {
        return new ListFilter(this);
    }
    @Override
    public AccountItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // view item
        View rowView = activity.getLayoutInflater().inflate(R.layout.row_trialbalance,null,false);
        try {
            // load data on view item
            if (position < visibleItems.size()) {
                // A position past the end of visibleItems returns the freshly inflated row with no
                // text set.
                this.currentItem = visibleItems.get(position);
                TextView textAccountName = (TextView) rowView.findViewById(R.id.accname);
                TextView textCredit = (TextView) rowView.findViewById(R.id.credit);
                TextView textDebit = (TextView) rowView.findViewById(R.id.debit);
                textAccountName.setText(currentItem.getName());

                // if amount is negative
                if (Double.valueOf(currentItem.getBalance()) < 0.0) {
                    textDebit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    textCredit.setText("");
                } else {
                    // if amount is positive
                    if (Double.valueOf(currentItem.getBalance()) > 0.0) {
                        textCredit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    } else {
                        textCredit.setText("");
                    }
                    textDebit.setText("");
                }
            }
        }
        catch (Exception e) {
            e.getMessage();
        }
        return  rowView;
    }

}
