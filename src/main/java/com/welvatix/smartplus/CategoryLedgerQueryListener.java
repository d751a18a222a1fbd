package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

import java.io.PrintStream;

class CategoryLedgerQueryListener implements SearchView.OnQueryTextListener {
    final CategoryLedger categoryLedger;

    CategoryLedgerQueryListener(CategoryLedger categoryLedger) {
        this.categoryLedger = categoryLedger;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        CategoryLedger categoryLedger = this.categoryLedger;
        categoryLedger.adapter.getFilter().filter(str);
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on text chnge text: ");
        stringBuilder.append(str);
        printStream.println(stringBuilder.toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        CategoryLedger categoryLedger = this.categoryLedger;
        categoryLedger.adapter.getFilter().filter(str);
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on query submit: ");
        stringBuilder.append(str);
        printStream.println(stringBuilder.toString());
        return true;
    }
}
