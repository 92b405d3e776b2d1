/*
 * Dialog button handler that leaves the wire transfer screen by popping the fragment back stack;
 * it serves as the account dialog's cancel button.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class AccountCancelListener implements DialogInterface.OnClickListener {

	final WiretransferFragment fragment;

	AccountCancelListener(WiretransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getFragmentManager().popBackStack();
	}
}
