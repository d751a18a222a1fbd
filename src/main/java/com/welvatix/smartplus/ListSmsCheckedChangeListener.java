/*
 * Mirrors a select-all checkbox onto the SMS account list. Every item the adapter currently
 * reports gets the box's checked state, and then the list is redrawn once.
 */
package com.welvatix.smartplus;

class ListSmsCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ListSMS sms;

    ListSmsCheckedChangeListener(ListSMS sms) { this.sms = sms; }

    @Override public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        if (sms.accountAdapter.getCount() > 0) {
            for (int i = 0; i < sms.accountAdapter.getCount(); i++)
                sms.accountAdapter.getItem(i).setSelected(isChecked);
            sms.accountAdapter.notifyDataSetChanged();
        }
    }
}
