/*
 * Passes both typed and submitted search text to the SMS account adapter's filter, so the list
 * narrows while typing as well as on submit. Returning true marks the event handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class ListSmsQueryListener implements SearchView.OnQueryTextListener {
    final ListSMS sms;

    ListSmsQueryListener(ListSMS sms) { this.sms = sms; }

    @Override public boolean onQueryTextChange(String query) {
        sms.accountAdapter.getFilter().filter(query);
        System.out.println("on text chnge text: " + query);
        return true;
    }
    @Override public boolean onQueryTextSubmit(String query) {
        sms.accountAdapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
