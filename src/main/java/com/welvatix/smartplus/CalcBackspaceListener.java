/*
 * Handles the calculator's backspace key by editing the shared DialogCalc display and flags
 * directly, so DialogCalc must have created its screen before any click arrives.
 */
package com.welvatix.smartplus;

import android.view.View;

class CalcBackspaceListener implements View.OnClickListener {
    private final DialogCalc calc;

    CalcBackspaceListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View view) {
        int l = calc.screen.length();
        // With two or more characters the trimming path runs; with one character or none the
        // display is simply emptied.
        if (l > 1) {
            if (calc.calculating) {
                // Drop the last character from the display
                calc.screen.setText(calc.screen.getText().subSequence(0, l - 1));
                // The text is now one character shorter, so index l - 2 is its new last character:
                // "12+" is trimmed to "12" and str becomes "2".
                String str = calc.screen.getText().subSequence(l - 2, l - 1).toString();
                if (str.equals("+")) {
                    ;
                } else if (str.equals("-")) {
                    ;
                } else if (str.equals("*")) {
                    ;
                } else {
                    str.equals("/");
                }
                calc.calculating = true;
                calc.resultPending = false;
            }
            String str2 = calc.screen.getText().subSequence(l - 2, l - 1).toString();
            if (str2.equals("+")) {
                ;
            } else if (str2.equals("-")) {
                ;
            } else if (str2.equals("*")) {
                ;
            } else {
                str2.equals("/");
            }
            calc.calculating = true;
        } else {
            calc.screen.setText("");
        }
    }
}
