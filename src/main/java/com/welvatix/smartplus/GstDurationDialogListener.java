/*
 * Builds and shows a dialog for choosing a GST report duration each time the attached view is
 * clicked. A spinner is filled with two fixed entries: month with code "0" and quarterly with code
 * "1". A MonthQuarterSelectListener receives a month list and the second spinner so it can react
 * to the choice. Ok hands control to GstDurationOkListener and Cancel to NoOpClickListener. Every
 * click builds a fresh dialog and fresh lists.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class GstDurationDialogListener implements View.OnClickListener {
    final Report_GSTRegister report;

    GstDurationDialogListener(Report_GSTRegister report) {
        this.report = report;
    }

    @Override
    public void onClick(View arg0)
    {

        Activity context = report;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<HashMap<String, String>> gstentries = new ArrayList<HashMap<String,String>>();
        // Created empty; this method adds nothing to it and only passes it to
        // MonthQuarterSelectListener.
        ArrayList<String> monthlist = new ArrayList<String>();


        // With a null parent the layout's root parameters are not applied; the builder hosts the
        // view through setView.
        View dialogView = inflater.inflate(R.layout.row_gstsummary, null);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spduration);
        Spinner spnmonth = (Spinner) dialogView.findViewById(R.id.spmonth);

        builder.setView(dialogView);

        final HashMap<String, String> masmonth = new HashMap<String,String>();
        masmonth.put("Duration", report.getString(R.string.month));
        masmonth.put("code", "0");
        gstentries.add(masmonth);

        final HashMap<String, String> masquater = new HashMap<String,String>();
        masquater.put("Duration", report.getString(R.string.quaterly));
        masquater.put("code", "1");
        gstentries.add(masquater);

        String[] durationfields= {"Duration", "code"};
        // Only "Duration" is bound, to text1. "code" has no matching view, so it stays in the row
        // map without being displayed.
        int[] gstfields = new int[] {
                android.R.id.text1
        };
        final SimpleAdapter adapter = new SimpleAdapter(context, gstentries,
                android.R.layout.simple_list_item_2,
                durationfields,
                gstfields);

        // The open dropdown uses the standard spinner dropdown row instead of the two-line row
        // used for the closed spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new MonthQuarterSelectListener(this, monthlist, spnmonth));

        builder.setTitle(report.getString(R.string.report));

        // Both button listeners receive this object rather than the report, so they reach the
        // report through its field.
        builder.setPositiveButton("Ok", new GstDurationOkListener(this));
        builder.setNegativeButton("Cancel", new NoOpClickListener(this));

        builder.show();
    }

}
