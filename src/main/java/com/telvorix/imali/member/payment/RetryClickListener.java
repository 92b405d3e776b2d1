package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final QrActivateCallback parent;

	RetryClickListener(QrActivateCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Pops through the FragmentManager saved in initViews, leaving the scanner screen.
		parent.fragment.dialog.popBackStack();
	}
}
