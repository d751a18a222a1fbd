package com.welvatix.smartplus;

import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;

/**
 * A row's tick box marks that row's account as selected or not. The row is found from the list
 * that shows the box, so the tick always lands on the account it was drawn for.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AccountListAdapter adapter;

    CheckChangeListener(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewParent parent = buttonView.getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        int position = ((AdapterView<?>) parent).getPositionForView(buttonView);
        if (position != AdapterView.INVALID_POSITION && position < adapter.getCount()) {
            adapter.getItem(position).setSelected(isChecked);
        }
    }
}
