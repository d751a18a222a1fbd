package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the SMS list on every keystroke and again on submit.
 */
class ListSmsMasterQueryListener implements SearchView.OnQueryTextListener {
    final ListSmsMaster smsMaster;

    ListSmsMasterQueryListener(ListSmsMaster smsMaster) {
        this.smsMaster = smsMaster;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        smsMaster.adapter.getFilter().filter(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        smsMaster.adapter.getFilter().filter(query);
        return true;
    }
}
