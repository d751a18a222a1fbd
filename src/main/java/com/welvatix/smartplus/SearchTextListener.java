/*
 * Sends the search box text to the filter of the ItemSummary adapter, both on each change while
 * typing and on submit, so the shown list narrows to rows matching the query.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class SearchTextListener implements SearchView.OnQueryTextListener {
    final ItemSummary summary;

    SearchTextListener(ItemSummary summary) {
        this.summary = summary;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        summary.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        summary.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);

        return true;
    }
}
