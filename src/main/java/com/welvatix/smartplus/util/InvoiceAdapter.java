/*
 * Shows ledger rows as invoice lines, holding the full list and a filtered view of it. Count, item
 * lookup and row views all read the filtered list, which InvoiceFilter replaces after each search.
 * Every row view is inflated from the invoice layout and its TextViews are filled from the row's
 * values by fixed keys.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.R;

import java.util.List;

public class InvoiceAdapter extends ArrayAdapter<LedgerRow> {

    /**
     * Full, unfiltered list; the filter always searches this one, so earlier searches never narrow
     * later ones.
     */
    List<LedgerRow> items;
    /**
     * Starts as the same list object as items, so every row shows until the first filter result
     * replaces it.
     */
    List<LedgerRow> filteredItems;
    String[] columns;

    public InvoiceAdapter(Context context, List<LedgerRow> items , String[] columns) {
        super(context, R.layout.row_grid, items);
        this.items = items;
        this.filteredItems = items;
        this.columns = columns;
    }

    @Override
    public int getCount(){
        // Reads the filtered list, so the base class's own count of the constructor list is not
        // used for display.
        return filteredItems.size();
    }

    @Override
    public LedgerRow getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so the same invoice can get a
        // different id after a new search.
        return position;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is built on each call; it keeps only the adapter reference, so nothing
        // carries over between calls.
        return new InvoiceFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View v;

        new LinearLayout(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call inflates a new row view.
        v = inflater.inflate(R.layout.gst_listlnvoice_adapter, parent, false);

        LedgerRow i = getItem(position);

        TextView billdate = v.findViewById(R.id.billdate1);
        TextView gstin = v.findViewById(R.id.gstinno1);
        TextView accountnm = v.findViewById(R.id.accountnm1);
        TextView usrvoucher = v.findViewById(R.id.voucherno1);
        TextView cashdebit = v.findViewById(R.id.cashdebit1);
        TextView accessibleamt = v.findViewById(R.id.accessibleamt1);
        TextView city = v.findViewById(R.id.txtcity11);
        TextView sgstamt = v.findViewById(R.id.sgstamt1);
        TextView cgstamt = v.findViewById(R.id.cgstamt1);
        TextView igstamt = v.findViewById(R.id.igstamt1);
        TextView cessamt = v.findViewById(R.id.cessamt1);
        TextView discountamt = v.findViewById(R.id.discountamt1);
        TextView billamt = v.findViewById(R.id.billamt1);

        // Keys must match those stored in LedgerRow, including the capital C of "City"; a key with
        // no value gives an empty TextView.
        billdate.setText(i.values.get("voudate"));
        gstin.setText(i.values.get("partygstinno"));
        accountnm.setText(i.values.get("accnm"));
        usrvoucher.setText(i.values.get("uservouno"));
        cashdebit.setText(i.values.get("cashdebit"));
        city.setText(i.values.get("City"));
        accessibleamt.setText(i.values.get("accessibleamt"));
        sgstamt.setText(i.values.get("sgstamt"));
        cgstamt.setText(i.values.get("cgstamt"));
        igstamt.setText(i.values.get("igstamt"));
        cessamt.setText(i.values.get("cessamt"));
        discountamt.setText(i.values.get("disamt"));
        billamt.setText(i.values.get("billamt"));

        return v;
    }
}
