/*
 * Applies the percent key by wrapping the pending expression and the current display in an exp4j
 * expression divided by 100, evaluating it and writing the result back into the shared DialogCalc
 * display and flags.
 */
package com.welvatix.smartplus;

import android.view.View;
import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

class CalcPercentListener implements View.OnClickListener {
    private final DialogCalc calc;

    CalcPercentListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View view) {
        // Runs only when all five flags agree; in any other state the key does nothing.
        if (calc.calculating && !calc.errorShown && calc.dotEntered && calc.pendingFlag && !calc.resultShown) {
            // For example, expression "200*" with display "50" becomes "(200*50)/ 100", which
            // evaluates to 100 and shows as 100.0.
            calc.expression = "(" + calc.expression + calc.screen.getText() + ")/ 100";
            Expression e = new ExpressionBuilder(calc.expression).build();
            try {
                double result = e.evaluate();
                calc.screen.setText(Double.toString(result));
                calc.resultPending = true;
                calc.dotEntered = true;
                calc.pendingFlag = false;
            } catch (ArithmeticException ae) {
                calc.screen.setText("Error");
                calc.expression = "";
                calc.dotEntered = false;
                calc.errorShown = true;
                calc.calculating = false;
                ae.printStackTrace();
            }
        }
    }
}
