/*
 * Calculator activity shown as a dialog. Each button group gets its own listener object, and those
 * listeners edit the screen text and the boolean fields the activity holds as shared state.
 * evaluate() parses the accumulated expression with exp4j and shows the result. The starting value
 * arrives in the intent extra "val", and the OK button is wired to DialogOkListener.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class DialogCalc extends Activity implements View.OnClickListener {

    /**
     * Each id array names buttons that share one listener instance; adding a button means adding
     * its id here as well as to the layout.
     */
    private int[] digitIds = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree,
            R.id.btnFour, R.id.btnFive, R.id.btnSix,
            R.id.btnSeven, R.id.btnEight, R.id.btnNine};
    private Button okButton;
    boolean calculating;
    TextView logView;
    boolean dotEntered;
    boolean pendingFlag = false;
    boolean freshInput = true;
    public Bundle extras;
    String expression = "";
    String initialValue = "";
    private int[] operatorIds = {R.id.btnAdd, R.id.btnSubtract,
                    R.id.btnMultiply, R.id.btnDivide};
    EditText screen;
    boolean errorShown;
    boolean resultPending;
    boolean resultShown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        requestWindowFeature(1);
        setContentView(R.layout.activity_dialog_calc);
        this.screen = (EditText) findViewById(R.id.txtScreen);
        this.logView = (TextView) findViewById(R.id.txtlog);
        this.okButton = (Button) findViewById(R.id.btnOk);

        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            this.initialValue = getIntent().getExtras().getString("val");
            // The seed value fills the screen with the cursor at its end, and calculating is set
            // so that evaluate() will act on it.
            this.screen.setText(this.initialValue);
            this.screen.setSelectAllOnFocus(true);
            this.screen.setSelection(this.initialValue.length());
            this.calculating = true;
        }
        // With input type 0 the field takes no keyboard input class, so its text changes only
        // through the button listeners.
        this.screen.setInputType(0);
        bindDigitButtons();
        bindOperatorButtons();
        this.okButton.setOnClickListener(new DialogOkListener(this));
    }

    private void bindDigitButtons() {
        CalcButtonListener dialogCalc = new CalcButtonListener(this);
        for (int onClickListener : this.digitIds) {
            findViewById(onClickListener).setOnClickListener(dialogCalc);
        }
    }

    private void bindOperatorButtons() {
        CalcDigitClickListener digitClickListener = new CalcDigitClickListener(this);
        for (int onClickListener : this.operatorIds) {
            findViewById(onClickListener).setOnClickListener(digitClickListener);
        }
        findViewById(R.id.btnDot).setOnClickListener(new CalcDecimalClickListener(this));
        findViewById(R.id.btnClear).setOnClickListener(new CalcClearListener(this));
        findViewById(R.id.btnback).setOnClickListener(new CalcBackspaceListener(this));
        findViewById(R.id.btnModule).setOnClickListener(new CalcPercentListener(this));
        findViewById(R.id.btnEqual).setOnClickListener(new DialogCalcClickListener(this));
    }

    /**
     * Does nothing, because each button is bound to a separate listener object.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Runs only while calculating is true and errorShown is false. It appends the screen text to
     * any pending expression and evaluates the result. On success it shows the value and clears
     * the expression and the log; for example, expression "12+" with screen "3" becomes "12+3" and
     * shows "15.0".
     */
    final void evaluate() {
        try {
            if (this.calculating && !this.errorShown) {
                this.expression = this.expression + this.screen.getText().toString();
                Expression parsed = new ExpressionBuilder(this.expression).build();
                try {
                    double result = parsed.evaluate();
                    this.screen.setText(Double.toString(result));
                    this.expression = "";
                    this.logView.setText("");
                    this.resultShown = true;
                    this.resultPending = true;
                } catch (ArithmeticException e) {
                    this.screen.setText("Error");
                    this.expression = "";
                    this.resultShown = false;
                    this.errorShown = true;
                    this.calculating = false;
                    this.dotEntered = false;
                }
            }
        } catch (Exception e_2) {
            Toast.makeText(this, e_2.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
