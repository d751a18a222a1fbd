package com.welvatix.smartplus.Company;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Hands the date picked for the first financial year back to CompanyMaster.
 */
class CompanyDateSetListener implements DatePickerDialog.OnDateSetListener {
  final CompanyMaster master;

  CompanyDateSetListener(CompanyMaster companyMaster) {
    master = companyMaster;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // DatePicker months run 0-11; the master takes 1-12.
    master.onDateChosen(year, monthOfYear + 1, dayOfMonth);
  }
}
