/*
 * Searches an InvoiceAdapter's full row list for the typed text. performFiltering joins twelve
 * fields of each row and keeps the rows whose lower-cased text contains the lower-cased query.
 * publishResults installs those matches as the adapter's filtered list and asks the list view to
 * redraw.
 */
package com.welvatix.smartplus.util;

import android.widget.Filter;

import java.util.ArrayList;

class InvoiceFilter extends Filter {

    final InvoiceAdapter adapter;

    InvoiceFilter(InvoiceAdapter _adapter) {

        super();
        adapter = _adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // An empty query is contained in every string, so it keeps all rows.
        String filterString = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();

        final int count = adapter.items.size();
        final ArrayList<LedgerRow> nlist = new ArrayList<LedgerRow>(count);

        LedgerRow item;

        for (int i = 0; i < count; i++) {

            item = adapter.items.get(i);
            // The fields are joined with no separator, so a query can match across two fields. For
            // example, a date ending "24" followed by a GSTIN starting "27" matches "2427". A
            // field with no value adds the text "null".
            String s = item.values.get("voudate") + item.values.get("partygstinno") +
                       item.values.get("accnm") + item.values.get("uservouno") + item.values.get("cashdebit") + item.values.get("accessibleamt") +
                       item.values.get("sgstamt") + item.values.get("cgstamt") + item.values.get("igstamt") + item.values.get("disamt") + item.values.get("billamt") + item.values.get("City");

            if (s.toLowerCase().contains(filterString)) {
                nlist.add(item);
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because performFiltering always stores an ArrayList here.
        adapter.filteredItems = (ArrayList<LedgerRow>) results.values;
        adapter.notifyDataSetChanged();
    }

}
