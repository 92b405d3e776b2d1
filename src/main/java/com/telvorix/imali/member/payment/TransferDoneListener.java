/*
 * Confirm button of the success dialog. It hides the keyboard through the transfer button, then
 * pops the wire transfer screen off the back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

import com.telvorix.imali.member.support.AppUtils;

class TransferDoneListener implements DialogInterface.OnClickListener {

	final WiretransferFragment fragment;

	TransferDoneListener(WiretransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		AppUtils.hideKeyboard(fragment.context, fragment.wiretransferButton);
		fragment.getFragmentManager().popBackStack();
		
	}
}
