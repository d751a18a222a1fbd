/*
 * Filters the city adapter each time the search text changes or is submitted, printing each query
 * to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class CityQueryListener implements SearchView.OnQueryTextListener {
    final citylist cityList;

    CityQueryListener(citylist cityList) {
        this.cityList = cityList;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.cityList.adapter.getFilter().filter(newText);
        System.out.println("on text chnge text: " + newText);
        // Returning true marks the event as handled, so the SearchView skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.cityList.adapter.getFilter().filter(query);
        System.out.println("on query submit: " + query);
        return true;
    }
}
