package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the date-wise summary list on every keystroke and again on submit.
 */
class DateSummarySearchListener implements SearchView.OnQueryTextListener {
    final date_summary summary;

    DateSummarySearchListener(date_summary summary) {
        this.summary = summary;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        summary.summaryAdapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        summary.summaryAdapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
