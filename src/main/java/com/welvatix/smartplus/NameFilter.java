package com.welvatix.smartplus;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter for AccountNameAdapter by account name. The adapter shows items, so the full list is
 * kept in filteredItems and the matches replace items.
 */
class NameFilter extends Filter {
    final AccountNameAdapter adapter;

    NameFilter(AccountNameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Case-insensitive; an empty query keeps every account.
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        int count = this.adapter.filteredItems.size();
        ArrayList<HashMap<String, String>> matches = new ArrayList<HashMap<String, String>>(count);
        for (int i = 0; i < count; i++) {
            HashMap<String, String> item = this.adapter.filteredItems.get(i);
            if (String.valueOf(item.get("accname")).toLowerCase().contains(query)) {
                matches.add(item);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.items = (ArrayList<HashMap<String, String>>) results.values;
        this.adapter.notifyDataSetChanged();
    }
}
