/*
 * Filters the voucher list adapter on every change and every submit of the search text and prints
 * the query to standard output; returning true marks the event as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class VoucherSearchListener implements SearchView.OnQueryTextListener {

    final ListVouNo listScreen;

    VoucherSearchListener(ListVouNo listScreen) {
        this.listScreen = listScreen;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        listScreen.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        listScreen.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
