/*
 * Handles an operator button on the calculator dialog. It moves the number on screen into the
 * accumulated expression string. Once an operator is already recorded, it evaluates that string
 * with exp4j and shows the running result. The flags on DialogCalc (resultShown, calculating,
 * dotEntered, errorShown, resultPending) are shared with the other calculator listeners and pick
 * the branch. Any exception ends as a toast.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

class CalcDigitClickListener implements View.OnClickListener {

    final DialogCalc calc;

    CalcDigitClickListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View v) {
        try {
            Button b = (Button) v;
            // resultShown is still false, so this is the first operator since a number was typed.
            if (!calc.resultShown) {
                if (calc.calculating && !calc.errorShown) {
                    calc.resultShown = true;
                    calc.logView.append(calc.screen.getText() + " " + b.getText());
                    calc.expression = calc.expression + calc.screen.getText();
                    // dotEntered set means the expression already holds a left operand and an
                    // operator, so it can be evaluated: expression "5+" and screen "3" give "5+3",
                    // shown as 8.0, and the expression becomes "8.0" plus this button's text.
                    if (calc.dotEntered) {
                        Expression calcexp = new ExpressionBuilder(calc.expression).build();
                        try {
                            double calResult = calcexp.evaluate();
                            calc.screen.setText(Double.toString(calResult));
                            calc.expression = String.valueOf(calResult) + b.getText();
                            calc.resultPending = true;
                            calc.dotEntered = true;
                        } catch (ArithmeticException ex) {
                            calc.screen.setText("Error");
                            calc.expression = "";
                            calc.dotEntered = false;
                            calc.resultShown = false;
                            calc.errorShown = true;
                            calc.calculating = false;
                        }
                    } else {
                        calc.expression = calc.expression + b.getText();
                        calc.dotEntered = true;
                    }
                    calc.calculating = false;
                    calc.resultPending = false;
                } else {
                    // No number is being entered, or an error is showing: the operator is appended
                    // only when an expression is already pending.
                    if (calc.dotEntered) {
                        calc.expression = calc.expression + b.getText();
                    }
                }
            } else {
                // A previous operator press was not followed by a number, so the trailing operator
                // character is swapped for this one.
                if (calc.resultShown) {
                    if (calc.dotEntered) {
                        // A second operator replaces the pending one; after "=" the expression is empty.
                        if (!calc.expression.isEmpty()) {
                            calc.expression = calc.expression.substring(0, calc.expression.length() - 1);
                        }
                        calc.expression = calc.expression + b.getText();
                    }
                }
            }
            // pendingFlag records whether the last operator was multiplication, and it is updated
            // on every press whichever branch ran.
            if (b.getText().toString().equals("*")) {
                calc.pendingFlag = true;
            } else {
                calc.pendingFlag = false;
            }

        } catch (Exception e) {
            // A parse failure from ExpressionBuilder.build, or any other exception, appears as a
            // short toast with its message.
            Toast.makeText(calc, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
