/*
 * Search box listener for the journal entry screen. It applies each text change and each submitted
 * query to the account adapter's filter and echoes the text to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class JournalSearchQueryListener implements SearchView.OnQueryTextListener {
    final addjournalentry journalActivity;

    JournalSearchQueryListener(addjournalentry journalActivity) {
        this.journalActivity = journalActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        journalActivity.accountAdapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        journalActivity.accountAdapter.getFilter().filter(query);

        System.out.println("on query submit: " + query);

        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;

    }
}
