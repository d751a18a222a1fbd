/*
 * Handles a tap in the folder browser list. A directory entry is opened in place through
 * navigateTo. Any other entry goes to the listener, when one is set, and the dialog is dismissed.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderBrowser browser;

    FolderItemClickListener(FolderBrowser browser) { this.browser = browser; }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id){
        String name = (String) browser.listView.getItemAtPosition(pos);
        File selected = browser.resolveChild(name);
        if(selected.isDirectory()){
            browser.navigateTo(selected);
        }else{
            if(browser.listener!=null) browser.listener.onFileSelected(selected);
            browser.dialog.dismiss();
        }
    }
}
