/*
 * Builds a balance sheet, profit and loss statement or trading account from the local database for
 * a chosen date range, and shows it as an expandable list. onCreate uses the static reportType to
 * pick typeCode, titles and column labels, sets the range to the financial year and starts
 * LoadTask. LoadTask shows a progress dialog and runs loadBalanceData off the UI thread, which
 * refills groupNames, groupedRows, allRows and the totals. On the UI thread, bindListAdapters then
 * wraps those lists in adapters and defines the export columns. The date buttons go through
 * setDate, onCreateDialog and setPickedDate to update fromDate and toDate, and the menu cycles the
 * sign filter, toggles group totals, exports through BillPrinter and reloads where needed.
 */
package com.welvatix.smartplus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.itextpdf.text.DocumentException;

/**
 * LoadTask writes the fields below in the background and reads them again on the UI thread, so
 * each reload replaces the list objects rather than editing them in place.
 */
public class BalanceSheet extends AppCompatActivity {


    /**
     * Holds "yes" or "no", flipped by the format menu item; "yes" adds a total row per group
     * during loading and makes exports use the expandable adapter.
     */
    public String groupWise = "no";
    /**
     * Set to "Groupnm" before a group-wise export; that is the key under which each account row
     * stores its FIELD05 value.
     */
    public String groupColumn = "0";
    /**
     * Compared with each account's FIELD04: matching accounts become report rows and totals,
     * others only feed netAmount. onCreate sets "P" for PL and "T" for TD, and "B" stays for BL.
     */
    public String typeCode = "B";
    public String reportTitle = "";
    public String liabilitiesLabel = "";
    public String assetsLabel = "";
    public String reloadFlag = "0";
    /**
     * Group captions in display order; each caption is also the key into groupedRows for that
     * group's rows.
     */
    List<String> groupNames = new ArrayList<>();
    /**
     * Rows of the group being built; reassigned for every group so each groupedRows entry keeps
     * its own list.
     */
    List<HashMap<String, String>> currentRows = new ArrayList<>();
    /**
     * Every row and total row in creation order, wrapped by the flat adapter used for
     * non-group-wise exports.
     */
    List<HashMap<String, String>> allRows = new ArrayList<>();

    /**
     * Static, so it survives across instances of this screen; onCreate and the menu compare it
     * with "BL", "PL" and "TD", and onRestart moves it on.
     */
    public static String reportType = "BL";
    /**
     * Static filter that cycles ALL, Credit, Debit from the menu and becomes the FIELD99 sign
     * condition in both report queries.
     */
    public static String filterMode = "ALL";
    /**
     * Kept in yyyy-MM-dd form, because they are parsed with that pattern and put into date() calls
     * in the SQL.
     */
    String fromDate = "", toDate = "";
    String groupName = "", accountCode = "";
    String lastAccCode = "", accountType = "";
    /**
     * creditTotal collects positive balances and debitTotal negative ones, so debitTotal stays
     * negative; netAmount collects balances of accounts outside typeCode.
     */
    Double creditTotal = 0.0, debitTotal = 0.0, netAmount = 0.0, spareTotal = 0.0;
    Button fromButton, toButton;
    TextView creditTotalView, debitTotalView, diffView;
    TextView creditLabelView, debitLabelView;
    DatabaseHelper dbHelper;
    ProgressDialog loadingDialog;
    /**
     * Three export columns of eight slots each, filled by bindListAdapters and passed to every
     * BillPrinter call.
     */
    String[][] headerRows = new String[3][8];
    /**
     * Passed to every DatePickerDialog that onCreateDialog creates.
     */
    private DatePickerDialog.OnDateSetListener dateListener;
    /**
     * Id of the last date button tapped, stored as text; setPickedDate compares it with the from
     * button's id to decide which date to change.
     */
    String pickedButtonId;
    Cursor summaryCursor;
    /**
     * Per-account summary rows followed by the net, result and difference rows built at the end of
     * loadBalanceData.
     */
    MergeCursor combinedCursor;
    private Calendar calendar;
    /**
     * Start and end picker fields are seeded with today in onCreate and overwritten from fromDate
     * and toDate whenever a picker is created.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private Toolbar toolbar;
    TrialBalanceAdapter expandableAdapter;
    SimpleAdapter flatAdapter;
    Cursor detailCursor;
    /**
     * Maps each group caption to its row list, which is the child data of the expandable adapter.
     */
    HashMap<String, List<HashMap<String, String>>> groupedRows;
    /**
     * openingBalance and rowBalance keep the values of the last account processed, and the export
     * menu items pass them to BillPrinter.
     */
    double openingBalance;
    double rowBalance = 0.0;
    String netLabel = "";
    double netResult = 0.0;

    public BalanceSheet() {
        dateListener = new BalanceSheetDateListener(this);
    }

    /**
     * pickedMonth goes into both strings unchanged, so the caller must pass a 1-based month; for
     * example day 5 and month 3 give "05-03-yyyy" on the button and "yyyy-03-05" for storage.
     */
    final void setPickedDate(int pickedYear, int pickedMonth, int pickedDay) {
        try {
            String displayDate = String.format("%02d", pickedDay) + "-" + String.format("%02d", pickedMonth) + "-" + pickedYear;
            String storageDate = pickedYear + "-" + String.format("%02d", pickedMonth) + "-" + String.format("%02d", pickedDay);
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(storageDate);
            Date minimumDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearStartDate);
            Date maximumDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.yearEndDate);

            // Both ends of the financial year are allowed, because before and after are strict
            // comparisons; a date outside the year only shows a toast and changes nothing.
            if (String.valueOf(fromButton.getId()).equals(pickedButtonId)) {
                if (selectedDate.before(minimumDate) || selectedDate.after(maximumDate)) {
                    Toast.makeText(BalanceSheet.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                } else {
                    fromButton.setText(displayDate);
                    // When the new from date is no longer on or before the to button's date, the
                    // to date is moved to the same day so the range never becomes inverted.
                    if (!LicenseManager.isDateOnOrBefore(fromButton.getText().toString(), toButton.getText().toString())) {
                        toButton.setText(displayDate);
                        toDate = storageDate;
                    }
                    fromDate = storageDate;
                }
            } else {
                if (selectedDate.after(maximumDate) || selectedDate.before(minimumDate)) {
                    Toast.makeText(BalanceSheet.this, getString(R.string.label_selvaliddate), Toast.LENGTH_SHORT).show();
                } else {
                    toButton.setText(displayDate);
                    toDate = storageDate;
                }
            }
        } catch (Exception ex) {
            // A parse failure or any other exception is reported as a toast, and both dates stay
            // as they were.
            Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs onPreExecute on the UI thread, then doInBackground in the background, then
     * onPostExecute on the UI thread; each reload creates a new instance, since an AsyncTask runs
     * only once.
     */
    private class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // loadBalanceData catches its own exceptions and posts them to the UI thread, so a
                // failed load still reaches onPostExecute and binds whatever lists were built.
                loadBalanceData();
            } catch (Exception ex) {
                Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The adapters must be rebuilt here because loadBalanceData replaced the list
                // objects that the old adapters held.
                bindListAdapters();
                creditTotalView.setText(String.valueOf(AppConfig.amountFormat.format(Math.abs(creditTotal))));
                debitTotalView.setText(String.valueOf(AppConfig.amountFormat.format(Math.abs(debitTotal))));
                // Compares absolute values, so the sign of debitTotal does not matter; for
                // example, credit 1500 and debit -1200 would show 300, and equal totals leave the
                // text blank.
                diffView.setText(Math.abs(creditTotal) - Math.abs(debitTotal) == 0 ? "" : String.valueOf(AppConfig.amountFormat.format(Math.abs(creditTotal) - Math.abs(debitTotal))));
                // Closes the dialog opened in onPreExecute; this only runs if the code above did
                // not throw.
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception ex) {
                Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.setTitle(getString(R.string.smart_plus));
                // The dialog cannot be cancelled, which blocks input until onPostExecute closes
                // it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } catch (Exception ex) {
                Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads accounts in group order, computes each account's balance for the range, builds grouped
     * and flat rows, then adds gross, net and difference rows depending on reportType, and finally
     * prepares combinedCursor.
     */
    private void loadBalanceData() {
        try {
            // Reset on each run so that a reload does not add to the previous totals; netLabel is
            // not reset here.
            debitTotal = 0.0;
            creditTotal = 0.0;
            netAmount = 0.0;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDateObj = null, endDateObj = null;
            try {
                // If either date fails to parse, its value stays null, and the first date
                // comparison in the ledger loop then throws, which ends the load in the outer
                // catch.
                startDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
                endDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            String filterCondition;
            // Credit keeps accounts with positive FIELD99, Debit keeps negative ones, and anything
            // else keeps every nonzero account; the same condition is used again in summarySql.
            if (filterMode.equals("Credit")) {
                filterCondition = " AM.FIELD99 > 0 ";
            } else {
                if (filterMode.equals("Debit")) {
                    filterCondition = " AM.FIELD99 < 0 ";
                } else {
                    filterCondition = " AM.FIELD99 != 0 ";
                }
            }

            // The OR clause keeps the PROFLOSS account even when its FIELD99 fails the filter. Its
            // seq of '1' sorts it after every other account, so netAmount is complete before the
            // PROFLOSS row reads it at the balance sheet step. An account whose group is missing
            // gets an empty group name.
            String sql = "select AM.*,ifnull(g.FIELD02,'') as grpnm, case when (AM.FIELD01= 'PROFLOSS') then '1' ELSE '0' END as seq from accountMAster as AM " +
                    " left join Groupmaster as g on AM.FIELD05  = g.FIELD01 where" + filterCondition +
                    " or AM.FIELD01='PROFLOSS' order by seq ,Upper(g.FIELD02),AM.FIELD02";
            Cursor cursor = dbHelper.rawQuery(sql);
            // On an empty result isAfterLast is already true, so no groups are built and only the
            // summary steps below run.
            cursor.moveToFirst();
            groupNames = new ArrayList<>();
            groupedRows = new HashMap<>();
            allRows = new ArrayList<>();

            // Each pass of this loop uses up one run of consecutive rows with the same grpnm and
            // seq, which the query's ordering turns into one group.
            while (!cursor.isAfterLast()) {
                accountCode = cursor.getString(cursor.getColumnIndex("FIELD01"));
                groupName = cursor.getString(cursor.getColumnIndex("grpnm"));
                String sequence = cursor.getString(cursor.getColumnIndex("seq"));

                currentRows = new ArrayList<>();
                double groupDebitTotal = 0.0, groupCreditTotal = 0.0;

                // Stops at the first row whose group name or seq differs, leaving the cursor on
                // the first row of the next group for the outer loop.
                while (!cursor.isAfterLast() && groupName.equals(cursor.getString(cursor.getColumnIndex("grpnm"))) && sequence.equals(cursor.getString(cursor.getColumnIndex("seq")))) {
                    accountCode = cursor.getString(cursor.getColumnIndex("FIELD01"));
                    accountType = cursor.getString(cursor.getColumnIndex("FIELD04"));

                    // The profit and loss account takes its opening and closing figures straight
                    // from FIELD90 and FIELD99, rounded through AppConfig.amountFormat, with no
                    // ledger scan.
                    if (accountCode.equals("PROFLOSS")) {
                        openingBalance = Double.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD90"))));
                        rowBalance = Double.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD99"))));
                    } else {
                        // Gets the account's T01 entries (T01.FIELD03 matching) whose T41 header
                        // date lies in the range, and signs amounts on side 'D' as negative in
                        // VAMT; rows are ordered by counter-account name, then by T41.FIELD12 read
                        // as a number from its second character.
                        String detailSql = "select T01.*,CASE(T01.field06) WHEN 'D' THEN T01.field05 * -1" +
                                " ELSE T01.field05 END as VAMT, T41.FIELD21 as T41FIELD21,T41.FIELD06 as T41FIELD06,T41.FIELD04 as T41FIELD04," +
                                "T41.FIELD12,T41.FIELD16 as T41FIELD16,T41.FIELD30 AS T41FIELD30,T41.FIELD31 as T41FIELD31,AM.FIELD02 as ANAME," +
                                "T41.FIELD51 as T41FIELD51 from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04 where (T41.FIELD02 between date('" + fromDate + "') and date('" + toDate + "')) and " + " T01.FIELD03 = '" + accountCode + "' order by ANAME ASC,ABS(SUBSTR(T41.FIELD12,2))";
                        detailCursor = dbHelper.rawQuery(detailSql);

                        detailCursor.moveToFirst();
                        rowBalance = 0.0;
                        openingBalance = 0.0;

                        double openingCredit = 0.0, openingDebit = 0.0;
                        // The stored FIELD90 seeds the opening balance: a positive value goes to
                        // the credit side, and zero or a negative value goes to the debit side as
                        // its absolute value, so -250 gives openingDebit 250.
                        if (cursor.getDouble(cursor.getColumnIndex("FIELD90")) > 0) {
                            openingCredit += Double.valueOf(AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD90"))));
                        } else {
                            openingDebit += Double.valueOf(AppConfig.amountFormat.format(Math.abs(cursor.getDouble(cursor.getColumnIndex("FIELD90")))));
                        }

                        double txnCredit = 0.0, txnDebit = 0.0;
                        while (!detailCursor.isAfterLast()) {
                            // Entries before the start date go to the opening side, entries from
                            // start to end inclusive go to the period totals, and later entries
                            // are ignored; any side code other than "C" counts as debit.
                            Date txnDate = sdf.parse(detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD02")));
                            // Entries before the period count towards the opening balance
                            if (txnDate.before(startDateObj)) {
                                if (detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD06")).equals("C")) {
                                    openingCredit += Double.valueOf(AppConfig.amountFormat.format(detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05"))));
                                } else {
                                    openingDebit += Double.valueOf(AppConfig.amountFormat.format(Math.abs(detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05")))));
                                }
                            } else if ((txnDate.equals(startDateObj) || txnDate.after(startDateObj)) && (txnDate.before(endDateObj) || txnDate.equals(endDateObj))) {
                                if (detailCursor.getString(detailCursor.getColumnIndex("T01.FIELD06")).equals("C")) {
                                    txnCredit += detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05"));
                                } else {
                                    txnDebit += detailCursor.getDouble(detailCursor.getColumnIndex("T01.FIELD05"));
                                }
                            }
                            detailCursor.moveToNext();
                        }

                        // For example, FIELD90 500 with a 200 debit before the period gives an
                        // opening of 300, which is added to an in-period credit of 100 for
                        // txnCredit 400; with an in-period debit of 50, rowBalance is 400 - 50 =
                        // 350.
                        openingBalance = openingCredit - openingDebit;
                        if (openingBalance > 0) txnCredit += openingBalance;
                        else if (openingBalance < 0) txnDebit += Math.abs(openingBalance);
                        rowBalance = txnCredit - Math.abs(txnDebit);
                    }

                    // Only accounts of the report's own type make rows and change the totals;
                    // other accounts go to the else branch below.
                    if (accountType.equals(typeCode)) {
                        // A zero balance changes neither total, and a negative one is added as it
                        // is, so debitTotal and groupDebitTotal go down.
                        if (rowBalance > 0) {
                            creditTotal += rowBalance;
                            groupCreditTotal += rowBalance;
                        } else if (rowBalance < 0) {
                            debitTotal += rowBalance;
                            groupDebitTotal += rowBalance;
                        }

                        // On the balance sheet the profit & loss account carries the net result
                        if (reportType.equals("BL") && accountCode.equals("PROFLOSS")) {
                            // netAmount replaces the stored FIELD97 or FIELD98 figure on the
                            // matching side and is added to that total; when netAmount is zero the
                            // stored figures are used. For example, FIELD90 1000, FIELD98 -200 and
                            // netAmount 400 give 1000 + 400 - 200 = 1200.
                            Double plBalance = cursor.getDouble(cursor.getColumnIndex("FIELD90"));
                            Double plCredit = cursor.getDouble(cursor.getColumnIndex("FIELD97"));
                            Double plDebit = cursor.getDouble(cursor.getColumnIndex("FIELD98"));
                            netResult = cursor.getDouble(cursor.getColumnIndex("FIELD99"));

                            if (netAmount < 0) {
                                plDebit = Double.valueOf(AppConfig.amountFormat.format(netAmount));
                                debitTotal += netAmount;
                                netLabel = getString(R.string.netloss);
                            } else if (netAmount > 0) {
                                plCredit = Double.valueOf(AppConfig.amountFormat.format(netAmount));
                                creditTotal += netAmount;
                                netLabel = getString(R.string.netprofit);
                            }

                            netResult = plBalance + plCredit - Math.abs(plDebit);
                            rowBalance = netResult;
                        }

                        // Accounts whose balance is zero get no row, although their totals above
                        // were unchanged anyway.
                        if (rowBalance != 0) {
                            HashMap<String, String> row = new HashMap<>();
                            String displayName = cursor.getString(cursor.getColumnIndexOrThrow("FIELD02"));
                            String outputCode = cursor.getString(cursor.getColumnIndexOrThrow("FIELD01"));

                            // The profit and loss row is shown as "Net" and named by its sign, and
                            // clearing groupName files its group under the empty caption.
                            if (outputCode.equals("PROFLOSS")) {
                                groupName = "";
                                outputCode = "Net";
                                displayName = (rowBalance > 0) ? getString(R.string.netprofit) : getString(R.string.netloss);
                            }

                            // The adapters and exports read these keys; lTotal "NO" marks an
                            // account row, and group total rows use "YES".
                            row.put("AccCode", outputCode);
                            row.put("Name", displayName);
                            row.put("Groupnm", cursor.getString(cursor.getColumnIndexOrThrow("FIELD05")));
                            row.put("OpBal", String.valueOf(openingBalance));
                            row.put("OpAcBal", String.valueOf(AppConfig.amountFormat.format(rowBalance)));
                            row.put("finalclbal", String.valueOf(AppConfig.amountFormat.format(rowBalance)));
                            row.put("City", cursor.getString(cursor.getColumnIndexOrThrow("FIELD17")));
                            row.put("Mobile", cursor.getString(cursor.getColumnIndexOrThrow("MOBILE")));
                            row.put("Default", cursor.getString(cursor.getColumnIndexOrThrow("ldefault")));
                            row.put("lTotal", "NO");

                            currentRows.add(row);
                            allRows.add(row);
                        }
                    } else {
                        // For PL only trading-type accounts feed netAmount, for BL every account
                        // of another type does, and for TD none do.
                        if (typeCode.equals("P") && accountType.equals("T")) {
                            netAmount += rowBalance;
                        } else if (reportType == "BL") {
                            netAmount += rowBalance;
                        }
                    }

                    cursor.moveToNext();
                }

                // accountCode and rowBalance here belong to the last account of the run just
                // finished. A group is kept when it has a nonzero side total, or when it is the
                // profit and loss group with a nonzero balance.
                HashMap<String, String> totalRow = new HashMap<>();
                if (groupCreditTotal != 0 || groupDebitTotal != 0 || accountCode.equals("PROFLOSS")) {
                    if (!(accountCode.equals("PROFLOSS") && rowBalance == 0)) {
                        groupNames.add(groupName);
                        // Group totals are added only in group-wise mode and never to the profit
                        // and loss group, so that group holds just its Net row.
                        if (groupWise == "yes" && !accountCode.equals("PROFLOSS")) {
                            totalRow.put("Name", getString(R.string.total));
                            totalRow.put("total", getString(R.string.total));
                            totalRow.put("credit", String.valueOf(AppConfig.amountFormat.format(groupCreditTotal)));
                            totalRow.put("debit", String.valueOf(AppConfig.amountFormat.format(groupDebitTotal)));
                            totalRow.put("finalclbal", "");
                            totalRow.put("AccCode", "");
                            totalRow.put("lTotal", "YES");

                            currentRows.add(totalRow);
                            allRows.add(totalRow);
                        }
                        // Uses the caption just added, which for the profit and loss group is the
                        // empty string set when its row was built.
                        groupedRows.put(groupNames.get(groupNames.size() - 1), currentRows);
                    }
                }
            }

            String summaryDiffLabel = "";
            String resultLabel = "";
            double resultBalance = 0.0;

            if (reportType.equals("PL")) {
                // In PL, netAmount is the trading result: it becomes a gross profit or loss row
                // under the empty caption, and it is added to the matching total before the net
                // result is worked out.
                if (netAmount < 0) {
                    netLabel = getString(R.string.grossloss);
                    debitTotal += netAmount;
                } else {
                    netLabel = getString(R.string.grossprofit);
                    creditTotal += netAmount;
                }

                currentRows = new ArrayList<>();
                HashMap<String, String> totalRow = new HashMap<>();
                totalRow.put("Name", netLabel);
                totalRow.put("finalclbal", String.valueOf(AppConfig.amountFormat.format(netAmount)));
                totalRow.put("AccCode", "Gross");
                totalRow.put("lTotal", "NO");
                currentRows.add(totalRow);
                allRows.add(totalRow);

                groupNames.add("");
                groupedRows.put(groupNames.get(groupNames.size() - 1), currentRows);

                List<HashMap<String, String>> finalList = new ArrayList<>();
                totalRow = new HashMap<>();
                // The net row closes the gap between the sides; for example, debit -900 and credit
                // 600 give 300, which is added to credit and labelled a net loss. A zero or
                // negative result is added to debit and labelled a net profit.
                resultBalance = Math.abs(debitTotal) - Math.abs(creditTotal);
                if (resultBalance > 0) {
                    creditTotal += resultBalance;
                    resultLabel = getString(R.string.netloss);
                } else {
                    debitTotal += resultBalance;
                    resultLabel = getString(R.string.netprofit);
                }

                totalRow.put("Name", resultLabel);
                totalRow.put("finalclbal", String.valueOf(AppConfig.amountFormat.format(resultBalance)));
                totalRow.put("AccCode", "Net");
                totalRow.put("lTotal", "NO");
                finalList.add(totalRow);
                allRows.add(totalRow);

                groupNames.add(" ");
                groupedRows.put(groupNames.get(groupNames.size() - 1), finalList);
            }

            if (reportType.equals("TD")) {
                List<HashMap<String, String>> tradeList = new ArrayList<>();
                HashMap<String, String> totalRow = new HashMap<>();
                // Same balancing as the PL net step, but labelled as gross profit or loss, because
                // the trading account's result is gross.
                resultBalance = Math.abs(debitTotal) - Math.abs(creditTotal);
                if (resultBalance > 0) {
                    creditTotal += resultBalance;
                    resultLabel = getString(R.string.grossloss);
                } else {
                    debitTotal += resultBalance;
                    resultLabel = getString(R.string.grossprofit);
                }

                totalRow.put("Name", resultLabel);
                totalRow.put("finalclbal", String.valueOf(AppConfig.amountFormat.format(resultBalance)));
                totalRow.put("AccCode", "Gross");
                totalRow.put("lTotal", "NO");
                tradeList.add(totalRow);
                allRows.add(totalRow);

                groupNames.add(" ");
                groupedRows.put(groupNames.get(groupNames.size() - 1), tradeList);
            }

            double diffBalance = 0.0;
            // Any imbalance still left becomes a Diff row that brings the smaller side up to the
            // larger; for example, debit -1200 and credit 1000 give 200, which is added to credit.
            if (Math.abs(creditTotal) - Math.abs(debitTotal) != 0) {
                List<HashMap<String, String>> spareList = new ArrayList<>();
                HashMap<String, String> totalRow = new HashMap<>();
                diffBalance = Math.abs(debitTotal) - Math.abs(creditTotal);
                summaryDiffLabel = getString(R.string.diff);
                if (diffBalance > 0) {
                    creditTotal += diffBalance;
                } else {
                    debitTotal += diffBalance;
                }

                totalRow.put("Name", summaryDiffLabel);
                totalRow.put("finalclbal", String.valueOf(AppConfig.amountFormat.format(diffBalance)));
                totalRow.put("AccCode", "Diff");
                totalRow.put("lTotal", "NO");
                spareList.add(totalRow);
                allRows.add(totalRow);

                groupNames.add(" ");
                groupedRows.put(groupNames.get(groupNames.size() - 1), spareList);
            }

            // The inner query sums each account's in-range entries by side, with debits negative,
            // and the outer query adds the two sides into one signed total per account name of the
            // report's type.
            String summarySql = "select ANAME,sum(VAMT)as VMTTOT from( select CASE(T01.field06) WHEN 'D' THEN sum(T01.field05 * -1)" +
                    " ELSE sum(T01.field05) END as VAMT, AM.FIELD02 as ANAME from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 inner join AccountMaster AM on AM.FIELD01 = T01.FIELD03 " +
                    " where Am.FIELD04='" + typeCode + "' and T01.field05 !='0' and " + filterCondition + " and (T41.FIELD02 between date('" + fromDate + "') and date('" + toDate + "')) " +
                    "group by ANAME,T01.FIELD06 order by ANAME ASC,ABS(SUBSTR(T41.FIELD12,2)),T01.FIELD01)group by ANAME ";

            summaryCursor = dbHelper.rawQuery(summarySql);

            // Net row unless TD, result row unless BL, and the difference row in every case; the
            // MergeCursor puts them after the per-account summary rows.
            MatrixCursor netCursor = new MatrixCursor(new String[]{"ANAME", "VAMTTOT"});
            if (!reportType.equals("TD")) {
                netCursor.addRow(new Object[]{netLabel, String.valueOf(netAmount)});
            }
            if (!reportType.equals("BL")) {
                netCursor.addRow(new Object[]{resultLabel, String.valueOf(resultBalance)});
            }
            netCursor.addRow(new Object[]{summaryDiffLabel, String.valueOf(diffBalance)});

            combinedCursor = new MergeCursor(new Cursor[]{summaryCursor, netCursor});
        } catch (final Exception ex) {
            // this runs in the background task, and a toast needs the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Index 0 of each column is the row key, index 2 its caption and index 3 its alignment; both
     * amount columns read finalclbal and are told apart only by CREDIT or DEBIT at index 5.
     */
    public void bindListAdapters() {
        try {
            headerRows[0][0] = "Name";
            headerRows[0][1] = "5";
            headerRows[0][2] = getString(R.string.account);
            headerRows[0][3] = "LEFT";
            headerRows[0][4] = "";
            headerRows[0][5] = "";
            headerRows[0][6] = "";
            headerRows[0][7] = "";

            headerRows[1][0] = "finalclbal";
            headerRows[1][1] = "2";
            headerRows[1][2] = liabilitiesLabel;
            headerRows[1][3] = "RIGHT";
            headerRows[1][4] = "";
            headerRows[1][5] = "CREDIT";
            headerRows[1][6] = "YES";
            headerRows[1][7] = "";

            headerRows[2][0] = "finalclbal";
            headerRows[2][1] = "2";
            headerRows[2][2] = assetsLabel;
            headerRows[2][3] = "RIGHT";
            headerRows[2][4] = "";
            headerRows[2][5] = "DEBIT";
            headerRows[2][6] = "YES";
            headerRows[2][7] = "";

            String[] fromFields = {"name", "finalclbal"};
            int[] toViews = {R.id.catname};
            // This flat adapter is not attached to any view here; it only feeds the non-group-wise
            // CSV and PDF exports.
            flatAdapter = new SimpleAdapter(getBaseContext(), allRows, R.layout.row_category_list, fromFields, toViews);

            // Built over the lists that the last load produced; group-wise exports use this same
            // adapter.
            expandableAdapter = new TrialBalanceAdapter(BalanceSheet.this, groupNames, groupedRows);
            ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.lvExp1);
            expandableListView.setAdapter(expandableAdapter);
            // Child taps go to BalanceSheetChildClickListener, which receives this activity.
            expandableListView.setOnChildClickListener(new BalanceSheetChildClickListener(this));
        } catch (Exception ex) {
            Toast.makeText(BalanceSheet.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.btnBalsheet));
                reportTitle = getString(R.string.btnBalsheet);

                // typeCode is only changed when the toolbar is found, so without a toolbar the
                // report keeps type "B".
                if (reportType == "PL") {
                    typeCode = "P";
                    toolbar.setTitle(getString(R.string.title_plstatement));
                    reportTitle = getString(R.string.title_plstatement);
                }
                if (reportType == "TD") {
                    typeCode = "T";
                    toolbar.setTitle(getString(R.string.title_trading));
                    reportTitle = getString(R.string.title_trading);
                }
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            creditTotalView = (TextView) findViewById(R.id.txtcrtotal);
            debitTotalView = (TextView) findViewById(R.id.txtdbtotal);
            diffView = (TextView) findViewById(R.id.txtdiff);
            creditLabelView = (TextView) findViewById(R.id.creditamt);
            debitLabelView = (TextView) findViewById(R.id.debitamt);
            fromButton = (Button) findViewById(R.id.dtfrom);
            toButton = (Button) findViewById(R.id.dtto);

            dbHelper = new DatabaseHelper(this);
            loadingDialog = new ProgressDialog(this);
            // The pickers start at today, but onCreateDialog resets them from the stored dates
            // before any dialog is shown.
            calendar = Calendar.getInstance();
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);

            groupWise = "no";
            liabilitiesLabel = getString(R.string.msg_liabilities);
            assetsLabel = getString(R.string.msg_asset);

            // BL keeps the liabilities and assets captions, while TD and PL use credit/debit and
            // income/expense for both the columns and the totals footer.
            if (reportType == "TD") {
                liabilitiesLabel = getString(R.string.credit);
                assetsLabel = getString(R.string.debit);
                creditLabelView.setText(getString(R.string.credit));
                debitLabelView.setText(getString(R.string.debit));
            } else if (reportType == "PL") {
                liabilitiesLabel = getString(R.string.income);
                assetsLabel = getString(R.string.expense);
                creditLabelView.setText(getString(R.string.income));
                debitLabelView.setText(getString(R.string.expense));
            }

            // The report covers the whole financial year by default; the buttons show the same
            // dates in the display format.
            fromDate = AppConfig.yearStartDate;
            toDate = AppConfig.yearEndDate;
            try {
                fromButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)));
                toButton.setText(AppConfig.displayDateFormat.format(AppConfig.dbDateFormat.parse(toDate)));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            new LoadTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int requestId) {
        if (requestId == 999) {
            try {
                calendar.setTime(AppConfig.dbDateFormat.parse(fromDate));
                startYear = calendar.get(Calendar.YEAR);
                startMonth = calendar.get(Calendar.MONTH);
                startDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            return new DatePickerDialog(this, dateListener, startYear, startMonth, startDay);
        } else if (requestId == 998) {
            try {
                calendar.setTime(AppConfig.dbDateFormat.parse(toDate));
                endYear = calendar.get(Calendar.YEAR);
                endMonth = calendar.get(Calendar.MONTH);
                endDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            return new DatePickerDialog(this, dateListener, endYear, endMonth, endDay);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_balance_sheet, menu);
        MenuItem filterMenuItem = menu.findItem(R.id.action_crdball);
        if (reportType.equals("BL")) {
            filterMenuItem.setTitle(getString(R.string.msg_liabilities));
        }
        if (reportType.equals("PL")) {
            filterMenuItem.setTitle(getString(R.string.income));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Each tap moves the filter one step through ALL, Credit and Debit, sets the item title
        // for the report type, and reloads with the new condition.
        if (itemId == R.id.action_crdball) {
            if (filterMode == "ALL") {
                filterMode = "Credit";
                menuItem.setTitle(getString(R.string.msg_asset));
                if (reportType == "TD") {
                    menuItem.setTitle(getString(R.string.debit));
                } else if (reportType == "PL") {
                    menuItem.setTitle(getString(R.string.expense));
                }
            } else if (filterMode == "Credit") {
                filterMode = "Debit";
                menuItem.setTitle(getString(R.string.all));
            } else if (filterMode == "Debit") {
                filterMode = "ALL";
                menuItem.setTitle(getString(R.string.msg_liabilities));
                if (reportType == "TD") {
                    menuItem.setTitle(getString(R.string.credit));
                } else if (reportType == "PL") {
                    menuItem.setTitle(getString(R.string.income));
                }
            }
            new LoadTask().execute();
        } else if (itemId == R.id.action_csvrpt) {
            try {
                if (groupWise.equals("yes")) {
                    groupColumn = "Groupnm";
                    new BillPrinter(this).exportCsv(expandableAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance, groupColumn);
                } else {
                    new BillPrinter(this).exportCsv(flatAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.action_format) {
            if (groupWise == "no") {
                groupWise = "yes";
                TrialBalanceAdapter.showTotals = "yes";
                toolbar.setTitle(getString(R.string.grpwisebalance));
                if (reportType == "TD") {
                    toolbar.setTitle(getString(R.string.grpwisetrading));
                } else if (reportType == "PL") {
                    toolbar.setTitle(getString(R.string.grpwisepl));
                }
                menuItem.setTitle(getString(R.string.lblsimple));
            } else {
                groupWise = "no";
                TrialBalanceAdapter.showTotals = "no";
                toolbar.setTitle(getString(R.string.simplebalance));
                if (reportType == "TD") {
                    toolbar.setTitle(getString(R.string.simpletrading));
                } else if (reportType == "PL") {
                    toolbar.setTitle(getString(R.string.simplepl));
                }
                menuItem.setTitle(getString(R.string.lblgroupwise));
            }
            new LoadTask().execute();
        } else if (itemId == R.id.action_print) {
            try {
                if (groupWise.equals("yes")) {
                    groupColumn = "Groupnm";
                    new BillPrinter(this).generateReport(expandableAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance, groupColumn, "P");
                } else {
                    new BillPrinter(this).generatePdf(flatAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance, "P");
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } catch (DocumentException e3) {
                e3.printStackTrace();
            } catch (ParseException e4) {
                e4.printStackTrace();
            }
        } else if (itemId == R.id.action_pdfrpt) {
            try {
                if (groupWise.equals("yes")) {
                    groupColumn = "Groupnm";
                    new BillPrinter(this).generateReport(expandableAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance, groupColumn, "V");
                } else {
                    new BillPrinter(this).generatePdf(flatAdapter, headerRows, reportTitle, AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(fromDate)) + " TO " + AppConfig.reportDateFormat.format(AppConfig.dbDateFormat.parse(toDate)), openingBalance, rowBalance, "V");
                }
            } catch (FileNotFoundException e5) {
                e5.printStackTrace();
            } catch (DocumentException e6) {
                e6.printStackTrace();
            } catch (ParseException e7) {
                e7.printStackTrace();
            }
        }
        // Every branch, including the ones that handle the tap, falls through to the superclass
        // result.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (lastAccCode.equals("Net") || lastAccCode.equals("Gross")) {
            if (reportType.equals("TD")) {
                reportType = "PL";
            } else if (reportType.equals("PL")) {
                reportType = "BL";
            }
        }
    }

    /**
     * Remembers which button was tapped so setPickedDate can tell them apart, then opens dialog
     * 999 for the from button and 998 for any other.
     */
    public void setDate(View view) {
        pickedButtonId = String.valueOf(((Button) view).getId());
        showDialog(String.valueOf(fromButton.getId()).equals(pickedButtonId) ? 999 : 998);
    }

    /**
     * Reloads only when both date buttons have text, otherwise it shows the invalid-date message;
     * if starting the task throws, its message is shown instead.
     */
    public void showclick(View view) {
        String errorMessage;
        if (!fromButton.getText().toString().isEmpty() && !toButton.getText().toString().isEmpty()) {
            try {
                reloadFlag = "0";
                new LoadTask().execute();
                return;
            } catch (Exception ex) {
                errorMessage = ex.getMessage();
            }
        } else {
            errorMessage = getString(R.string.label_selvaliddate);
        }
        Toast.makeText(BalanceSheet.this, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
