/*
 * Passes every query from the bank list's search box to the list adapter's filter. Typing and
 * submitting filter the shown rows the same way, and the text is logged to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class BankListQueryListener implements SearchView.OnQueryTextListener {
    final banklist bankList;

    BankListQueryListener(banklist bankList) {
        this.bankList = bankList;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        bankList.listAdapter.getFilter().filter(s);
        System.out.println("on text chnge text: "+s);
        // Returning true tells the SearchView the event was handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        bankList.listAdapter.getFilter().filter(s);
        System.out.println("on query submit: "+s);
        return true;
    }
}
