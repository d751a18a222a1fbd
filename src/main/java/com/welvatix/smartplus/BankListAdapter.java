/*
 * Adapts a list of BankListItem objects to rows of activity_banklistdata that show date, name,
 * reference and balance. getCount, getItem and getView read visibleItems, not the list handed to
 * ArrayAdapter. visibleItems starts as that same list object, so whatever list visibleItems refers
 * to decides which rows appear and in what order.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class  BankListAdapter extends ArrayAdapter<BankListItem> implements Filterable  {
    public Resources resources;
    public BankListItem currentItem;
    BankListItem selectedItem;
    ArrayList items;
    /**
     * Backs every count, lookup and row; getItem and getView cast each element, so it must hold
     * only BankListItem objects.
     */
    ArrayList visibleItems;
    private Activity activity;
    public BankListAdapter(Activity activity, ArrayList items, Resources resources) {
        super(activity,R.layout.activity_banklistdata ,items);
        this.activity = activity;
        this.items = items;
        this.visibleItems = items;
        this.resources = resources;
    }
    public int getCount() {
        return visibleItems.size();
    }
    @Override
    public Filter getFilter() {
        // Each call returns a new BankListFilter bound to this adapter.
        return new BankListFilter(BankListAdapter.this);
    }
    public BankListItem getItem(int position) {
         return (BankListItem) visibleItems.get(position);

    }
    public long getItemId(int position) {
        // The id is the position in visibleItems, so the same item can get a different id when
        // that list changes.
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is never reused; currentItem ends up
        // as the item bound most recently.
        View rowView = inflater.inflate(R.layout.activity_banklistdata, null, false);
        currentItem = (BankListItem) visibleItems.get(position);
        TextView  date=  (TextView) rowView.findViewById(R.id.date);
        TextView  acc=(TextView ) rowView.findViewById(R.id.acc);
        TextView oppacc=(TextView) rowView.findViewById(R.id.oppacc);
        TextView amt= (TextView) rowView.findViewById(R.id.amt);

        date.setText(currentItem.getDate());
        acc.setText(currentItem.getName());
        oppacc.setText(currentItem.getReference());
        amt.setText(currentItem.getBalance());
        return rowView;
    }
}
