/*
 * Feeds SearchView text into the CategoryLedger adapter's filter, both while typing and on submit,
 * and logs each query to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class CategoryLedgerQueryListener implements SearchView.OnQueryTextListener {
    final CategoryLedger categoryLedger;

    CategoryLedgerQueryListener(CategoryLedger categoryLedger) {
        this.categoryLedger = categoryLedger;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        this.categoryLedger.adapter.getFilter().filter(str);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on text chnge text: ");
        stringBuilder.append(str);
        System.out.println(stringBuilder.toString());
        // Returning true marks the text change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        this.categoryLedger.adapter.getFilter().filter(str);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on query submit: ");
        stringBuilder.append(str);
        System.out.println(stringBuilder.toString());
        // Returning true tells SearchView that the submit was handled, so it takes no default
        // search action.
        return true;
    }
}
