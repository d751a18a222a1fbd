/*
 * Focus handler for a payment amount field on the checkout screen. When focus leaves a field whose
 * hint is the upper-cased debit label, it stores the typed value in debitAmount3. When focus
 * arrives, it may prefill the outstanding balance. It then records the value and the field's hint
 * and opens DialogCalc with request code 21, so the calculator result returns to the matching
 * field.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.welvatix.smartplus.util.AppConfig;

class FocusCalcListener implements View.OnFocusChangeListener {
    final CheckOut checkOut;

    FocusCalcListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            EditText etTab4payAmount = (EditText) view;
            if (etTab4payAmount.getHint().toString().equals(checkOut.getString(R.string.debit).toUpperCase())) {
                // An empty field leaves debitAmount3 unchanged.
                if (!etTab4payAmount.getText().toString().isEmpty()) {
                    checkOut.debitAmount3 = Double.valueOf(etTab4payAmount.getText().toString());
                }
            }
        } else {

            if (checkOut.balanceAmount > 0) {
                EditText etTab4payAmount = (EditText) view;
                // Prefills only when a balance is outstanding and the field is empty or holds zero
                // or less; for example, with a balance of 150 and an empty field it shows 150
                // formatted.
                if (etTab4payAmount.getText().toString().isEmpty() || Double.valueOf(etTab4payAmount.getText().toString()) <= 0) {
                    etTab4payAmount.setText(String.valueOf(AppConfig.numberFormat.format(checkOut.balanceAmount)));
                    if (etTab4payAmount.getHint().toString().equals(checkOut.getString(R.string.debit).toUpperCase())) {
                        checkOut.debitAmount3 = Double.valueOf(etTab4payAmount.getText().toString());
                    }
                }
            }

            EditText etTab4payAmount = (EditText) view;
            if (!etTab4payAmount.getText().toString().isEmpty()) {
                // Stored before the calculator opens; an empty field keeps the previous
                // roundOffAmount.
                checkOut.roundOffAmount = Double.valueOf(etTab4payAmount.getText().toString());
            }

            // The hint identifies which payment field launched the calculator, so the result can
            // be routed back to it.
            checkOut.activeMethodHint = etTab4payAmount.getHint().toString();

            Intent intent = new Intent(checkOut, DialogCalc.class);
            intent.putExtra("val", etTab4payAmount.getText().toString());
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            checkOut.startActivityForResult(intent, 21);
        }
    }
}
