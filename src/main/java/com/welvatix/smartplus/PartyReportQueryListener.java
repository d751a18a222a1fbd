/*
 * Sends each query from the party report's search box to its adapter's filter, on every keystroke
 * and on submit alike, and logs the text to standard output.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class PartyReportQueryListener implements SearchView.OnQueryTextListener {
    final ListPartyReport partyReport;
    PartyReportQueryListener(ListPartyReport partyReport) {
        this.partyReport = partyReport;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        partyReport.adapter.getFilter().filter(s);
        System.out.println("on text chnge text: "+s);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        partyReport.adapter.getFilter().filter(s);
        System.out.println("on query submit: "+s);
        return true;
    }
}
