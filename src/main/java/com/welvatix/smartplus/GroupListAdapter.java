/*
 * Turns a list of GroupItem objects into banklistdata rows that show each item's group name and
 * effection text. getFilter hands filtering to a StringListFilter built on this adapter.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Although declared as ArrayAdapter<String>, this adapter displays GroupItem rows. The data
 * list must hold GroupItem objects, or getView throws ClassCastException.
 */
public class GroupListAdapter extends ArrayAdapter<String> {
    public GroupItem current;
    public List<String> filteredItems;
    public List<String> items;
    private Activity activity;
    /**
     * This is the same list given to super, so the position passed to getView indexes both.
     */
    private ArrayList data;
    public Resources resources;

    public GroupListAdapter(Activity a, ArrayList d, Resources resources) {
        super(a, R.layout.banklistdata, d);
        activity = a;
        data = d;
        this.resources = resources;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row view is ever
        // reused.
        View rowview = activity.getLayoutInflater().inflate(R.layout.banklistdata, null, false);
        // current is overwritten on each call, so it holds only the item of the row drawn last.
        current = (GroupItem) data.get(position);
        ((TextView) rowview.findViewById(R.id.listgrpnm)).setText(current.getGroupName());
        ((TextView) rowview.findViewById(R.id.listeffection)).setText(current.getEffection());
        return rowview;
    }

    public Filter getFilter() {
        return new StringListFilter(this);
    }
}
