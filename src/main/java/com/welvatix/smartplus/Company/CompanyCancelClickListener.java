/*
 * Dialog button handler that only dismisses its dialog; the stored ListCompany reference is never
 * read in this class.
 */
package com.welvatix.smartplus.Company;

import android.content.DialogInterface;

class CompanyCancelClickListener implements DialogInterface.OnClickListener {
  final ListCompany company;

  CompanyCancelClickListener(ListCompany listCompany) {
    company = listCompany;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
