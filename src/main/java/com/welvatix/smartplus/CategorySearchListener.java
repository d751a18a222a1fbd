/*
 * Filters the ListCategory adapter with the search text on every change and on submit, and prints
 * each query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class CategorySearchListener implements SearchView.OnQueryTextListener {
    final ListCategory category;

    CategorySearchListener(ListCategory category) {
        this.category = category;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        category.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        // Returning true tells SearchView the query was handled, so it takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        category.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
