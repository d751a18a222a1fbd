/*
 * Feeds each search-view change and each submission into the invoice's search adapter filter, so
 * the product list narrows as the user types. Both callbacks log the query and return true to mark
 * the event as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class InvoiceProductQueryListener  implements SearchView.OnQueryTextListener {
    final Invoice invoice;

    InvoiceProductQueryListener(Invoice invoice2) {
        this.invoice = invoice2;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.invoice.searchAdapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.invoice.searchAdapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }
}
