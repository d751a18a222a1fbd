package com.welvatix.smartplus;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvatix.smartplus.util.AppConfig;

/**
 * Recomputes the unpaid balance whenever a payment method amount is typed and shows it.
 */
class MethodAmountWatcher implements TextWatcher {
    final CheckOut checkOut;

    MethodAmountWatcher(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void afterTextChanged(Editable s) {
        // buildMethodFields may still be walking methodCursor while it fills stored amounts, so
        // its position is put back after the total is recomputed.
        int position = checkOut.methodCursor.getPosition();
        checkOut.calculateMethodTotal();
        checkOut.methodCursor.moveToPosition(position);
        checkOut.remainingView.setText(String.valueOf(AppConfig.numberFormat.format(checkOut.balanceAmount)));
    }
}
