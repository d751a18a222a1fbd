/*
 * Appends one decimal point to the calculator screen only while calculating is set and neither
 * errorShown nor resultPending is, then flips those flags so later presses are ignored.
 */
package com.welvatix.smartplus;

import android.view.View;

class CalcDecimalClickListener implements View.OnClickListener {

    final DialogCalc calc;

    CalcDecimalClickListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View v) {
        // only one time
        if (calc.calculating && !calc.errorShown && !calc.resultPending) {
            calc.screen.append(".");
            calc.calculating = false;
            calc.resultPending = true;
        }
    }
}
