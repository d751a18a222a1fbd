/*
 * Opens the product edit screen for a tapped row. When the item's isDefault is "0", a toast is
 * shown instead and no screen opens.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatix.smartplus.util.ProductItem;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ListProduct product;
    final ListView listView;

    ProductItemClickListener(ListProduct product, ListView listView) {
        this.product = product;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
        ProductItem productItem = (ProductItem) this.listView.getAdapter().getItem(itemposition);
        // selectedCode is recorded before the check, so it is set even when editing is refused.
        this.product.selectedCode = productItem.productCode;
        if (productItem.isDefault.equals("0")) {
            Toast.makeText(this.product, this.product.getString(R.string.msg_editdefproduct), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intentEdit = new Intent(this.product, ProductMaster.class);
        // The edit screen receives the product code under the prdid extra, read back from
        // selectedCode.
        intentEdit.putExtra("prdid", this.product.selectedCode);
        this.product.startActivity(intentEdit);
    }
}
