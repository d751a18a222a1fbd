package com.welvatix.smartplus.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the found Bluetooth devices, one DeviceItem per row with its name and address.
 */
public class SummaryAdapter extends ArrayAdapter<DeviceItem> {
    List<DeviceItem> items;

    public SummaryAdapter(Context context, List<DeviceItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return row;
    }
}
