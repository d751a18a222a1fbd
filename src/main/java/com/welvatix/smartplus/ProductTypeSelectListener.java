/*
 * Records the code of the product type picked in the ProductMaster spinner, read from the "type"
 * key of the selected row's map.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ProductTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final ProductMaster owner;

    ProductTypeSelectListener(ProductMaster productMaster) {
        this.owner = productMaster;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing selected
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is skipped, so choosing the first entry leaves productTypeCode at its
        // previous value.
        if (pos > 0) {
            HashMap item        = (HashMap) parent.getAdapter().getItem(pos);
            this.owner.productTypeCode = (String) item.get("type");
        }
    }

}
