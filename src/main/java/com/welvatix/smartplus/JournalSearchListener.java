/*
 * Filters jourlist's adapter with the search text on each change and on submit, and prints each
 * query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class JournalSearchListener implements SearchView.OnQueryTextListener {
    final jourlist journal;

    JournalSearchListener(jourlist journal) {
        this.journal = journal;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The text is stored in searchText before filtering, so the journal holds the current
        // query even when the adapter filters later.
        journal.searchText = text;
        journal.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        journal.searchText = query;
        journal.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
