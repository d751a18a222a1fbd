/*
 * Item handler for the SMS long-press dialog that compares the chosen item's text with two string
 * resources, then either reopens the SMS master screen for editing or asks for confirmation before
 * deleting.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;

/** Handles "change" and "delete" actions from the SMS long-press menu. */
class SmsActionListener implements DialogInterface.OnClickListener {
    final SmsItemLongClickListener owner;
    final CharSequence[] items;

    SmsActionListener(SmsItemLongClickListener owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int item) {
        // Items are matched by text, so these labels must equal the resources; any other item does
        // nothing.
        if (items[item].equals(owner.smsMaster.getString(R.string.msg_changesms))) {
            Intent i = new Intent(owner.smsMaster, SmsMaster.class);
            // The SMS to edit is passed as the smsid extra, taken from unusedText.
            i.putExtra("smsid", owner.smsMaster.unusedText);
            owner.smsMaster.startActivity(i);
        } else if (items[item].equals(owner.smsMaster.getString(R.string.msg_deletesms))) {
            owner.smsMaster.showConfirmDialog(
                            owner.smsMaster,
                            owner.smsMaster.getString(R.string.msg_confirmdeletesms),
                            owner.smsMaster.getString(R.string.msg_smsdelete));
        }
    }
}
