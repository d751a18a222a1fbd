/*
 * Passes every change to the search box, and every submission, to the invoice adapter's filter, so
 * the list narrows as the user types. Each query is also printed to standard output. Both
 * callbacks return true to mark the event as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class InvoiceSearchListener implements SearchView.OnQueryTextListener {

    final ListInvoice invoice;

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.invoice.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }

    InvoiceSearchListener(ListInvoice listInvoice) {
        this.invoice = listInvoice;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.invoice.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }
}
