/*
 * Filters the list_prod_ledger report adapter with the search text while typing and on submit,
 * printing each query to standard output. Returning true marks the event as handled, so on submit
 * SearchView starts no default search.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class ProdLedgerQueryListener implements SearchView.OnQueryTextListener {
    final list_prod_ledger ledger;

    ProdLedgerQueryListener(list_prod_ledger ledger) {
        this.ledger = ledger;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        this.ledger.reportAdapter.getFilter().filter(text);
        StringBuilder message = new StringBuilder();
        message.append("on text chnge text: ");
        message.append(text);
        System.out.println(message.toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        this.ledger.reportAdapter.getFilter().filter(text);
        StringBuilder message = new StringBuilder();
        message.append("on query submit: ");
        message.append(text);
        System.out.println(message.toString());
        return true;
    }
}
