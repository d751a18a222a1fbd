package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

/**
 * Filters on submit and on every text change, so the list follows typing.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final CashBankBook book;
    SearchQueryListener(CashBankBook cashBankBook) {
        this.book = cashBankBook;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // use the query to filter the adapter
        book.adapter.getFilter().filter(query);
        // Returning true marks the query as handled.
        System.out.println("on query submit: " + query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // this is your adapter that will be filtered
        book.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }
}
