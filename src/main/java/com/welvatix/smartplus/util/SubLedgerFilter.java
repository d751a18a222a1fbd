/*
 * Text filter for PlLedgerAdapter. performFiltering keeps each row of the adapter's full list
 * whose date, voucher number and amount, joined together, contain the query ignoring case;
 * quantity is not searched. publishResults installs the matches as the visible rows and redraws
 * the list.
 */
package com.welvatix.smartplus.util;

import android.widget.Filter;

import java.util.ArrayList;

class SubLedgerFilter extends Filter {
    final PlLedgerAdapter adapter;

    SubLedgerFilter(PlLedgerAdapter paramPlLedgerAdapter) {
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
            // Fields are joined with no separator, so a query can match across the end of the date
            // and the start of the voucher number.
            String crit = rowItem.values.get("voudate") + rowItem.values.get("uvouno") + rowItem.values.get("nspamt");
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
