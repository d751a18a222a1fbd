/*
 * Filters ListTax's adapter with the search text on every change and on submit, printing each
 * query to standard output. Both methods return true, marking the event as handled so SearchView
 * starts no default search.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class TaxQueryListener implements SearchView.OnQueryTextListener {
    final ListTax tax;

    TaxQueryListener(ListTax tax) {
        this.tax = tax;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        this.tax.adapter.getFilter().filter(text);
        StringBuilder message = new StringBuilder();
        message.append("on text chnge text: ");
        message.append(text);
        System.out.println(message.toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        this.tax.adapter.getFilter().filter(text);
        StringBuilder message = new StringBuilder();
        message.append("on query submit: ");
        message.append(text);
        System.out.println(message.toString());
        return true;
    }
}
