/*
 * Handles a tap on an order row of ListOrder's expandable list. Rows marked as totals and rows
 * without a voucher number are skipped. Otherwise the row's values are copied into ListOrder's
 * fields and a dialog of five actions opens, handled by ListOrderOptionsListener. onChildClick
 * returns false on every path, so the tap is never reported as consumed.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;

class OrderChildClickListener implements ExpandableListView.OnChildClickListener {
    final ListOrder listOrder;

    OrderChildClickListener(ListOrder listOrder) {
        this.listOrder = listOrder;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        HashMap child = (HashMap) this.listOrder.adapter.getChild(groupPosition, childPosition);
        // Rows whose lTotal value is "YES" open no dialog.
        if (child.get("lTotal") == "YES") {
            return false;
        } else {
            this.listOrder.voucherNo = (String) child.get("vouno");
            if (this.listOrder.voucherNo.isEmpty()) {
                return false;
            } else {
                // ordtotal must parse as a double; Double.valueOf throws on an empty or
                // non-numeric string, and nothing here catches it.
                this.listOrder.printAmount = Double.valueOf((String) child.get("ordtotal"));
                this.listOrder.companyAddress = (String) child.get("acccode");
                this.listOrder.companyCode = (String) child.get("narration");
                this.listOrder.companyState = (String) child.get("voudate");
                this.listOrder.companyTax = (String) child.get("uvouno");
                this.listOrder.companyFooter = (String) child.get("recamt");
                // cord "C" maps to CASH and "D" to DEBIT. Any other code leaves companyName as an
                // earlier tap set it, and a missing cord throws NullPointerException.
                if (((String) child.get("cord")).equals("C")) {
                    this.listOrder.companyName = "CASH";
                } else if (((String) child.get("cord")).equals("D")) {
                    this.listOrder.companyName = "DEBIT";
                }

                // The order here only sets the dialog layout, since ListOrderOptionsListener
                // matches labels by text.
                CharSequence[] options = new CharSequence[]{this.listOrder.getString(R.string.msg_editorder), this.listOrder.getString(R.string.msg_deleteorder), this.listOrder.getString(R.string.msg_printorder), this.listOrder.getString(R.string.createimg), this.listOrder.getString(R.string.action_pdfrpt)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this.listOrder);
                builder.setTitle(this.listOrder.getString(R.string.msg_order));
                builder.setItems(options, new ListOrderOptionsListener(this, options));
                builder.show();
                return false;
            }
        }
    }
}
