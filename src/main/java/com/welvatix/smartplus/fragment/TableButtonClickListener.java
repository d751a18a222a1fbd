package com.welvatix.smartplus.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvatix.smartplus.tab_invoice;

/**
 * Listener that switches the active invoice view to the selected
 * table button.
 */
class TableButtonClickListener implements View.OnClickListener {
	/**
	 * Listener that created this button.
	 */
	final AddTakeawayClickListener parentListener;

	TableButtonClickListener(AddTakeawayClickListener addTakeawayClickListener) {
		parentListener = addTakeawayClickListener;
	}

	/**
	 * Checking the button in its parent group notifies that group's checked-change listener, then
	 * tab 0 is selected; any failure is only shown as a toast.
	 */
	public void onClick(View v) {
		try {
			// The cast assumes the button sits directly inside a RadioGroup; otherwise the
			// ClassCastException ends up in the toast.
			RadioGroup rgp = (RadioGroup) v.getParent();
			rgp.check(v.getId());
			((tab_invoice) parentListener.owner.getActivity()).selectTab(0, true);
		} catch (Exception e) {
			Toast.makeText(parentListener.owner.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
