/*
 * Handles the choice made in the company options dialog. It compares the chosen label with the
 * same string resources that built the list, so labels and resources must stay in step. Edit opens
 * CompanyMaster for the selected company number with request code 9999, and delete asks the
 * activity for confirmation. Select year re-applies the row's paths and title to AppConfig and
 * DatabaseHelper, then shows the year picker.
 */
package com.welvatix.smartplus.Company;

import android.content.DialogInterface;
import android.content.Intent;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class CompanyOptionClickListener implements DialogInterface.OnClickListener {
  final CharSequence[] options;
  final HashMap        item;
  final CompanyItemLongClickListener longClickListener;

  CompanyOptionClickListener(CompanyItemLongClickListener listener, CharSequence[] options, HashMap item)
  {
    longClickListener = listener;
    this.options = options;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Matching is by label text rather than by index, so reordering the options array does not
    // change which branch runs.
    if (options[which].equals(longClickListener.company.getString(R.string.msg_editcmp))) {
      CompanyMaster.isNewCompany = false;
      Intent cmd = new Intent(longClickListener.company, CompanyMaster.class);
      cmd.putExtra("lastcmpno", longClickListener.company.selectedCompanyNo);
      // The request code 9999 lets the activity's result handler recognise the return from this
      // edit screen.
      longClickListener.company.startActivityForResult(cmd, 9999);
    }
    if (options[which].equals(longClickListener.company.getString(R.string.msg_delcmp))) {
      longClickListener.company.showConfirmDialog(longClickListener.company, longClickListener.company.getString(R.string.msg_confirmdelcmp), longClickListener.company.getString(R.string.msg_delcmp));
    }
    if (options[which].equals(longClickListener.company.getString(R.string.msg_selyear)))
    {
      // These are set again from this row so that the year picker and the following year click
      // build on this company's path and database.
      AppConfig.companyPath = (String)item.get("cmppath");
      DatabaseHelper.databaseDir = AppConfig.companyPath;
      AppConfig.yearPath = ((String)item.get("cmppath") + "YR" + (String)item.get("yrno") + "/");
      AppConfig.invoiceTitle = ((String)item.get("cmpname"));
      longClickListener.company.showYearPicker();
    }
  }
}
