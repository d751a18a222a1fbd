/*
 * Sends typed and submitted search text alike to the table adapter's filter, narrowing the table
 * list as the user types. Both callbacks return true to mark the event handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class TableListQueryListener implements SearchView.OnQueryTextListener {
    final tablelist tableList;

    TableListQueryListener(tablelist tableList) { this.tableList = tableList; }

    @Override public boolean onQueryTextChange(String query){
        tableList.tableAdapter.getFilter().filter(query);
        System.out.println("on text chnge text: "+query);
        return true;
    }
    @Override public boolean onQueryTextSubmit(String query){
        tableList.tableAdapter.getFilter().filter(query);
        System.out.println("on query submit: "+query);
        return true;
    }
}
