/*
 * Opens a month picker for the GST register. The dialog inflates row_gstr3b_month, fills its
 * spinner from the register's month list and sends selections to GstMonthSelectListener. OK goes
 * to SyncConfirmListener and Cancel to EmptyDialogClickListener.
 */
package com.welvatix.smartplus;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

class GstrMonthClickListener implements View.OnClickListener {

    final Report_GSTRegister register;

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.register);
        View inflate = ((LayoutInflater) this.register.getSystemService("layout_inflater")).inflate(R.layout.row_gstr3b_month, null);
        Spinner spinner = (Spinner) inflate.findViewById(R.id.spmonthlist);
        builder.setView(inflate);
        // Each map supplies month and mcode, but only one target view is given. SimpleAdapter
        // pairs keys with views by position, so only month is shown in text1, and mcode stays in
        // the row's map.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this.register.getBaseContext(), this.register.getMonthList(), android.R.layout.simple_list_item_2, new String[]{"month", "mcode"}, new int[]{android.R.id.text1});
        spinner.setAdapter(simpleAdapter);
        spinner.setOnItemSelectedListener(new GstMonthSelectListener(this));
        builder.setTitle(this.register.getString(R.string.Selectmonth));
        builder.setPositiveButton("Ok", new SyncConfirmListener(this));
        builder.setNegativeButton("Cancel", new EmptyDialogClickListener(this));
        builder.show();
    }

    GstrMonthClickListener(Report_GSTRegister report_GSTRegister2) {
        this.register = report_GSTRegister2;
    }
}
