/*
 * Runs the calculator's evaluate step whenever the attached view is clicked.
 */
package com.welvatix.smartplus;

import android.view.View;

class DialogCalcClickListener implements View.OnClickListener {
    final DialogCalc calc;

    DialogCalcClickListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View v) {
        this.calc.evaluate();
    }
}
