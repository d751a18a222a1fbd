package com.welvatix.smartplus;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvatix.smartplus.util.AppConfig;

/** Updates the "change due" label as the received amount is typed. */
class AmountDifferenceWatcher implements TextWatcher {
    final CheckOut checkOut;

    AmountDifferenceWatcher(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    /**
     * This runs on every keystroke, so the label follows the typed amount live.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // Received minus total: typing 500 against 420 shows 80, and an amount below the total
            // shows a negative value.
            try {
                checkOut.balanceAmount = Double.valueOf(s.toString()) - Double.valueOf(checkOut.totalAmountView.getText().toString());
            } catch (NumberFormatException e) {
                // Partial input such as "." or "-" is not a number yet; keep the current label.
                return;
            }
            checkOut.returnView.setText(String.valueOf(AppConfig.numberFormat.format(checkOut.balanceAmount)));
        } else {
            // When the field is empty, the label shows the total unformatted.
            checkOut.returnView.setText(String.valueOf(checkOut.totalAmount));
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void afterTextChanged(Editable s) {}
}
