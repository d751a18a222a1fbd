package com.welvatix.smartplus;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the PAN field in capitals, the form a PAN is written in.
 */
class PanTextWatcher implements TextWatcher {
    final addaccount account;

    PanTextWatcher(addaccount account) {
        this.account = account;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String upper = s.toString().toUpperCase();
        // Replacing the text calls this method again; the second pass finds nothing to change.
        if (!upper.equals(s.toString())) {
            s.replace(0, s.length(), upper);
        }
    }
}
