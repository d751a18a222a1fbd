/*
 * Confirm-button handler for company deletion. It removes the folder at the shared
 * AppConfig.companyPath, then reports the outcome with a toast. On success it reloads the
 * activity's company list and refreshes its adapter, so the removed entry disappears from the
 * screen.
 */
package com.welvatix.smartplus.Company;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.util.AppConfig;

import java.io.File;

/**
 * Deletes the folder named in AppConfig.companyPath, which the long-press handler set to the
 * chosen company's path.
 */
class CompanyDeleteClickListener implements DialogInterface.OnClickListener {
  final ListCompany company;

  CompanyDeleteClickListener(ListCompany listCompany) {
    company = listCompany;
  }

  @Override
  public void onClick(DialogInterface dialog, int which){
     File fl = new File(AppConfig.companyPath);
     if (fl.exists()) {
       // A plain File.delete fails on a folder that still has contents, so the result of
       // deleteRecursive, not this call, decides which message is shown.
       fl.delete();
       if (ListCompany.deleteRecursive(fl)) {
         Toast.makeText(company, company.getString(R.string.msg_cmpdeleted), Toast.LENGTH_SHORT).show();
         company.loadCompanies();
         company.companyAdapter.notifyDataSetChanged();
       }
       else {
         Toast.makeText(company, company.getString(R.string.msg_errornotdel), Toast.LENGTH_SHORT).show();
       }
     }
     else {
       // Reached when the stored path no longer exists, for example when it was already removed.
       Toast.makeText(company, company.getString(R.string.msg_cmpnotexist), Toast.LENGTH_SHORT).show();
     }
   }
}
