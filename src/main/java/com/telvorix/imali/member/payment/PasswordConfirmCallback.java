/*
 * Handles the reply to the password confirmation sent by WiretransferPasswordConfirmListener.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PasswordConfirmCallback implements RequestCallback {

	final WiretransferPasswordConfirmListener parent;

	PasswordConfirmCallback(WiretransferPasswordConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onError() {
		AppUtils.showNoInternetDialog(parent.fragment.context);
	}

	@Override
	public void onResult(int code, String json) {

		// Status 402 reopens the password dialog in error mode. The reply is parsed as settings so
		// that its message fills the dialog, and the session token is passed as the transaction
		// id. Any other status goes to the transfer result.
		if (code == 402) {

			MemberApi.getInstance(parent.fragment.context).parseSetting(json);

			String transactionId = MemberApi.getInstance(parent.fragment.context).getSessionToken();
			parent.fragment.showPasswordDialog(transactionId, true, false);

		} else {

			parent.fragment.showTransferResult(json);

		}
	}
}
