/*
 * Resets the calculator on the clear key: the display and log view are emptied, the calculating,
 * dotEntered, errorShown, resultPending and resultShown flags are cleared, and the expression is
 * emptied, while pendingFlag is left as it is.
 */
package com.welvatix.smartplus;

import android.view.View;

class CalcClearListener implements View.OnClickListener {
    private final DialogCalc calc;

    CalcClearListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View view) {
        calc.screen.setText("");
        calc.logView.setText("");
        calc.calculating = false;
        calc.dotEntered = false;
        calc.errorShown = false;
        calc.resultPending = false;
        calc.resultShown = false;
        calc.expression = "";
    }
}
