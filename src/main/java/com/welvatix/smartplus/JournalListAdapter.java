/*
 * Draws each ReportRecord as a jourlistdata row showing the date and remark, a C or D marker with
 * the record's amount, and the record's account code formatted as a number. Rows come from
 * getItem, so the list given to the constructor backs the display.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;

import java.util.ArrayList;

public class JournalListAdapter extends ArrayAdapter<ReportRecord> {
    public ReportRecord current;
    private Activity activity;
    public Resources resources;

    public JournalListAdapter(Activity a, ArrayList d, Resources resources) {
        super(a, R.layout.jourlistdata, d);
        activity = a;
        this.resources = resources;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is ignored.
        View rowview = activity.getLayoutInflater().inflate(R.layout.jourlistdata, null, false);
        current = getItem(position);
        ((TextView) rowview.findViewById(R.id.ldat)).setText(current.getDate());
        ((TextView) rowview.findViewById(R.id.lvuno)).setText(current.getRemark());
        // Only C or D fills the marker and amount views; any other value leaves both as the layout
        // defines them.
        String helpCursor = current.getDescription();
        if (helpCursor.equals("C")) {
            ((TextView) rowview.findViewById(R.id.lcordb)).setText(helpCursor);
            ((TextView) rowview.findViewById(R.id.lacrnm)).setText(current.getAmount());
        }
        if (helpCursor.equals("D")) {
            ((TextView) rowview.findViewById(R.id.lcordb)).setText(helpCursor);
            ((TextView) rowview.findViewById(R.id.lacrnm)).setText(current.getAmount());
        }
        ((TextView) rowview.findViewById(R.id.lammt)).setText(AppConfig.numberFormat.format(Double.valueOf(current.getAccountCode())));
        return rowview;
    }
}
