/*
 * Adapter for a list of account items that shows a filterable subset. items keeps the full list
 * and visibleItems the rows on screen; both start as the same list. Count, getItem and getView
 * read only visibleItems. Each getFilter call hands this adapter to a new AdapterListFilter. Each
 * row shows the name, the city and the absolute balance, placed in the credit or debit column by
 * its sign.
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

public class FilterableAdapter extends ArrayAdapter<AccountItem> implements Filterable {
	private Activity activity;
	public AccountItem currentItem;
	AccountItem lastItem;
	public Resources resources;
	/**
	 * Full list passed in at construction.
	 */
	ArrayList items;
	/**
	 * Rows currently shown; this is the same list object as items until something replaces it.
	 */
	ArrayList visibleItems;

    public FilterableAdapter(Activity a, ArrayList d, Resources resLocal) {
        super(a, R.layout.activity_acclistdata, d);
        activity = a;
        items = d;
        visibleItems = d;
        resources = resLocal;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return new AdapterListFilter(this);
    }

    @Override
    public AccountItem getItem(int p) {
        return (AccountItem) visibleItems.get(p);
    }

    @Override
    public long getItemId(int p) {
        // The id is the position in visibleItems, so an item's id changes when the filter changes.
        return p;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
		View v = activity.getLayoutInflater().inflate(R.layout.activity_acclistdata, null, false);
		try {
			// A position past the end of visibleItems returns the freshly inflated row with its
			// layout defaults.
			if (p < visibleItems.size()) {
				currentItem = (AccountItem)visibleItems.get(p);
				TextView accounName = v.findViewById(R.id.accname);
				TextView city = v.findViewById(R.id.acccity);
				TextView crtotalView = v.findViewById(R.id.credit);
				TextView dbtotalView = v.findViewById(R.id.debit);
				accounName.setText(currentItem.getName());
				city.setText(currentItem.getCity());

                // A negative balance goes to the debit column and a positive one to credit. For
                // example, -250 shows as 250, formatted, under debit.
                if (Double.valueOf(currentItem.getBalance()) < 0.00) {
                    dbtotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    crtotalView.setText("");
                } else if (Double.valueOf(currentItem.getBalance()) > 0.00) {
                    crtotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    dbtotalView.setText("");
                } else if (Double.valueOf(currentItem.getBalance()) == 0.00 && Double.valueOf(currentItem.getOpeningBalance()) < 0.00) {
                    dbtotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    crtotalView.setText("");
                } else if (Double.valueOf(currentItem.getBalance()) == 0.00 && Double.valueOf(currentItem.getOpeningBalance()) > 0.00) {
                    crtotalView.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf(currentItem.getBalance())))));
                    dbtotalView.setText("");
                } else {
                    crtotalView.setText("");
                    dbtotalView.setText("");
                }
			}
		}
		catch (Exception e) {
			e.getMessage();
		}
		return v;
	}
}
