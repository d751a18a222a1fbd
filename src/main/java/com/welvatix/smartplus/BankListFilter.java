/*
 * Filters a bank list adapter with a case-insensitive substring search. The search runs over each
 * item's name, account code, address and city joined together. The matches then replace the
 * adapter's visible list and the list is redrawn.
 */
package com.welvatix.smartplus;

import android.widget.Filter;

import java.util.ArrayList;

class BankListFilter extends Filter {
    final BankListAdapter adapter;

    BankListFilter(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        int size = this.adapter.items.size();
        ArrayList matches = new ArrayList(size);

        for(int i = 0; i < size; ++i) {
            // The loop writes each item into adapter.selectedItem, so after filtering that field
            // holds the last item in items.
            this.adapter.selectedItem = (BankListItem)this.adapter.items.get(i);
            // Fields are joined with no separator, so a query can match across two fields. For
            // example, name "Axis" and code "B12" give "axisb12", which matches the query "sb1".
            if ((this.adapter.selectedItem.getName() + this.adapter.selectedItem.getAccountCode() + this.adapter.selectedItem.getAddress() + this.adapter.selectedItem.getCity()).toLowerCase().contains(query)) {
                matches.add(this.adapter.selectedItem);
            }
        }

        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // visibleItems is replaced, while items keeps the full list, so the next filter again
        // searches everything.
        this.adapter.visibleItems = (ArrayList)results.values;
        this.adapter.notifyDataSetChanged();
    }
}
