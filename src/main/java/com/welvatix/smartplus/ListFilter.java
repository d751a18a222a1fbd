/*
 * Filters AccountBalanceAdapter's full item list with a case-insensitive substring match, then
 * installs the result as the adapter's visible items.
 */
package com.welvatix.smartplus;

import java.util.ArrayList;

class ListFilter extends android.widget.Filter{
    final AccountBalanceAdapter owner;

    ListFilter(AccountBalanceAdapter owner) { this.owner = owner; }

    @Override protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint){
        constraint = constraint.toString().toLowerCase();
        android.widget.Filter.FilterResults result = new android.widget.Filter.FilterResults();
        int count = owner.items.size();
        final ArrayList<AccountItem> nlist = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            owner.pendingItem = owner.items.get(i);
            // Name, group and mobile are joined with no separator, so a query can match across
            // their border. For example, name "Ram" and group "Sales" become "ramsales", which
            // matches "msa".
            if((owner.pendingItem.getName() + owner.pendingItem.getGroup() + owner.pendingItem.getMobile()).toLowerCase().contains(constraint)) nlist.add(owner.pendingItem);
        }
        result.values = nlist;
        result.count = nlist.size();
        return result;
    }

    @SuppressWarnings ("unchecked")
    @Override protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results){
        owner.visibleItems = (ArrayList<AccountItem>) results.values;
        owner.notifyDataSetChanged();
    }
}
