/*
 * Formats and checks a dd-MM-yyyy date typed into the GST setup's date field. beforeTextChanged
 * records the last character before each edit in the setup's lastInput. onTextChanged skips all
 * handling when that character was a dash, or when the setup's suppressWatch flag is set, which it
 * then clears. Otherwise it appends dashes after the day and month, and at ten or more characters
 * it parses the text strictly and compares it with the configured year's start and end dates. A
 * rejected date shows a dialog whose button clears the field.
 */
package com.welvatix.smartplus;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

import com.welvatix.smartplus.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class GstDateTextWatcher implements TextWatcher {
    final GSTSetup setup;

    GstDateTextWatcher(GSTSetup setup) {
        this.setup = setup;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Nothing is recorded for text of zero or one character, so lastInput keeps its previous
        // value then.
        int length = this.setup.compoundDateEdit.getText().toString().length();
        if (length > 1) {
            // Remember the last character before the edit
            this.setup.lastInput = this.setup.compoundDateEdit.getText().toString().substring(length - 1);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Date date;
        int length = this.setup.compoundDateEdit.getText().toString().length();
        String substring = this.setup.compoundDateEdit.getText().toString();
        if (!this.setup.lastInput.equals("-") && !this.setup.suppressWatch) {
            // Insert the separators of a dd-MM-yyyy date while typing
            if (length == 2 || length == 5) {
                // Example: typing 1 and 2 gives length 2 and appends '-', making 12-. The append
                // re-enters this watcher at length 3, which adds nothing.
                this.setup.compoundDateEdit.append("-");
            } else if (length >= 10) {
                try {
                    // Strict parsing rejects impossible dates such as 31-02; text that fails to
                    // parse is reported like an out-of-range date.
                    SimpleDateFormat strictFormat = new SimpleDateFormat("dd-MM-yyyy");
                    strictFormat.setLenient(false);
                    date = strictFormat.parse(substring);
                    // The year bounds go from the ISO form through longDateFormat and are then
                    // parsed with the dd-MM-yyyy pattern, so both formats must agree on that
                    // layout.
                    substring = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearStartDate));
                    String format = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(AppConfig.yearEndDate));
                    Date parse = new SimpleDateFormat("dd-MM-yyyy").parse(substring);
                    Date parse2 = new SimpleDateFormat("dd-MM-yyyy").parse(format);
                    // Only dates inside the configured range are accepted
                    if (date.compareTo(parse) < 0 || date.compareTo(parse2) > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.setup);
                        builder.setMessage("Enter The Valid Date");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new ClearTextClickListener(this));
                        builder.create().show();
                        return;
                    }
                    // A date inside the year needs no further action.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.setup);
                    builder.setMessage(this.setup.getString(R.string.msg_invaliddate));
                    builder.setCancelable(false);
                    builder.setPositiveButton(this.setup.getString(R.string.msg_ok), new ClearTextClickListener(this));
                    builder.create().show();
                    return;
                }
            }
        }
        // Clearing the flag here means it skips only one change event.
        if (this.setup.suppressWatch) {
            this.setup.suppressWatch = false;
        }
    }
}
