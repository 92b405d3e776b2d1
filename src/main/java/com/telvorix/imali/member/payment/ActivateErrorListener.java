/*
 * Dialog click handler for an activation failure. Whatever button was pressed, it leaves the QR
 * scanner by popping the back stack of the scanner fragment reached through the callback.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ActivateErrorListener implements DialogInterface.OnClickListener {

	final QrActivateCallback parent;

	ActivateErrorListener(QrActivateCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Pops through the FragmentManager saved in initViews, leaving the scanner screen.
		parent.fragment.fragmentManager.popBackStack();
	}
}
