/*
 * Filters the payment method list on every text change and on submit by passing the search text to
 * the screen adapter's filter. Both callbacks print the text to standard output and return true,
 * which marks the event as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class MethodQueryListener implements SearchView.OnQueryTextListener {
    final list_paymentmethod paymentMethods;

    MethodQueryListener(list_paymentmethod paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        this.paymentMethods.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        this.paymentMethods.adapter.getFilter().filter(text);
        System.out.println("on query submit: " + text);
        return true;
    }
}
