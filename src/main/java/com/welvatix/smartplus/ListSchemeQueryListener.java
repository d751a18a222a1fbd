/*
 * Applies SearchView text to the ListScheme adapter's filter on every change and on submit, and
 * prints each query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class ListSchemeQueryListener implements SearchView.OnQueryTextListener {
    final ListScheme listScheme;

    ListSchemeQueryListener(ListScheme listScheme) {
        this.listScheme = listScheme;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        this.listScheme.adapter.getFilter().filter(str);
        System.out.println("on text chnge text: " + str);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        this.listScheme.adapter.getFilter().filter(str);
        System.out.println("on query submit: " + str);
        // Returning true marks the submit as handled, so SearchView takes no default search
        // action.
        return true;
    }
}
