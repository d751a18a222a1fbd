package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

import java.io.PrintStream;

class DataRestoreQueryListener implements SearchView.OnQueryTextListener {
    final data_setting dataSetting;

    DataRestoreQueryListener(data_setting data_setting) {
        this.dataSetting = data_setting;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        data_setting data_setting = this.dataSetting;
        data_setting.adapter.getFilter().filter(str);
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on text chnge text: ");
        stringBuilder.append(str);
        printStream.println(stringBuilder.toString());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        data_setting data_setting = this.dataSetting;
        data_setting.adapter.getFilter().filter(str);
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("on query submit: ");
        stringBuilder.append(str);
        printStream.println(stringBuilder.toString());
        return true;
    }
}
