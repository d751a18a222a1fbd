/*
 * Copies the fields of the row chosen in the parent-group spinner onto the AddGroupActivity form.
 * The spinner's items are database cursor rows. Every selection overwrites masterCode, superCode,
 * reflection, groupLevel, accountStatus, assetorLiab and grpSerialNum on the form.
 */
package com.welvatix.smartplus;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class AccountGroupSelectListener implements AdapterView.OnItemSelectedListener {   //select undergroup
    final AddGroupActivity form;

    AccountGroupSelectListener( AddGroupActivity form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2, long arg3) {

        // The spinner's adapter returns the Cursor already positioned at the chosen row.
        // getColumnIndexOrThrow throws if a column is missing from the query.
        Cursor parmaster = (Cursor) form.underSpinner.getItemAtPosition(arg2);

        form.masterCode=parmaster.getString(parmaster.getColumnIndexOrThrow("GroupCode"));

        form.superCode=parmaster.getString(parmaster.getColumnIndexOrThrow("SuperCode"));
        form.reflection=parmaster.getString(parmaster.getColumnIndexOrThrow("Reflection"));

        String s=parmaster.getString(parmaster.getColumnIndexOrThrow("GroupLevel"));

        // The new group sits one level below its parent: a parent level of "0" gives "1", and "2"
        // gives "3". A non-numeric level makes parseInt throw.
        if(s.equals("0"))
        {
            form.groupLevel=("1");

        }else{
            int i=(Integer.parseInt(s));
            i=i+1;
            form.groupLevel=(String.valueOf(i));

        }
        form.accountStatus=parmaster.getString(parmaster.getColumnIndexOrThrow("AccountStatus"));
        form.assetorLiab=parmaster.getString(parmaster.getColumnIndexOrThrow("AssetorLiab"));
        form.grpSerialNum=parmaster.getString(parmaster.getColumnIndexOrThrow("GrpSerialNum"));

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
