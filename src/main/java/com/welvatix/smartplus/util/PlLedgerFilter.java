/*
 * Text filter for InventoryListAdapter. performFiltering keeps each row of the adapter's full list
 * whose voucher number, date, amount and account name, joined together, contain the query ignoring
 * case, and publishResults installs the matches as the visible rows. Filter runs the first step on
 * a worker thread and the second on the UI thread.
 */
package com.welvatix.smartplus.util;

import android.widget.Filter;

import java.util.ArrayList;

class PlLedgerFilter extends Filter {
    final InventoryListAdapter adapter;

    PlLedgerFilter(InventoryListAdapter paramPlLedgerAdapter) {
        this.adapter = paramPlLedgerAdapter;
    }

    protected Filter.FilterResults performFiltering(CharSequence paramCharSequence) {
        // An empty query keeps every row, since any string contains "".
        paramCharSequence = paramCharSequence.toString().toLowerCase();
        Filter.FilterResults filterResults = new Filter.FilterResults();
        int j = this.adapter.items.size();
        ArrayList<LedgerRow> _items = new ArrayList<LedgerRow>(j);
        for (int i = 0; i < j; i++) {
            LedgerRow rowItem = this.adapter.items.get(i);
            // Fields are joined with no separator, so a query can span two of them: voucher number
            // "12" followed by a date starting "30" matches the query "23".
            String crit = rowItem.values.get("uvouno") + rowItem.values.get("voudate") + rowItem.values.get("nspamt") + rowItem.values.get("accname");
            if (crit.toLowerCase().contains(paramCharSequence))
                _items.add(rowItem);
        }
        filterResults.values = _items;
        filterResults.count = _items.size();
        return filterResults;
    }

    protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults) {
        // Only the visible list is replaced; items stays whole, so the next query searches all
        // rows again.
        this.adapter.visibleItems = (ArrayList<LedgerRow>) paramFilterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
