package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class InvoiceLineClickListener implements AdapterView.OnItemClickListener {
    final Invoice invoice;

    InvoiceLineClickListener(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
        ListAdapter ad=invoice.itemList.getAdapter();
        // The adapter's rows must be HashMap<String,String>; any other row type fails the cast.
        invoice.currentItem = (HashMap<String,String>)ad.getItem(pos);
        invoice.selectedProductId = invoice.currentItem.get("prdid");
        // setItems reports the chosen position, so the order of this array decides which action
        // each position triggers. Reordering or inserting entries shifts every later one. Only the
        // third label depends on AppConfig.gstEnabled.
        CharSequence[] opts = new CharSequence[] { invoice.getString(R.string.sel_changeqty),
                invoice.getString(R.string.sel_changeprice),
                (AppConfig.gstEnabled)? invoice.getString(R.string.sel_changedis) : invoice.getString(R.string.sel_changetaxdis),
                invoice.getString(R.string.sel_extracmt),
                invoice.getString(R.string.sel_extradis),
                invoice.getString(R.string.sel_refund),invoice.getString(R.string.sel_delitem) };
        AlertDialog.Builder b = new AlertDialog.Builder(invoice);
        b.setTitle(invoice.currentItem.get("catname"));
        b.setItems(opts, new InvoiceItemMenuListener(this, opts));
        b.show();
    }
}
