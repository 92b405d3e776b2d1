/*
 * Handles the reply to the account confirmation request. A network failure shows the no-internet
 * dialog, and every result, whatever its status code, goes to the fragment's transfer result
 * display.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class AccountConfirmCallback implements RequestCallback {

	final AccountConfirmListener parent;

	AccountConfirmCallback(AccountConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onError() {
		AppUtils.showNoInternetDialog(parent.fragment.context);
	}

	@Override
	public void onResult(int code, String json) {

		parent.fragment.showTransferResult(json);

	}
}
