/*
 * Filters owner.invoiceAdapter with the query text both while typing and on submit, and prints
 * each query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

// List Gst Invoice
class GstInvoiceSearchListener implements SearchView.OnQueryTextListener {
    final GST_ListInvoice owner;

    GstInvoiceSearchListener(GST_ListInvoice owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        owner.invoiceAdapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }

    /**
     * Returning true marks the submit as handled, so the SearchView takes no default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.invoiceAdapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
