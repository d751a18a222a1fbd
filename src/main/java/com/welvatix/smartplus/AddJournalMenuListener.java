/*
 * Handles a choice from a journal entry's pop-up menu. The chosen label is compared with the
 * localized modify and delete strings, and the matching action runs on the journal that the item
 * click listener holds.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

import com.welvatix.smartplus.util.LedgerRow;

class AddJournalMenuListener implements DialogInterface.OnClickListener {
    final AddJournalItemClickListener itemClickListener;
    final CharSequence[] options;
    final LedgerRow entryRow;

    AddJournalMenuListener(AddJournalItemClickListener itemClickListener, CharSequence[] options, LedgerRow entryRow) {
        this.itemClickListener = itemClickListener;
        this.options = options;
        this.entryRow = entryRow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options are matched by their shown text, so they must come from the same string
        // resources. A label that matches neither does nothing.
        if (this.options[which].equals(this.itemClickListener.journal.getString(R.string.msg_modifyentry))) {
            // Setting hasAmount first makes AmountDialogButtonListener edit the selected entry
            // instead of adding a new one.
            this.itemClickListener.journal.hasAmount = true;
            this.itemClickListener.journal.showAmountDialog();
        }

        if (this.options[which].equals(this.itemClickListener.journal.getString(R.string.msg_deleteentry))) {
            // Delete passes this entry's row on to removeEntry.
            this.itemClickListener.journal.removeEntry(this.entryRow);
        }

    }
}
