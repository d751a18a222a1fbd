/*
 * Applies every change and every submit of the search text to the data_setting adapter's filter,
 * so the list narrows as the user types. Both callbacks return true to mark the event handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class DataSettingQueryListener implements SearchView.OnQueryTextListener {
    final com.welvatix.smartplus.data_setting settings;

    DataSettingQueryListener(com.welvatix.smartplus.data_setting settings) { this.settings = settings; }

    @Override public boolean onQueryTextChange(String query){
        settings.adapter.getFilter().filter(query);
        System.out.println("on text chnge text: "+query);
        return true;
    }
    @Override public boolean onQueryTextSubmit(String query){
        settings.adapter.getFilter().filter(query);
        System.out.println("on query submit: "+query);
        return true;
    }
}
