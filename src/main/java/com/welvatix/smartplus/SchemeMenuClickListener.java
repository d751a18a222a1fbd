/*
 * Acts on the entry picked from the scheme menu by comparing its text with the label strings. Here
 * owner.owner is the ListScheme, and its unusedText holds the scheme code. Change opens
 * Scheme_Master with that code as "schemeid". Delete shows a refusal toast unless isCodeUnused
 * returns true, and otherwise asks for confirmation.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

// ListScheme
class SchemeMenuClickListener implements DialogInterface.OnClickListener {
    final ListSchemeLongClickListener owner;
    final CharSequence[] items;

    SchemeMenuClickListener(ListSchemeLongClickListener owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (items[item].equals(owner.owner.getString(R.string
                .label_chngscheme))) {
            Intent schemedetail = new Intent(owner.owner, Scheme_Master.class);
            schemedetail.putExtra("schemeid", owner.owner.unusedText);
            owner.owner.startActivity(schemedetail);
        } else if (items[item].equals(owner.owner.getString(R.string
                .label_delscheme))) {
            if (!owner.owner.isCodeUnused(owner.owner.unusedText)) {
                Toast.makeText(owner.owner, owner.owner.getString(R.string
                        .msg_notdeletescheme), Toast.LENGTH_SHORT).show();
            } else {
                owner.owner.showConfirmDialog(owner.owner, owner.owner.getString(R.string
                        .msg_confirmdeletescheme), owner.owner.getString(R
                        .string.msg_schemedelete));
            }
        } else if (items[item].equals(owner.owner.getString(R.string
                .label_schemedetail))) {
            // Scheme detail has no action.
        }
    }
}
