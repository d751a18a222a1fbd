/*
 * Shows a dialog for choosing the month of a GST return. The month spinner is stored in the
 * report's periodSpinner and filled from register.getMonthList(), showing each row's "month".
 * GstMonthSelectedListener watches it and derives the period fields as the selection changes. Ok
 * then starts the report's GstPrepareTask, so those fields are already set by the time the task
 * starts.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

class GstMonthDialogListener implements View.OnClickListener {
    final Report_GSTRegister register;

    GstMonthDialogListener(Report_GSTRegister register) {
        this.register = register;
    }

    @Override
    public void onClick(View arg0)
    {
        Activity context = register;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.row_gstr3b_month, null);

        // Replaced on every click, so the field always refers to the spinner in the latest dialog.
        register.periodSpinner = (Spinner) dialogView.findViewById(R.id.spmonthlist);

        builder.setView(dialogView);
        List<Map<String, String>> data = register.getMonthList();

        String[] fromColumns = {"month", "mcode"};
        int[] toViews = new int[] {
                android.R.id.text1
        };
        // Only "month" is shown. "mcode" stays in each row map for GstMonthSelectedListener to
        // read.
        SimpleAdapter arrayadapter = new SimpleAdapter(register.getBaseContext(), data, android.R.layout.simple_list_item_2, fromColumns, toViews);

        register.periodSpinner.setAdapter(arrayadapter);
        register.periodSpinner.setOnItemSelectedListener(new GstMonthSelectedListener(this));

        builder.setTitle(register.getString(R.string.Selectmonth));

        builder.setPositiveButton("Ok", new GstMonthOkListener(this));
        builder.setNegativeButton("Cancel", new GstMonthCancelListener(this));

        builder.show();
    }

}
