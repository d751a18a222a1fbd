/*
 * Forwards each change or submission of search text to the filter of the owning account list's
 * adapter, logs the text, and returns true to mark the query as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class AccListSearchListener implements SearchView.OnQueryTextListener {
    final acclist owner;

    AccListSearchListener(acclist acclistVar) {
        owner = acclistVar;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        owner.accountAdapter.getFilter().filter(str);
        System.out.println("on text chnge text: " + str);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        owner.accountAdapter.getFilter().filter(str);
        System.out.println("on query submit: " + str);
        return true;
    }
}
