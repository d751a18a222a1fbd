/*
 * Narrows a SubLedgerAdapter to the rows that match a search text. performFiltering reads the
 * adapter's full items list and keeps rows whose joined fields contain the lowercased text.
 * publishResults then swaps visibleItems and redraws the list. items is only read, and
 * visibleItems is the only field written.
 */
package com.welvatix.smartplus.util;

import android.widget.Filter;

import java.util.ArrayList;

class VoucherFilter extends Filter {

    final SubLedgerAdapter adapter;

    VoucherFilter(SubLedgerAdapter subLedgerAdapter) {
        super();
        adapter = subLedgerAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercasing both sides makes the match case-insensitive, and an empty text matches every
        // row.
        String filterString = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();

        int count = adapter.items.size();
        // Pre-sized to the full count, so the list never has to grow.
        final ArrayList<LedgerRow> nlist = new ArrayList<>(count);

        LedgerRow filterableString;

        for (int i = 0; i < count; i++) {
            filterableString = adapter.items.get(i);
            // The five fields are joined with no separator, so a match can span two fields:
            // voutype "Sales" followed by uvouno "12" matches "s1".
            if (((String) filterableString.values.get("voudate")+
                    (String) filterableString.values.get("voutype")+
                    (String) filterableString.values.get("uvouno")+
                    (String) filterableString.values.get("nspamt")+
                    (String) filterableString.values.get("accname")).toLowerCase().contains(filterString)) {
                nlist.add(filterableString);
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the list that is shown; the full items list is left as it was.
        adapter.visibleItems = (ArrayList<LedgerRow>) results.values;
        adapter.notifyDataSetChanged();
    }
}
