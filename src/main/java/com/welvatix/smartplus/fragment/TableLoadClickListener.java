package com.welvatix.smartplus.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvatix.smartplus.tab_invoice;

/**
 * Listener that switches the active invoice view to the selected
 * table button.
 */
class TableLoadClickListener implements View.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final TakeawayFragment owner;

	TableLoadClickListener(TakeawayFragment takeawayFragment) {
		owner = takeawayFragment;
	}

	/**
	 * Checking the button in its parent RadioGroup notifies that group's checked-change listener,
	 * then tab 0 is selected; failures appear as a toast.
	 */
	public void onClick(View v) {
		try {
			RadioGroup rgp = (RadioGroup) v.getParent();
			rgp.check(v.getId());
			((tab_invoice) owner.getActivity()).selectTab(0, true);
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
