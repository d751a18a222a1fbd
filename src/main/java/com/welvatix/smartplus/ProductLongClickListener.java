package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvatix.smartplus.util.ProductItem;

/**
 * Long-press on a product row keeps its code on the screen and offers details and delete.
 */
class ProductLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListProduct product;
    final ListView listView;

    ProductLongClickListener(ListProduct product, ListView listView) {
        this.product = product;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ProductItem productItem = (ProductItem) this.listView.getAdapter().getItem(position);
        this.product.selectedCode = productItem.productCode;
        final CharSequence[] options = {product.getString(R.string.msg_prddetails), product.getString(R.string.msg_prddelete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(product);
        builder.setTitle(productItem.name);
        builder.setItems(options, new ProductOptionsListener(this, options));
        builder.show();
        return true;
    }
}
