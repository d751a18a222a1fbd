package com.welvatix.smartplus.util;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter for ProductAdapter. It searches the full items list by product name and replaces only
 * filteredItems.
 */
class ItemFilter extends Filter {
    final ProductAdapter adapter;

    ItemFilter(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Case-insensitive; an empty query keeps every product.
        String query = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        int count = this.adapter.items.size();
        ArrayList<ProductItem> matches = new ArrayList<ProductItem>(count);
        for (int i = 0; i < count; i++) {
            ProductItem item = this.adapter.items.get(i);
            if (String.valueOf(item.name).toLowerCase().contains(query)) {
                matches.add(item);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        this.adapter.filteredItems = (ArrayList<ProductItem>) results.values;
        this.adapter.notifyDataSetChanged();
    }
}
