/*
 * Handles a key press on the calculator dialog by appending the pressed button's label to the
 * screen. The dialog's flags decide when the old screen text is cleared or replaced first.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class CalcButtonListener implements View.OnClickListener {
    final DialogCalc calc;
    CalcButtonListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View v) {
        try {
            // When the dialog was opened with extras, the first key press wipes the preloaded
            // value instead of extending it. Clearing freshInput makes later keys append normally.
            if (calc.extras != null && calc.freshInput) {
                calc.screen.setText("");
                calc.freshInput = false;
            }
            Button b = (Button) v;
            if (calc.resultShown && calc.dotEntered){
                calc.resultShown = false;
                calc.screen.setText("");
            }
            // After an error message, the key's label replaces the screen text rather than being
            // added to it.
            if (calc.errorShown) {
                calc.screen.setText(b.getText());
                calc.errorShown = false;
            }
            else {
                calc.screen.append(b.getText());
            }
            // DialogOkListener checks this flag, together with dotEntered, to decide whether to
            // evaluate before closing.
            calc.calculating = true;
        }
        catch (Exception ex) {
            Toast.makeText(calc, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
