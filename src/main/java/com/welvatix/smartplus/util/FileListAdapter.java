/*
 * Builds the folder browser's list rows. The base ArrayAdapter creates each row, and rows that are
 * a plain TextView are then made tall enough to show their whole text.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// Lets the rows grow to fit long names instead of cutting them off
class FileListAdapter extends ArrayAdapter<String> {

    final FolderChooser browser;

    FileListAdapter(FolderChooser browser, Context context, int textViewResourceId,
                    int textViewId, List<String> objects) {
        super(context, textViewResourceId, textViewId, objects);
        this.browser = browser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A row whose root view is not a TextView is returned exactly as the base adapter built
        // it.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Height and ellipsizing are set on every call because a recycled row keeps the
            // settings made here.
            tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setEllipsize(null);
        }
        return view;
    }
}
