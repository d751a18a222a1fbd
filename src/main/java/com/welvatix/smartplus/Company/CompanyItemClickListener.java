/*
 * Makes a tapped company the current one by reading its row from the company list. Its number goes
 * to ListCompany, its folder path goes to both AppConfig and DatabaseHelper, and its name becomes
 * the invoice title; only then does the year picker open.
 */
package com.welvatix.smartplus.Company;

import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.database.DatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;

/**
 * A tap on a company loads its paths into AppConfig and DatabaseHelper and shows its years.
 */
class CompanyItemClickListener implements AdapterView.OnItemClickListener {
  final ListCompany company;

  CompanyItemClickListener(ListCompany listCompany) {
    company = listCompany;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    HashMap item = (HashMap)company.companyListView.getAdapter().getItem(position);
    company.selectedCompanyNo = ((String)item.get("cmpno"));
    AppConfig.companyPath = ((String)item.get("cmppath"));
    AppConfig.invoiceTitle = ((String)item.get("cmpname"));
    // Set before showYearPicker runs, so anything it reads through DatabaseHelper already sees
    // this company's folder.
    DatabaseHelper.databaseDir = AppConfig.companyPath;
    company.showYearPicker();
  }
}
