/*
 * Error dialog button used when the cashback screen has no phone number to encode; it pops that
 * screen off the back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class UnknownErrorListener implements DialogInterface.OnClickListener {

	final CashbackFragment fragment;

	UnknownErrorListener(CashbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getFragmentManager().popBackStack();
	}
}
