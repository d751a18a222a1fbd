/*
 * Filters an adapter's account list by a search string and shows only the items that match. An
 * item matches when the search string appears anywhere in its name, code and city joined together,
 * ignoring case. performFiltering reads adapter.items and overwrites adapter.currentItem with each
 * item it checks. publishResults then replaces adapter.visibleItems with the matches and refreshes
 * the list.
 */
package com.welvatix.smartplus;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class AdapterListFilter extends Filter {

    final FilterableAdapter adapter;

    AdapterListFilter(FilterableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // An empty constraint keeps every item, because every string contains the empty string.
        String filterText = constraint.toString().toLowerCase();
        FilterResults filterResults = new FilterResults();
        int availableCount = this.adapter.items.size();
        List<AccountItem> list = new ArrayList<AccountItem>(availableCount);
        for (int i = 0; i < availableCount; i++) {
            this.adapter.currentItem = (AccountItem) this.adapter.items.get(i);
            // The three fields are joined with no separator, so a query can match across a field
            // boundary: name "Ram" and code "A1" give "rama1...", which contains "ma1".
            if ((this.adapter.currentItem.getName() + this.adapter.currentItem.getCode() + this.adapter.currentItem.getCity()).toLowerCase().contains(filterText)) {
                list.add(this.adapter.currentItem);
            }
        }
        filterResults.values = list;
        filterResults.count = list.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Results replace the filtered list only; items stays intact for later searches.
        this.adapter.visibleItems = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
