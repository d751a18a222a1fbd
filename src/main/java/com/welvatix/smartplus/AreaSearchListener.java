/*
 * Passes the search text to the area adapter's filter on each change and on submit, returning true
 * to mark the event as handled by this listener.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the area list on every keystroke and again on submit.
 */
class AreaSearchListener implements SearchView.OnQueryTextListener {
    final arealist areaList;

    AreaSearchListener(arealist areaList) {
        this.areaList = areaList;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        areaList.adapter.getFilter().filter(text);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        areaList.adapter.getFilter().filter(query);
        return true;
    }
}
