/*
 * Ties the check-out screen's smslayout to a compound button, reading the layout from the screen
 * on each change rather than holding its own reference.
 */
package com.welvatix.smartplus;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/** Shows the layout while the button is checked and hides it otherwise. */
class LayoutVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CheckOut checkOut;

    LayoutVisibilityListener(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LinearLayout layout = checkOut.smslayout;
        if (isChecked) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes no space and the views around
            // it close the gap.
            layout.setVisibility(View.GONE);
        }
    }
}
