/*
 * Runs GroupListAdapter's search: performFiltering builds the matching sublist, and publishResults
 * makes it the adapter's items and redraws. Both share adapter.filteredItems, which, once set,
 * holds the full list that every later search starts from, so a query can both narrow and widen
 * the rows.
 */
package com.welvatix.smartplus;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters GroupListAdapter's string items by case-insensitive prefix.
 */
class StringListFilter extends Filter {
    final GroupListAdapter adapter;

    StringListFilter(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList<String> filteredList = new ArrayList<String>();
        // Keep a copy of the full list on first use
        if (adapter.filteredItems == null) {
            adapter.filteredItems = new ArrayList<String>(adapter.items);
        }
        // A null or empty query returns the full copy itself, so adapter.items then refers to the
        // same list object as filteredItems.
        if (constraint == null || constraint.length() == 0) {
            results.count = adapter.filteredItems.size();
            results.values = adapter.filteredItems;
        } else {
            String filterPattern = constraint.toString().toLowerCase();
            for (int i = 0; i < adapter.filteredItems.size(); i++) {
                String item = adapter.filteredItems.get(i);
                // For example, query "Ca" keeps "cash" and "Capital" but not "Petty Cash", because
                // only the start of each lowercased item is compared.
                if (item.toLowerCase().startsWith(filterPattern.toString())) {
                    filteredList.add(item);
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        }
        return results;
    }

    @Override protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        adapter.items = (List<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
