package com.welvatix.smartplus;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter for AccountListAdapter. It searches the full items list by the shown name, city, mobile
 * and area, and replaces only visibleItems.
 */
class ItemFilter extends Filter {
    final AccountListAdapter adapter;

    ItemFilter(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Case-insensitive; an empty query keeps every account.
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        int count = this.adapter.items.size();
        ArrayList<AccountItem> matches = new ArrayList<AccountItem>(count);
        for (int i = 0; i < count; i++) {
            AccountItem item = (AccountItem) this.adapter.items.get(i);
            if ((item.getName() + item.getCity() + item.getMobile() + item.getArea()).toLowerCase().contains(query)) {
                matches.add(item);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.visibleItems = (ArrayList) results.values;
        this.adapter.notifyDataSetChanged();
    }
}
