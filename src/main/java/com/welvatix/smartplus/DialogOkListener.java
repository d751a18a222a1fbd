/*
 * Closes the calculator dialog with the screen value as its activity result under the "result"
 * extra, evaluating a pending expression first. The same value is also stored in
 * AppConfig.calculatorResult for screens that read it from there.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvatix.smartplus.util.AppConfig;

class DialogOkListener implements View.OnClickListener {
    final DialogCalc calc;
    DialogOkListener(DialogCalc calc) {
        this.calc = calc;
    }

    @Override
    public void onClick(View v) {
        // With an empty screen the click does nothing and the dialog stays open.
        if (!calc.screen.getText().toString().equals("")) {
            if (calc.dotEntered && calc.calculating){
                calc.evaluate();
            }
            AppConfig.calculatorResult = calc.screen.getText().toString();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", AppConfig.calculatorResult);
            calc.setResult(Activity.RESULT_OK, returnIntent);
            calc.finish();
        }
    }
}
