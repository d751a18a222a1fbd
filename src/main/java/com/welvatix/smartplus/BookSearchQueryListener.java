/*
 * Search box listener that passes each edited text and each submitted query to the activity
 * adapter's filter, so the list narrows as the user types. It echoes the text to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class BookSearchQueryListener implements SearchView.OnQueryTextListener  {
    final ListSubCashBankBook bookActivity;

    BookSearchQueryListener(ListSubCashBankBook bookActivity) {
        this.bookActivity = bookActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        bookActivity.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: "+newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        bookActivity.adapter.getFilter().filter(query);

        System.out.println("on query submit: "+query);

        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;
    }
}
