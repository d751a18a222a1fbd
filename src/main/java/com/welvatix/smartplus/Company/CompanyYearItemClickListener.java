/*
 * Item-click handler for the year list. It stores the chosen year number and builds the year
 * folder from the company path already held in AppConfig. When the check box is ticked, it saves
 * that year as the default in GenSetting. It then opens the dashboard and finishes the company
 * screen.
 */
package com.welvatix.smartplus.Company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.welvatix.smartplus.DashboardLayout;
import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

class CompanyYearItemClickListener implements AdapterView.OnItemClickListener {
  final ListCompany   company;
  final CheckBox mCheckBox;

  CompanyYearItemClickListener(ListCompany listCompany, CheckBox checkBox) {
    company = listCompany;
    mCheckBox = checkBox;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      HashMap item = (HashMap)company.yearListView.getAdapter().getItem(position);
      AppConfig.yearNumber = ((String)item.get("yrno"));
      // Depends on AppConfig.companyPath still holding the path of the company chosen earlier.
      AppConfig.yearPath = (AppConfig.companyPath + "YR" + (String)item.get("yrno") + "/");
      // Remember the chosen year as the default one
      if (mCheckBox.isChecked())
        new DatabaseHelper(company).execute("Update GenSetting set defyrno = '" + (String)item.get("yrno") + "'");
      Intent homePage = new Intent(company, DashboardLayout.class);
      company.startActivity(homePage);
      // Finishing removes the company screen from the back stack, so back from the dashboard does
      // not return here.
      company.finish();
  }
}
