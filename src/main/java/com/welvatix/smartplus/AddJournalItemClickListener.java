/*
 * Handles a tap in the journal entry list by storing the row's value map and its accid on the
 * addjournalentry activity. It then shows a dialog titled with the row's accname that offers
 * modify and delete, and AddJournalMenuListener handles the choice using this listener, the two
 * labels and the tapped row.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welvatix.smartplus.util.LedgerRow;

class AddJournalItemClickListener implements AdapterView.OnItemClickListener {
    final addjournalentry journal;

    AddJournalItemClickListener(addjournalentry journal) {
        this.journal = journal;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LedgerRow selectedItem = (LedgerRow) journal.entryList.getAdapter().getItem(position);
        journal.selectedEntry = selectedItem.values;
        journal.selectedAccId = journal.selectedEntry.get("accid");
        CharSequence[] menuItems = {journal.getString(R.string.msg_modifyentry), journal.getString(R.string.msg_deleteentry)};
        AlertDialog.Builder builder = new AlertDialog.Builder(journal);
        builder.setTitle(journal.selectedEntry.get("accname"));
        builder.setItems(menuItems, new AddJournalMenuListener(this, menuItems, selectedItem));
        builder.show();
    }
}
