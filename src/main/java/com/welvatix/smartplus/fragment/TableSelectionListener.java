package com.welvatix.smartplus.fragment;

import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Listener invoked when a different table/takeaway radio button is checked.
 * Stores the id and name of the selected table.
 */
class TableSelectionListener implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Enclosing fragment instance.
	 */
	final TakeawayFragment owner;

	TableSelectionListener(TakeawayFragment takeawayFragment) {
		owner = takeawayFragment;
	}

	/**
	 * checkedId is used as a tableData row, which works because every button's id equals its row.
	 * selectedIndex becomes the row's position in tableIds, or -1 if absent.
	 */
	public void onCheckedChanged(RadioGroup rg, int checkedId) {
		try {
			if (owner.tableGroup.getChildCount() > 0) {
				TakeawayFragment.selectedIndex = owner.tableIds.indexOf(owner.tableData[checkedId][0]);
				TakeawayFragment.selectedTableName = owner.tableData[checkedId][1];
			}
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}
}
