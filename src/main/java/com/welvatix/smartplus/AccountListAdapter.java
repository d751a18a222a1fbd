/*
 * Shows account entries in a list, each row with name, city, mobile, area and a selection
 * checkbox. The adapter holds two lists: items and visibleItems, which starts as the very same
 * list. The count, item lookup and row binding all read visibleItems. getFilter hands out a new
 * ItemFilter bound to this adapter on every call. getView stores each bound entry in current and
 * attaches a CheckChangeListener for this adapter to the row's checkbox.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class AccountListAdapter extends ArrayAdapter<AccountItem> implements Filterable {
    public AccountItem current;
    AccountItem lastAccount;
    ArrayList items;
    /**
     * getCount, getItem and getView read this list, not items, so putting another list here
     * changes what the list shows while items keeps the full set.
     */
    ArrayList visibleItems;
    private Activity activity;
    public Resources resources;

    public AccountListAdapter(Activity activity, ArrayList items, Resources resources) {
        super(activity, R.layout.activity_smslistdata, items);
        this.activity = activity;
        this.items = items;
        this.visibleItems = items;
        this.resources = resources;
    }

    public int getCount() {
        return this.visibleItems.size();
    }

    public Filter getFilter() {
        return new ItemFilter(this);
    }

    public AccountItem getItem(int position) {
        return (AccountItem) this.visibleItems.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = this.activity.getLayoutInflater().inflate(R.layout.activity_smslistdata, (ViewGroup) null, false);

        try {
            // Positions at or past the end of visibleItems get the inflated row back with none of
            // its views filled.
            if (position < this.visibleItems.size()) {
                // current is overwritten for each row bound, so after a pass it holds the entry of
                // whichever row was bound last.
                this.current = (AccountItem) this.visibleItems.get(position);
                TextView nameView = (TextView) row.findViewById(R.id.accname);
                TextView cityView = (TextView) row.findViewById(R.id.acccity);
                TextView mobileView = (TextView) row.findViewById(R.id.accmob);
                TextView areaView = (TextView) row.findViewById(R.id.accarea);
                CheckBox selectBox = (CheckBox) row.findViewById(R.id.chkSelect);
                nameView.setText(this.current.getName());
                cityView.setText(this.current.getCity());
                mobileView.setText(this.current.getMobile());
                areaView.setText(this.current.getArea());
                selectBox.setChecked(this.current.isSelected());
                // A new listener is made for each bound row, and it is given the adapter rather
                // than the row or its position.
                selectBox.setOnCheckedChangeListener(new CheckChangeListener(this));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return row;
    }
}
