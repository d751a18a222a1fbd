/*
 * Adapts a list of LedgerRow entries to row_subledger rows that show voucher date, type, number,
 * amount and account name, and colours the amount by its C or D marker. The count and item lookup
 * both read filteredItems. The SubledgerVoucherFilter returned by getFilter is given this adapter,
 * so the rows shown follow whatever list filteredItems holds.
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

public class SubledgerAdapter extends ArrayAdapter<LedgerRow> {
    List<LedgerRow> filteredItems;
    List<LedgerRow> items;
    LinearLayout container;
    String[][] columns;
    private int highlightColor = Color.rgb(40, 24, 140);

    public SubledgerAdapter(Context context, List<LedgerRow> list, String[][] strArr, LinearLayout linearLayout) {
        super(context, R.layout.row_grid, list);
        this.items = list;
        // Both fields start as the same list object, so with no filter applied every row is shown.
        this.filteredItems = list;
        this.columns = strArr;
        this.container = linearLayout;
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter object is created on each call, each bound to this adapter.
        return new SubledgerVoucherFilter(this);
    }

    @Override
    public LedgerRow getItem(int i) {
        return this.filteredItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id changes whenever its position in
        // filteredItems changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        new LinearLayout(getContext());
        // A fresh row is inflated on every call rather than reusing the passed view, so no colour
        // set on an earlier row carries over.
        view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.row_subledger, viewGroup, false);
        LedgerRow item = getItem(i);
        TextView textView = (TextView) view.findViewById(R.id.voudate);
        TextView textView2 = (TextView) view.findViewById(R.id.voutype);
        TextView textView3 = (TextView) view.findViewById(R.id.vouno);
        TextView textView4 = (TextView) view.findViewById(R.id.spamount);
        TextView textView5 = (TextView) view.findViewById(R.id.acname);
        textView.setText(item.values.get("voudate"));
        textView2.setText(item.values.get("voutype"));
        textView3.setText(item.values.get("uvouno"));
        textView4.setText(item.values.get("nspamt"));
        textView5.setText(item.values.get("accname"));
        // Any marker other than C or D leaves the amount in the layout's default colour.
        if (item.values.get("cord").equals("C")) {
            textView4.setTextColor(view.getResources().getColor(R.color.tile_red));
        } else if (item.values.get("cord").equals("D")) {
            textView4.setTextColor(view.getResources().getColor(R.color.blue));
        }
        return view;
    }
}
