/*
 * Folder-chooser callback that makes the picked folder the root for companies. It stores the path
 * in the activity and in AppConfig.companiesPath, shows the folder name on the path button, and
 * reloads the company list.
 */
package com.welvatix.smartplus.Company;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.FolderChooser;

import java.io.File;

class CompanyPathSelectListener implements FolderChooser.FolderPickerListener {
  final ListCompany company;

  CompanyPathSelectListener(ListCompany listCompany) {
    company = listCompany;
  }

  @Override
  public void onFolderSelected(String path) {
    company.selectedYear = path;
    // An empty path leaves the previous root, button text and list unchanged.
    if (!company.selectedYear.isEmpty()) {
      try {
        File pth = new File(company.selectedYear);
        AppConfig.companiesPath = pth.getPath();
        company.pathButton.setText(pth.getName());
        company.loadCompanies();
        company.companyAdapter.notifyDataSetChanged();
      } catch (Exception e) {
        // A failure is only printed, so steps before it stay applied.
        e.printStackTrace();
      }
    }
  }
}
