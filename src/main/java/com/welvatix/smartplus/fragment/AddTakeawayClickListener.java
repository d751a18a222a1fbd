package com.welvatix.smartplus.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.tab_invoice;

/**
 * Listener that collects a new takeaway/table name from the input,
 * adds a matching button to the table list and reports the new
 * table index to tab_invoice.
 */
class AddTakeawayClickListener implements View.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final TakeawayFragment owner;
	/**
	 * Name input field.
	 */
	final EditText nameInput;

	AddTakeawayClickListener(TakeawayFragment takeawayFragment, EditText editText) {
		owner = takeawayFragment;
		nameInput = editText;
	}

	/**
	 * Empty input only shows a toast and adds nothing.
	 */
	public void onClick(View view) {
		if (nameInput.getText().toString().isEmpty()) {
			Toast.makeText(owner.getContext(),
					owner.getString(R.string.msg_entertakeawayno), Toast.LENGTH_SHORT)
					.show();
		} else {
			final RadioButton rb = new RadioButton(owner.getContext());
			// The new button's id, tag and tableData row all equal the child count before adding.
			// With 3 buttons present, the new one gets id 3, fills tableData[3] and is listed as
			// "3" in tableIds. Ids of 1000 or more overflow tableData.
			int tableId = owner.tableGroup.getChildCount();
			owner.tableData[tableId][0] = String.valueOf(tableId);
			owner.tableData[tableId][1] = String.valueOf(nameInput.getText());
			rb.setId(tableId);
			rb.setText(nameInput.getText());
			rb.setTag(tableId);
			rb.setOnClickListener(new TableButtonClickListener(this));
			// This is tested before addView changes the count, so only the group's first button is
			// marked selected.
			if (owner.tableGroup.getChildCount() == 0)
				rb.setSelected(true);
			owner.tableIds.add(String.valueOf(tableId));
			owner.tableGroup.addView(rb);
			nameInput.setText("");
			// The handler learns the new index only after the button is in the group.
			tab_invoice.invoiceFragment.addTable(tableId);
		}
	}
}
