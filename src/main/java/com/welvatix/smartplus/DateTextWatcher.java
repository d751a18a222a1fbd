/*
 * Inserts hyphens after the day and the month as digits are typed, and once ten or more characters
 * are present checks the date against the company's financial year. beforeTextChanged saves the
 * last character in owner.lastInput. onTextChanged skips formatting when that character was a
 * hyphen or when owner.skipNextChange is set, then clears the flag.
 */
package com.welvatix.smartplus;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvatix.smartplus.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import androidx.appcompat.app.AlertDialog;

/**
 * Formats and range-checks a dd-MM-yyyy date typed into owner.normalGstDateEdit. It works with
 * GSTSetupKeyListener through owner.skipNextChange.
 */
class DateTextWatcher implements TextWatcher {
    final GSTSetup owner;

    DateTextWatcher(GSTSetup owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int length = owner.normalGstDateEdit.getText().toString().length();
        if (length > 1) {
            // With one character or none, lastInput keeps its earlier value.
            owner.lastInput = owner.normalGstDateEdit.getText().toString().substring(length - 1);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = owner.normalGstDateEdit.getText().toString().length();
        // Example: typing "05" reaches length 2 and appends "-". That append re-enters this method
        // at length 3, and the next digit sees lastInput "-" and is left alone. Deleting the
        // hyphen from "05-03-" gives length 5 but adds no new hyphen, because "-" was the last
        // character before the change.
        if (!owner.lastInput.equals("-") && !owner.skipNextChange) {
            if (length == 2 || length == 5) {
                owner.normalGstDateEdit.append("-");
            }
            // Validate date field
            else if (length >= 10) {
                try {
                    String enteredDate = owner.normalGstDateEdit.getText().toString();
                    // Strict parsing rejects impossible dates such as 31-02; text that fails to
                    // parse is reported like an out-of-range date.
                    SimpleDateFormat strictFormat = new SimpleDateFormat("dd-MM-yyyy");
                    strictFormat.setLenient(false);
                    Date enteredDate2 = strictFormat.parse(enteredDate);
                    // The year bounds pass through longDateFormat and are parsed back as
                    // dd-MM-yyyy. That format must produce this shape, or the exception path below
                    // runs.
                    String companyStartDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
                    String companyEndDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
                    Date companyStartDate2 = new SimpleDateFormat("dd-MM-yyyy").parse(companyStartDate);
                    Date companyEndDate2 = new SimpleDateFormat("dd-MM-yyyy").parse(companyEndDate);
                    // Both bounds are inclusive: only dates strictly before the start or after the
                    // end raise the alert.
                    if ((enteredDate2.compareTo(companyStartDate2) < 0) || (enteredDate2.compareTo(companyEndDate2) > 0)) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(owner);
                        alert.setMessage("Enter The Valid Date");
                        alert.setCancelable(false);
                        alert.setPositiveButton("Ok", new ClearTextDialogListener(this));
                        alert.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder alert = new AlertDialog.Builder(owner);
                    alert.setMessage(owner.getString(R.string.msg_invaliddate));
                    alert.setCancelable(false);
                    alert.setPositiveButton(owner.getString(R.string.msg_ok), new ClearTextDialogListener(this));
                    alert.create().show();
                }
            }
        }
        // The flag covers a single text change, so the following change is formatted again.
        if (owner.skipNextChange) {
            owner.skipNextChange = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
