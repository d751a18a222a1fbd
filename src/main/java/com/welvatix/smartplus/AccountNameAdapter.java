/*
 * List adapter that shows the "accname" value of each map in items as one row inflated from
 * row_adapter. Count, item and id all come from items, with the position used as the id. getFilter
 * builds a new NameFilter over this adapter on each call.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountNameAdapter extends ArrayAdapter implements Filterable {
    ArrayList<HashMap<String, String>> items;
    ArrayList<HashMap<String, String>> filteredItems;
    Context context;

    public AccountNameAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, R.layout.row_adapter);
        this.items = items;
        this.context = context;
        this.filteredItems = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new NameFilter(this);
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call instead of reusing convertView; with a null parent
        // the row takes no layout params from the list.
        convertView = inflater.inflate(R.layout.row_adapter, null, false);

            HashMap<String, String> dataMap = (HashMap<String, String>) getItem(position);
            TextView itemText = (TextView) convertView.findViewById(R.id.accname);

            // A map with no "accname" key makes get return null, and toString then throws.
            itemText.setText(dataMap.get("accname").toString());

        return convertView;
    }
}
