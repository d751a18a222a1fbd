/*
 * List adapter for journal entry rows, each held as a LedgerRow map. The full list stays in
 * entries, while count, items and views all come from visibleEntries; both start as the same list.
 * Each row shows the account name and puts the amount in the credit or debit column, as chosen by
 * the crdb flag.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.util.LedgerRow;

import java.util.List;

public class JournalEntryAdapter extends ArrayAdapter<LedgerRow> {

    private int accentColor = Color.rgb(40, 24, 140);
    List<LedgerRow> entries;
    String[][] rows;
    List<LedgerRow> visibleEntries;

    /**
     * visibleEntries starts as the caller's own list, so changes to that list show until another
     * list is assigned.
     */
    public JournalEntryAdapter(Context context, List<LedgerRow> list) {
        super(context, R.layout.row_grid, list);
        this.entries = list;
        this.visibleEntries = list;
        rows = rows;
    }

    @Override
    public int getCount() {
        return this.visibleEntries.size();
    }

    @Override
    public Filter getFilter() {
        // Every call returns a new filter bound to this adapter.
        return new VoucherListFilter(this);
    }

    @Override
    public LedgerRow getItem(int i) {
        return this.visibleEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes whenever the visible rows change.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CharSequence debitText;
        new LinearLayout(getContext());
        View inflate = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.row_journal, viewGroup, false);
        LedgerRow item = getItem(i);
        TextView textView = (TextView) inflate.findViewById(R.id.txtaccnm);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtcredit);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txtdebit);
        textView.setText(item.values.get("accname"));
        // C puts the formatted amount in the credit column and D in the debit column. For example,
        // crdb D with amt "250" shows 250 under debit, formatted by AppConfig.numberFormat. Any
        // other flag returns the row with only the account name set.
        if (item.values.get("crdb").equals("C")) {
            // amt must hold a numeric string for Double.valueOf.
            textView2.setText(com.welvatix.smartplus.util.AppConfig.numberFormat.format(Double.valueOf(item.values.get("amt"))));
            debitText = item.values.get("");
        } else if (!item.values.get("crdb").equals("D")) {
            return inflate;
        } else {
            textView2.setText(item.values.get(""));
            debitText = com.welvatix.smartplus.util.AppConfig.numberFormat.format(Double.valueOf(item.values.get("amt")));
        }
        textView3.setText(debitText);
        return inflate;
    }
}
