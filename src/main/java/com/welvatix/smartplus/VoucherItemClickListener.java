/*
 * On a tap in the jourlist voucher list, stores the record's code in lastSearchText and its name
 * in selectedVoucherNo. It then shows a menu of modify, delete, print, image and PDF actions,
 * handled by VoucherOptionsListener.
 */
package com.welvatix.smartplus;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class VoucherItemClickListener implements AdapterView.OnItemClickListener {
    final jourlist journal;

    VoucherItemClickListener(jourlist journal) {
        this.journal = journal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,final View view, int position ,long id) {

        final ReportRecord record = (ReportRecord) parent.getAdapter().getItem(position);
        // VoucherOptionsListener reads these two fields rather than the record, so they are set
        // before the menu opens.
        journal.lastSearchText = record.getCode();
        journal.selectedVoucherNo=record.getName();
        // The labels come from string resources, and VoucherOptionsListener picks the action by
        // comparing against those same strings, so the order here does not matter.
        final CharSequence[] options = {journal.getString(R.string.msg_modifyvoucher),journal.getString(R.string.msg_deletevoucher),
                journal.getString(R.string.msg_printvoucher),
                journal.getString(R.string.msg_createvoucherimg),journal.getString(R.string.action_pdfrpt)
        };

        AlertDialog.Builder builderlongclick = new AlertDialog.Builder(
                journal);
        builderlongclick.setTitle(journal.getString(R.string.label_selopt));
        builderlongclick.setItems(options, new VoucherOptionsListener(this, options));

        builderlongclick.show();

    }
}
