/*
 * Filters the product adapter as the query changes or is submitted. It first saves the text in the
 * list's searchText and prints it to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class ProductQueryListener implements SearchView.OnQueryTextListener {
    final ListProduct productList;

    ProductQueryListener(ListProduct productList) {
        this.productList = productList;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.productList.searchText = newText;
        this.productList.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        // True tells the SearchView that the event is handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.productList.searchText = query;
        this.productList.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
