package com.welvatix.smartplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.util.LedgerRow;

import java.util.List;

/**
 * Shows the party report rows: date, type, number, product, then quantity and amount under
 * receipt for "C" lines and under issue for all others. It counts and indexes visibleItems, which
 * starts as the same list object as items.
 */
public class PartyReportAdapter extends ArrayAdapter<LedgerRow> {
    List<LedgerRow> items;

    String[][] columns;

    LinearLayout container;

    List<LedgerRow> visibleItems;

    public PartyReportAdapter(Context context, List<LedgerRow> items, String[][] columns, LinearLayout container) {
        super(context, R.layout.row_partyreport, items);
        this.items = items;
        this.visibleItems = items;
        this.columns = columns;
        this.container = container;
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return new PartyReportFilter(this);
    }

    @Override
    public LedgerRow getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_partyreport, parent, false);
        LedgerRow item = getItem(position);
        ((TextView) row.findViewById(R.id.voudate)).setText(item.values.get("voudate"));
        ((TextView) row.findViewById(R.id.voutype)).setText(item.values.get("voutype"));
        ((TextView) row.findViewById(R.id.vouno)).setText(item.values.get("uvouno"));
        ((TextView) row.findViewById(R.id.prodname)).setText(item.values.get("prodname"));
        if ("C".equals(item.values.get("cord"))) {
            ((TextView) row.findViewById(R.id.recqty)).setText(item.values.get("vqty"));
            ((TextView) row.findViewById(R.id.recamt)).setText(item.values.get("vamt"));
        } else {
            ((TextView) row.findViewById(R.id.issqty)).setText(item.values.get("vqty"));
            ((TextView) row.findViewById(R.id.issamt)).setText(item.values.get("vamt"));
        }
        return row;
    }
}
