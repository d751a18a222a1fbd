/*
 * Long-press handler for the company list. It reads the pressed row's map and copies the company
 * number into the activity. It copies the path, year folder, year number and title into shared
 * AppConfig and DatabaseHelper statics. It then offers edit, delete and select-year options in a
 * dialog, whose listeners read those statics.
 */
package com.welvatix.smartplus.Company;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class CompanyItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ListCompany company;

  CompanyItemLongClickListener(ListCompany listCompany) {
    company = listCompany;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    HashMap item = (HashMap)company.companyListView.getAdapter().getItem(position);

    company.selectedCompanyNo = ((String)item.get("cmpno"));
    AppConfig.companyPath = ((String)item.get("cmppath"));
    // An empty company number shows no dialog, but AppConfig.companyPath has already been set
    // above.
    if (!company.selectedCompanyNo.isEmpty()) {
      AppConfig.companyPath = ((String)item.get("cmppath"));
      // The year folder is the company path plus "YR", the year number and a slash, e.g. "/c/01/"
      // and "3" give "/c/01/YR3/", which assumes cmppath ends with a separator.
      AppConfig.yearPath = ((String)item.get("cmppath") + "YR" + (String)item.get("yrno") + "/");
      AppConfig.yearNumber = ((String)item.get("yrno"));
      AppConfig.invoiceTitle = ((String)item.get("cmpname"));
      // Later DatabaseHelper instances build their file path from this, so they open this
      // company's database.
      DatabaseHelper.databaseDir = AppConfig.companyPath;

      CharSequence[] options = { company.getString(R.string.msg_editcmp), company.getString(R.string.msg_delcmp), company.getString(R.string.msg_selyear) };
      AlertDialog.Builder builder = new AlertDialog.Builder(company);
      builder.setTitle(company.getString(R.string.msg_cmpoption));

      builder.setItems(options, new CompanyOptionClickListener(this, options, item));
      builder.show();
    }
    // Returning true consumes the long press even when no dialog is shown.
    return true;
  }
}
