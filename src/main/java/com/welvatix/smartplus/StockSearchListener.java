/*
 * Filters ListStock's adapter with the search text on each change and on submit, and prints each
 * query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class StockSearchListener implements SearchView.OnQueryTextListener {
    final ListStock stock;

    StockSearchListener(ListStock stock) {
        this.stock = stock;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        stock.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        // Returning true tells SearchView the event was handled, so it takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        stock.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
