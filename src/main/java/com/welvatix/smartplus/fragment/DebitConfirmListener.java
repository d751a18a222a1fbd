package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvatix.smartplus.util.AppConfig;

/**
 * Listener that sets the payment mode to debit and saves the bill
 * (asking for a mobile number first when none is set and the print
 * setting is 4).
 */
class DebitConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Enclosing fragment instance.
     */
    final InvoiceFragment owner;
    /**
     * Dialog layout used to read the narration and remark fields.
     */
    final LinearLayout layout;

    DebitConfirmListener(InvoiceFragment invoiceFragment,
                               LinearLayout linearLayout) {
        owner = invoiceFragment;
        layout = linearLayout;
    }

    /**
     * Payment mode is set before any check, so it stays DEBIT even if the mobile dialog is later
     * cancelled.
     */
    public void onClick(DialogInterface dialog, int which) {
        InvoiceFragment.paymentMode = "DEBIT";
        if (InvoiceFragment.voucherType.equals("OS")) {
            // For OS vouchers, children 1 and 3 of the layout must be EditTexts. Other voucher
            // types keep the previous narration and remark.
            owner.narration = ((EditText) layout
                    .getChildAt(1)).getText()
                    .toString();
            owner.remark = ((EditText) layout
                    .getChildAt(3)).getText()
                    .toString();
        }
        // With defaultSalesAction 4 and no mobile number, saving is left to the mobile dialog.
        if (AppConfig.defaultSalesAction == 4
                && owner.mobileNumber.isEmpty()) {
            owner.showMobileDialog();
        } else {
            owner.saveBill();
        }
    }
}
