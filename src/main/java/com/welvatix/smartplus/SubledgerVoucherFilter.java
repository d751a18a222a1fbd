/*
 * Searches the sub-ledger adapter's full item list, case-insensitively, for vouchers whose joined
 * fields contain the query. performFiltering builds the list of matches. publishResults then
 * installs that list as the adapter's filteredItems and asks the list to redraw, so the full items
 * list is never changed.
 */
package com.welvatix.smartplus;

import android.widget.Filter;

import com.welvatix.smartplus.util.LedgerRow;

import java.util.ArrayList;

class SubledgerVoucherFilter extends Filter {
    final SubledgerAdapter adapter;

    SubledgerVoucherFilter(SubledgerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence charSequence) {
        String lowerCase = charSequence.toString().toLowerCase();
        FilterResults filterResults = new FilterResults();
        // An empty query is contained in every string, so it keeps all rows.
        int size = this.adapter.items.size();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            LedgerRow ledgerRow = (LedgerRow) this.adapter.items.get(i);
            // Match against the date, type, number, amount and account name of the voucher
            StringBuilder stringBuilder;
            stringBuilder = new StringBuilder();
            stringBuilder.append((String) ledgerRow.values.get("voudate"));
            // Fields are joined with no separator, so a query can match across two of them.
            // Example: type JV and number 12 join as JV12, so the query v1 matches that row. A
            // missing key appends the text null.
            StringBuilder stringBuilder2 = new StringBuilder(stringBuilder.append((String) ledgerRow.values.get("voutype")).append((String) ledgerRow.values.get("uvouno")).append((String) ledgerRow.values.get("nspamt")).append((String) ledgerRow.values.get("accname")).toString().toLowerCase());
            if (stringBuilder2.toString().contains(lowerCase)) {
                arrayList.add(ledgerRow);
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        this.adapter.filteredItems = (ArrayList<LedgerRow>) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
