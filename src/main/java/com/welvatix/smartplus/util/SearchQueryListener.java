/*
 * Search box listener that reapplies the ledger adapter's filter on every text change and on
 * submit, echoing the text to standard output. Returning true tells the SearchView the event is
 * handled, so it takes no default action.
 */
package com.welvatix.smartplus.util;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ListLedger ledger;

    SearchQueryListener(ListLedger paramListLedger) {
        this.ledger = paramListLedger;
    }

    public boolean onQueryTextChange(String paramString) {
        this.ledger.ledgerAdapter.getFilter().filter(paramString);
        System.out.println("on text chnge text: " + paramString );
        return true;
    }

    public boolean onQueryTextSubmit(String paramString) {
        this.ledger.ledgerAdapter.getFilter().filter(paramString);
        System.out.println("on query submit: " + paramString );
        return true;
    }
}
