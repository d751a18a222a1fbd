/*
 * When its button is pressed, this handler cancels the dialog it serves and leaves every invoice
 * value unchanged.
 */
package com.welvatix.smartplus.fragment;

import android.content.DialogInterface;

/**
 * Listener that cancels its dialog.
 */
class CancelDialogListenerSix implements
		DialogInterface.OnClickListener {
	/**
	 * Enclosing fragment instance.
	 */
	final InvoiceFragment owner;

	CancelDialogListenerSix(
			InvoiceFragment invoiceFragment) {
		owner = invoiceFragment;
	}

	/**
	 * The dialog's cancel listener, if set, runs before it is dismissed.
	 */
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
