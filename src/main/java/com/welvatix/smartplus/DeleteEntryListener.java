package com.welvatix.smartplus;

import android.content.DialogInterface;

/**
 * Deletes the journal voucher under id, then reloads the journal list before closing the dialog.
 */
class DeleteEntryListener implements DialogInterface.OnClickListener {
    final jourlist journal;
    final String id;

    DeleteEntryListener(jourlist journal, String id) {
        this.journal = journal;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        journal.reportHelper.deleteVoucher(id);
        journal.loadJournalRows();
        journal.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
