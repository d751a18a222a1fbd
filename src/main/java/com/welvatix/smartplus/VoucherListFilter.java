/*
 * Filters the journal adapter's full entry list by case-insensitive substring. performFiltering
 * builds a new list of matching rows, and publishResults swaps that list into the adapter's
 * visible list and refreshes the view. The full list is never modified, and an empty query matches
 * every row.
 */
package com.welvatix.smartplus;

import android.widget.Filter;

import com.welvatix.smartplus.util.LedgerRow;

import java.util.ArrayList;

class VoucherListFilter extends Filter {
    final JournalEntryAdapter adapter;

    VoucherListFilter(JournalEntryAdapter journalEntryAdapter) {
        this.adapter = journalEntryAdapter;
    }

    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        String lowerCase = charSequence.toString().toLowerCase();
        Filter.FilterResults filterResults = new FilterResults();
        ArrayList arrayList = new ArrayList(this.adapter.entries.size());
        int size = this.adapter.entries.size();
        for (int i = 0; i < size; i++) {
            LedgerRow ledgerRow = this.adapter.entries.get(i);
            // The five fields are joined with no separator, so a match can span two fields:
            // voutype JR followed by uvouno 12 matches "r1". A null field is joined as the text
            // null.
            if ((((String) ledgerRow.values.get("voudate")) + ((String) ledgerRow.values.get("voutype")) + ((String) ledgerRow.values.get("uvouno")) + ((String) ledgerRow.values.get("nspamt")) + ((String) ledgerRow.values.get("accname"))).toLowerCase().contains(lowerCase)) {
                arrayList.add(ledgerRow);
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        this.adapter.visibleEntries = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
