/*
 * Handles a pick from the city options dialog by comparing the chosen label with the delete and
 * modify strings. Delete asks the list to confirm removal of the city in searchText, and modify
 * opens the edit screen with that code.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class CityOptionsListener implements DialogInterface.OnClickListener {
    final CharSequence[] items;
    final CityLongClickListener owner;

    CityOptionsListener(CityLongClickListener owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Labels are matched by text, not index, so the order of the items array does not matter.
        // A label matching neither string does nothing.
        if (this.items[which].equals(this.owner.owner.getString(R.string.msg_citydelete))) {
            this.owner.owner.confirmDelete(this.owner.owner.searchText);
        }
        if (this.items[which].equals(this.owner.owner.getString(R.string.msg_citymodify))) {
            Intent intentEdit = new Intent(this.owner.owner.context, addcity.class);
            intentEdit.putExtra("CityCode", this.owner.owner.searchText);
            intentEdit.putExtras(new Bundle());
            this.owner.owner.startActivity(intentEdit);
        }
    }
}
