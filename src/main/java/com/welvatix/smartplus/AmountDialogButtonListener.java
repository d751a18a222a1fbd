/*
 * Checks the amount typed in the journal's amount dialog and applies it. A credit/debit code and a
 * non-empty amount are both required, and a missing one is reported by a toast. When hasAmount is
 * set, the selected entry is edited: its old amount is taken out of its old total, then its new
 * amount and code are written in and added to the matching total. Otherwise addEntry is called.
 * After either path, both total views are refreshed and the dialog closes.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

class AmountDialogButtonListener implements View.OnClickListener {
    final addjournalentry journal;
    final AlertDialog dialog;

    AmountDialogButtonListener(addjournalentry journal, AlertDialog dialog) {
        this.journal = journal;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The code is checked before the amount, so when both are missing only the code toast
        // shows.
        if (this.journal.crdbCode == "") {
            Toast.makeText(this.journal, this.journal.getString(R.string.label_selcrdb), Toast.LENGTH_SHORT).show();
        } else if (this.journal.amountInput.getText().toString().isEmpty()) {
            Toast.makeText(this.journal, this.journal.getString(R.string.msg_enteramount), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A non-numeric amount throws before any total changes. The error shows as a toast
                // and the dialog stays open.
                this.journal.selectedAmount = AppConfig.numberFormat.format(Double.valueOf(this.journal.amountInput.getText().toString()));
                // The old amount is removed under the entry's old code before that code is
                // overwritten. For example, a C entry of 100 changed to D 150 lowers totalCredit
                // by 100 and raises totalDebit by 150.
                if (this.journal.hasAmount) {
                    if (((String)this.journal.selectedEntry.get("crdb")).equals("C")) {
                        this.journal.totalCredit -= Double.valueOf((String)this.journal.selectedEntry.get("amt"));
                    }

                    if (((String)this.journal.selectedEntry.get("crdb")).equals("D")) {
                        this.journal.totalDebit -= Double.valueOf((String)this.journal.selectedEntry.get("amt"));
                    }
                }

                if (this.journal.hasAmount) {
                    this.journal.selectedEntry.put("amt", this.journal.selectedAmount);
                    this.journal.selectedEntry.put("crdb", this.journal.crdbCode);
                    // A code other than C or D is stored in the entry but changes neither total.
                    if (this.journal.crdbCode.equals("C")) {
                        this.journal.totalCredit += Double.valueOf(this.journal.selectedAmount);
                    }

                    if (this.journal.crdbCode.equals("D")) {
                        this.journal.totalDebit += Double.valueOf(this.journal.selectedAmount);
                    }

                    this.journal.entryAdapter.notifyDataSetChanged();
                } else {
                    // This branch changes no total itself and leaves a new entry to addEntry.
                    this.journal.addEntry();
                }

                // Totals are shown through String.valueOf, not numberFormat, so a total of 250
                // appears as 250.0.
                this.journal.crTotalView.setText(String.valueOf(this.journal.totalCredit));
                this.journal.dbTotalView.setText(String.valueOf(this.journal.totalDebit));
                this.dialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(this.journal, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
