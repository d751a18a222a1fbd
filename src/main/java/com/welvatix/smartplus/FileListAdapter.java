/*
 * Adapter for the FolderBrowser listing that keeps each file or folder name on one line, so long
 * names do not wrap across several lines.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class FileListAdapter extends ArrayAdapter {
    final FolderBrowser owner;

    FileListAdapter(FolderBrowser browser, Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        owner = browser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds or reuses the row from the given resource. The cast below relies
        // on that row being a TextView, as the platform's simple_list_item_1 is.
        convertView = super.getView(position, convertView, parent);
        ((TextView)convertView).setSingleLine(true);
        return convertView;
    }
}
