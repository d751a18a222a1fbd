/*
 * Forwards search text from a SearchView to the statelist activity's adapter filter, both on each
 * change and on submit, and prints each query to standard output. Returning true marks the event
 * as handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class StateSearchListener implements SearchView.OnQueryTextListener {
    final statelist activity;

    StateSearchListener(final statelist activity) {
        this.activity = activity;

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
