package com.welvatix.smartplus;

import android.widget.Filter;

import com.welvatix.smartplus.util.LedgerRow;

import java.util.ArrayList;

/**
 * Filter for PartyReportAdapter. It always searches the full items list and only replaces
 * visibleItems.
 */
class PartyReportFilter extends Filter {
    final PartyReportAdapter adapter;

    PartyReportFilter(PartyReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Case-insensitive over the shown fields joined together; an empty query keeps every row.
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        int count = this.adapter.items.size();
        ArrayList<LedgerRow> matches = new ArrayList<LedgerRow>(count);
        for (int i = 0; i < count; i++) {
            LedgerRow row = this.adapter.items.get(i);
            String text = row.values.get("voudate") + row.values.get("voutype") + row.values.get("uvouno")
                    + row.values.get("prodname") + row.values.get("vqty") + row.values.get("vamt");
            if (text.toLowerCase().contains(query)) {
                matches.add(row);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.visibleItems = (ArrayList<LedgerRow>) results.values;
        this.adapter.notifyDataSetChanged();
    }
}
