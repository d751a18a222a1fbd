/*
 * Acts on the option picked from the area long-press dialog by comparing the picked label with
 * string resources. The delete label asks arealist to confirm deletion, and the modify label opens
 * addarea for editing. Both act on the code in arealist.filterText, so that field must already
 * name the pressed area.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class AreaOptionsClickListener implements DialogInterface.OnClickListener {
    final AreaLongClickListener longClickListener;
    final CharSequence[] options;

    AreaOptionsClickListener(AreaLongClickListener longClickListener, CharSequence[] options) {
        this.longClickListener = longClickListener;
        this.options = options;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Labels are matched by text, so options must hold the exact resource strings; a label
        // matching neither branch does nothing.
        if (this.options[which].equals(this.longClickListener.areaList.getString(R.string.msg_areadelete))) {
            this.longClickListener.areaList.confirmDelete(this.longClickListener.areaList.filterText);
        }

        if (this.options[which].equals(this.longClickListener.areaList.getString(R.string.msg_areamodify))) {
            Intent intent = new Intent(this.longClickListener.areaList.context, addarea.class);
            intent.putExtra("AreaCode", this.longClickListener.areaList.filterText);
            intent.putExtras(new Bundle());
            this.longClickListener.areaList.startActivity(intent);
        }

    }
}
