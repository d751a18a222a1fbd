/*
 * Search box handler that only logs the text on change and on submit, applying no filter. It
 * returns true to mark each event handled.
 */
package com.welvatix.smartplus;

import androidx.appcompat.widget.SearchView;

class PaymentMethodQueryListener implements SearchView.OnQueryTextListener {
    final PaymentMethodMaster master;

    PaymentMethodQueryListener(PaymentMethodMaster master) { this.master = master; }

    @Override public boolean onQueryTextChange(String s){
        System.out.println("on text chnge text: "+s);
        return true;
    }
    @Override public boolean onQueryTextSubmit(String query){
        System.out.println("on query submit: "+query);
        return true;
    }
}
