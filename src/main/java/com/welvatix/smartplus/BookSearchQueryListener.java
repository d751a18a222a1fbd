package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the book adapter on every change and again on submit; returning true stops SearchView's
 * default handling.
 */
class BookSearchQueryListener implements SearchView.OnQueryTextListener  {
    final ListSubCashBankBook bookActivity;

    BookSearchQueryListener(ListSubCashBankBook bookActivity) {
        this.bookActivity = bookActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String text = newText;
        bookActivity.adapter.getFilter().filter(text);
        System.out.println("on text chnge text: "+text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        String text = query;

        bookActivity.adapter.getFilter().filter(text);

        System.out.println("on query submit: "+text);

        return true;
    }
}
