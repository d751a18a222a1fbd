/*
 * Filters the sub-ledger list on every text change and on submit by passing the search text to the
 * ledger adapter's filter. Both callbacks print the text to standard output and return true, which
 * marks the event as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class ListSubLedgerQueryListener implements SearchView.OnQueryTextListener {
    final ListSubLedger ledger;

    ListSubLedgerQueryListener(ListSubLedger ledger) {
        this.ledger = ledger;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        this.ledger.ledgerAdapter.getFilter().filter(text);
        System.out.println("on text chnge text: " + text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        this.ledger.ledgerAdapter.getFilter().filter(text);
        System.out.println("on query submit: " + text);
        return true;
    }
}
