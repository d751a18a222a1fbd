/*
 * Click handler that opens PaymentMethodMaster's account search when its view is tapped.
 */
package com.welvatix.smartplus;

import android.view.View;

class PaymentMethodMasterClickListener implements View.OnClickListener {
    final PaymentMethodMaster master;

    PaymentMethodMasterClickListener(PaymentMethodMaster master) { this.master = master; }

    @Override public void onClick(View view){
        master.showAccountSearch();
    }
}
