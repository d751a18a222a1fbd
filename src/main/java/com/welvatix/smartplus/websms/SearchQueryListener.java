/*
 * Filters the profile list as the user types or submits, passing the text to the current adapter's
 * filter. Both callbacks return true to mark the event as handled.
 */
package com.welvatix.smartplus.websms;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ListSmsProfile profile;

    SearchQueryListener(ListSmsProfile profile) {
        this.profile = profile;
    }

    public boolean onQueryTextChange(String newText) {
        profile.da.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        profile.da.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
