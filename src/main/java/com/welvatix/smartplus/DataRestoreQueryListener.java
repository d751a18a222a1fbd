/*
 * Sends each search query, whether typed or submitted, to the filter of the data_setting adapter
 * and prints it to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class DataRestoreQueryListener implements SearchView.OnQueryTextListener {
    final data_setting dataSetting;

    DataRestoreQueryListener(data_setting data_setting) {
        this.dataSetting = data_setting;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Filtering on every keystroke narrows the list live; returning true tells SearchView the
        // change was handled.
        this.dataSetting.adapter.getFilter().filter(str);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on text chnge text: ");
        stringBuilder.append(str);
        System.out.println(stringBuilder.toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Submitting re-applies the same filter; returning true skips SearchView's default submit
        // action.
        this.dataSetting.adapter.getFilter().filter(str);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on query submit: ");
        stringBuilder.append(str);
        System.out.println(stringBuilder.toString());
        return true;
    }
}
